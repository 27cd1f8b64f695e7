/*
 * Declares the two result hooks that a caller forwards from an activity, plus a factory that
 * returns the implementation that dispatches them by request code.
 */
package com.qk.qyx.callback;

import android.content.Intent;

public interface QyxCallbackManager {

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults);

    class Factory {
        public static QyxCallbackManager create() {
            return new QyxCallbackManagerImpl();
        }
    }
}
