// Stand-in for React Native's ReactApplication (served only as native code for devices).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
