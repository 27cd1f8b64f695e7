package com.qk.qyx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qk.qyx.modules.JSBundleModule;

import org.junit.Test;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its Android host here, and plays its JavaScript's first calls:
 * mvn -q test -Dtest=Start -Drobolectric.logging=stdout
 */
public class Start extends AppTest {
    @Test
    public void run() {
        start();
        module(JSBundleModule.class).dismissSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("qyx started; content views: "
                + ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
