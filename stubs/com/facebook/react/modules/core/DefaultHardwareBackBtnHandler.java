// Stand-in for React Native's DefaultHardwareBackBtnHandler: the activity's own back action.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
