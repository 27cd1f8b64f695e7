/*
 * Subclasses call start() first; the other helpers read the React host through the static
 * MainApplication.sApp, so they need the app and its React context to be up. TestPromise lets a
 * test wait for a module that settles on another thread and also see whether it settled more than
 * once.
 */
package com.qk.qyx;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does (MainApplication from the manifest, then MainActivity) and plays
 * its JavaScript side: modules come from the running host, JavaScript calls are read from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    protected MainActivity start() {
        // setup() takes the activity through create, start and resume, and the result is kept in
        // activity for the subclasses.
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static ReactApplicationContext reactContext() {
        return MainApplication.sApp.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    protected static <T extends NativeModule> T module(Class<T> moduleClass) {
        return reactContext().getNativeModule(moduleClass);
    }

    /** What JavaScript was given, in order. */
    protected static List<String> js() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            // Only messages under the ReactNativeJS tag count, kept in log order.
            calls.add(item.msg);
        }
        return calls;
    }

    /** Records how a module settled a JavaScript promise, and how often. */
    protected static class TestPromise implements Promise {
        /**
         * Count of one, so await returns on the first settlement while calls keeps counting later
         * ones.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        public volatile int calls;
        public volatile Object value;
        public volatile String code;
        public volatile String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settle();
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settle();
        }

        @Override
        public void reject(Throwable reason) {
            // reject(new IOException("x")) records code "reject" and message "x"; value stays
            // null.
            reject("reject", reason.getMessage());
        }

        private void settle() {
            calls++;
            settled.countDown();
        }

        public TestPromise await() throws InterruptedException {
            // Fails the test rather than hanging when nothing settles within ten seconds.
            assertTrue("promise settled", settled.await(10, TimeUnit.SECONDS));
            return this;
        }
    }
}
