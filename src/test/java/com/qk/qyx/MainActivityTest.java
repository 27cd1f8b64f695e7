/*
 * Drives the main activity and the JS bundle module under Robolectric. It covers the launch layout
 * (a splash view over the React root), the registered native modules and view managers, and
 * checking patch bundles in the local bundle folder. It also covers restarting React onto a
 * verified patch, the timed splash removal, unzipping, and passing intents, activity results and
 * back presses to the React host. Assertions on js() look for the lines recorded from the
 * JavaScript side.
 */
package com.qk.qyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ViewManager;
import com.qk.qyx.modules.JSBundleModule;
import com.qk.qyx.modules.authority.AuthorityModule;
import com.qk.qyx.modules.baidumap.BaiduMapModule;
import com.qk.qyx.modules.file.FileModule;
import com.qk.qyx.modules.oss.VideoModule;
import com.qk.qyx.utils.Global;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MainActivityTest extends AppTest {

    /**
     * The activity's content frame holds the React root at index 0 and, while it is shown, the
     * splash at index 1.
     */
    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Writes a patch bundle under the name that Global.verifyJSBundle accepts; returns its hash. */
    private static String writePatch(String bundle) throws Exception {
        // The name hash is md5 of the bundle's own md5 hex followed by "kim", the app version code
        // and "android". The file name is the match-name prefix plus this hash, so it ties the
        // content to the app version.
        String hash = Global.stringHash(Global.stringHash(bundle, "md5") + "kim" + Global.getAppVersionCode() + "android", "md5");
        Files.write(new File(Global.getLocalJSBundleDir(), Global.getJSBundleMatchName() + hash).toPath(), bundle.getBytes("UTF-8"));
        return hash;
    }

    @Test
    public void launchShowsSplashOverReactRootAndRegistersEveryModule() {
        start();
        assertTrue(content().getChildAt(0) instanceof ReactRootView);
        // Two children are present: the root, and the splash, which stays visible until
        // dismissSplash is called.
        assertEquals(2, content().getChildCount());
        assertEquals(View.VISIBLE, content().getChildAt(1).getVisibility());
        assertTrue(js().contains("bundle loaded assets://index.android.bundle"));
        assertTrue(js().contains("application started qyx"));
        // Each listed module class must be obtainable from the running React context.
        for (Class<?> module : new Class<?>[] {JSBundleModule.class, AuthorityModule.class, FileModule.class,
                VideoModule.class, BaiduMapModule.class}) {
            assertNotNull(module.getName(), module((Class) module));
        }
        List<String> viewManagers = new ArrayList<>();
        for (ViewManager manager : MainApplication.sApp.getReactNativeHost().getReactInstanceManager().getOrCreateViewManagers(reactContext())) {
            viewManagers.add(manager.getName());
        }
        // Across all packages there is exactly one view manager, the map view named RNBaiduMap.
        assertEquals(1, viewManagers.size());
        assertEquals("RNBaiduMap", viewManagers.get(0));
    }

    @Test
    public void patchWhoseNameDoesNotMatchItsContentIsDeletedAndTheAssetLoads() throws Exception {
        // The name carries the hash of "other" rather than one derived from this content.
        // Verification at start fails, so the file is deleted and the packaged asset bundle loads
        // instead.
        File patch = new File(Global.getLocalJSBundleDir(), Global.getJSBundleMatchName() + Global.stringHash("other", "md5"));
        Files.write(patch.toPath(), "var a = 1;".getBytes("UTF-8"));
        start();
        assertFalse(patch.exists());
        assertTrue(js().contains("bundle loaded assets://index.android.bundle"));
    }

    @Test
    public void restartLoadsTheVerifiedPatchInANewRootUnderTheSameActivity() throws Exception {
        start();
        ReactInstanceManager before = MainApplication.sApp.getReactNativeHost().getReactInstanceManager();
        View oldRoot = content().getChildAt(0);
        String hash = writePatch("var patched = true;");

        // restart() builds a new ReactInstanceManager and root view. The patch written just before
        // is then loaded by its full path in the local folder.
        module(JSBundleModule.class).restart();

        assertNotEquals(before, MainApplication.sApp.getReactNativeHost().getReactInstanceManager());
        assertTrue(content().getChildAt(0) instanceof ReactRootView);
        assertNotEquals(oldRoot, content().getChildAt(0));
        assertTrue(js().contains("bundle loaded " + Global.getLocalJSBundleDir() + Global.getJSBundleMatchName() + hash));
        // The new React context is bound to the same activity instance, so the activity was not
        // recreated.
        assertSame(activity, reactContext().getCurrentActivity());
    }

    @Test
    public void dismissSplashKeepsItThreeSecondsThenFadesAndRemovesIt() {
        start();
        View splash = content().getChildAt(1);
        module(JSBundleModule.class).dismissSplash();
        // One second after dismissSplash the splash is still attached. Four seconds in total
        // removes it, leaving only the React root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(content(), splash.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(splash.getParent());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void bundleManagerConstantsHashesAndVerification() throws Exception {
        start();
        JSBundleModule bundle = module(JSBundleModule.class);
        String dir = Global.getLocalJSBundleDir();
        assertEquals(dir, bundle.getConstants().get("LocalJSBundleDir"));
        // The patch file path constant is the bundle folder followed by qxyPatch.
        assertEquals(dir + "qxyPatch", bundle.getConstants().get("LocalJSBundleFilePath"));

        TestPromise hashed = new TestPromise();
        bundle.stringHash("abc", "md5", hashed);
        // md5 of "abc" gives this digest, so stringHash resolves lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hashed.value);

        String hash = writePatch("var patched = true;");
        TestPromise verified = new TestPromise();
        bundle.verifyJSBundle(hash, verified);
        // A patch whose name matches its content resolves exactly once and has no rejection code.
        assertEquals(1, verified.calls);
        assertNull(verified.code);

        TestPromise wrong = new TestPromise();
        bundle.verifyJSBundle(Global.stringHash("other", "md5"), wrong);
        // A name whose hash does not match any written content rejects with code "reject".
        assertEquals("reject", wrong.code);

        final String emptyHash = Global.stringHash("d41d8cd98f00b204e9800998ecf8427e" + "kim" + Global.getAppVersionCode() + "android", "md5");
        new File(dir, Global.getJSBundleMatchName() + emptyHash).createNewFile();
        final TestPromise empty = new TestPromise();
        // This verification runs on a separate thread, and its result is read only after await().
        new Thread(() -> bundle.verifyJSBundle(emptyHash, empty)).start();
        assertNull(empty.await().code);
    }

    /**
     * Writes, or overwrites, a zip with a single entry, index.bundle, holding a short script.
     */
    private static File writeZip(File zip) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.bundle"));
            out.write("var zipped = 1;".getBytes("UTF-8"));
        }
        return zip;
    }

    @Test
    public void unZipWritesTheEntryToDestOrResolvesNullWhenItCannot() throws Exception {
        start();
        File zip = writeZip(new File(activity.getCacheDir(), "patch.zip"));
        String dest = Global.getLocalJSBundleDir() + "unzipped";
        TestPromise unzipped = new TestPromise();
        // dest is a file path, not a folder: the single entry's bytes become that file, and the
        // promise resolves dest.
        module(JSBundleModule.class).unZip(zip.getPath(), dest, unzipped);
        assertEquals(dest, unzipped.await().value);
        assertEquals("var zipped = 1;", new String(Files.readAllBytes(new File(dest).toPath()), "UTF-8"));

        TestPromise missing = new TestPromise();
        // A missing zip resolves null rather than rejecting.
        module(JSBundleModule.class).unZip(zip.getPath() + ".missing", dest, missing);
        assertNull(missing.await().value);

        File folder = new File(dest + "Folder");
        new File(folder, "kept").mkdirs();
        TestPromise unwritable = new TestPromise();
        // The target is an existing non-empty directory, so the entry cannot be written as a file
        // there and the promise resolves null.
        module(JSBundleModule.class).unZip(writeZip(zip).getPath(), folder.getPath(), unwritable);
        assertNull(unwritable.await().value);
    }

    @Test
    public void backIntentsAndResultsPassThroughTheReactHost() {
        start();
        // A new VIEW intent reaches JavaScript as a url event carrying the intent's URI.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qyx://open")));
        assertTrue(js().contains("emit url qyx://open"));
        // Request and result codes pass through unchanged; RESULT_OK appears as -1.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(js().contains("activity result 7 -1"));
        assertFalse(activity.isFinishing());
        // A back press is emitted to JavaScript as hardwareBackPress, and afterwards the activity
        // is finishing.
        activity.onBackPressed();
        assertTrue(js().contains("emit hardwareBackPress null"));
        assertTrue(activity.isFinishing());
    }
}
