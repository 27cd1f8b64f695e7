/*
 * Checks the video upload module against the local VOD client. An upload copies the file part by
 * part into files/vod and emits progress events. A missing file or an empty auth rejects once, and
 * test() emits a fixed event.
 */
package com.qk.qyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qk.qyx.modules.oss.VideoModule;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

public class VideoModuleTest extends AppTest {

    private TestPromise upload(String auth, File file) throws Exception {
        TestPromise promise = new TestPromise();
        module(VideoModule.class).uploadFile(auth, "address", "file://" + file.getPath(), "clip", "cover", "title", "desc", "tag", 1, "progress", promise);
        return promise.await();
    }

    @Test
    public void uploadStoresTheFilePartByPartReportingProgress() throws Exception {
        start();
        // The file is 2 MiB plus 1000 bytes, 2098152 in all. With 1 MiB parts that makes three
        // parts, with progress at 1048576, 2097152 and 2098152.
        byte[] video = new byte[2 * 1024 * 1024 + 1000];
        new Random(1).nextBytes(video);
        File file = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), video);

        assertEquals("success", upload("auth", file).value);
        assertArrayEquals(video, Files.readAllBytes(new File(activity.getFilesDir(), "vod/clip.mp4").toPath()));
        assertTrue(js().containsAll(Arrays.asList("emit progress 1048576/2098152",
                "emit progress 2097152/2098152", "emit progress 2098152/2098152")));
    }

    @Test
    public void missingFileOrEmptyAuthRejectsOnce() throws Exception {
        start();
        File file = new File(activity.getCacheDir(), "clip.mp4");
        TestPromise missing = upload("auth", file);
        Files.write(file.toPath(), new byte[10]);
        TestPromise noAuth = upload("", file);
        // The pause gives any late second callback time to arrive before each promise is checked
        // to have been called exactly once.
        Thread.sleep(200);
        for (TestPromise failed : new TestPromise[] {missing, noAuth}) {
            assertEquals("fail", failed.code);
            assertEquals(1, failed.calls);
        }
    }

    @Test
    public void testSendsAnEventToJavaScript() {
        start();
        module(VideoModule.class).test();
        assertTrue(js().contains("emit eventName 100/1000"));
    }
}
