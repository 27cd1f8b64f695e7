/*
 * Dispatches forwarded results through two maps keyed by request code. The instance map is
 * overwritten by registerCallback and cleared by unregisterCallback. The static map is shared by
 * every instance, and there the first registration for a code wins. Entries are not removed on
 * dispatch, so a repeated result with the same code reaches the same callback again.
 */
package com.qk.qyx.callback;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes activity and permission results to the callback registered under the same request code,
 * else to the static one for that code; a code with neither is dropped silently.
 */
public final class QyxCallbackManagerImpl implements QyxCallbackManager {

    // < requestCode, Callback >
    private static Map<Integer, Callback> staticCallbacks = new ConcurrentHashMap<>();

    /**
     * Both maps are ConcurrentHashMaps, which reject null keys and values, so registering a null
     * callback throws NullPointerException.
     */
    private Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Synchronized so the check and the put cannot interleave with another static registration; a
     * second callback for a code already present is ignored rather than swapped in.
     */
    public synchronized static void registerStaticCallback(final int requestCode, final Callback callback) {
        if (staticCallbacks.containsKey(requestCode)) {
            return;
        }

        staticCallbacks.put(requestCode, callback);
    }

    public void registerCallback(
            final int requestCode,
            final Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Once removed, results for this code fall back to any static callback registered with the
     * same code.
     */
    public void unregisterCallback(final int requestCode) {
        callbacks.remove(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.containsKey(requestCode) ? callbacks.get(requestCode) : staticCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = callbacks.containsKey(requestCode) ? callbacks.get(requestCode) : staticCallbacks.get(requestCode);

        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
