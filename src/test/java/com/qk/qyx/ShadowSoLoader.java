/*
 * A Robolectric shadow that replaces SoLoader.init. It creates files/lib and points the
 * application's nativeLibraryDir there, then runs the library's own init.
 */
package com.qk.qyx;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;

/**
 * Gives the app what a device gives it, an (empty) native library folder, then lets SoLoader's own
 * init run.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        File libs = new File(context.getFilesDir(), "lib");
        libs.mkdirs();
        context.getApplicationInfo().nativeLibraryDir = libs.getPath();
        // @Direct reaches the real static method rather than this shadow, so the call does not
        // recurse back into itself.
        reflector(SoLoaderReflector.class).init(context, nativeExopackage);
    }

    @ForType(SoLoader.class)
    interface SoLoaderReflector {
        @Static
        @Direct
        void init(Context context, boolean nativeExopackage);
    }
}
