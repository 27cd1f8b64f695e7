/*
 * Checks the file bridge module under Robolectric: its constants, size and existence queries,
 * recursive delete, and saveToCameraRoll. saveToCameraRoll downloads from a local HTTP server into
 * a DCIM folder and broadcasts a media scan. Each test calls start() before taking the module from
 * module(). Results are read from TestPromise fields: right after the call for the plain file
 * queries, and after await() for the downloads.
 */
package com.qk.qyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.qk.qyx.modules.file.FileModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileModuleTest extends AppTest {

    /**
     * Creates the parent folders first so nested paths such as folder/inner/b.txt can be written,
     * and overwrites any existing file. The text is stored as UTF-8, so ASCII text has one byte
     * per character: "12345" is 5 bytes.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void constantsAreExistingFolders() {
        start();
        Map<String, Object> constants = module(FileModule.class).getConstants();
        // At least four constants are expected, and every value, whatever its key, must name an
        // existing directory.
        assertTrue(constants.size() >= 4);
        for (Object path : constants.values()) {
            assertTrue(path.toString(), new File(path.toString()).isDirectory());
        }
    }

    @Test
    public void sizeAndExistence() throws Exception {
        start();
        FileModule files = module(FileModule.class);
        File file = write(new File(activity.getFilesDir(), "a.txt"), "12345");
        TestPromise size = new TestPromise();
        files.getFileSize("file://" + file.getPath(), size);
        assertEquals("5", size.value);
        TestPromise noSize = new TestPromise();
        files.getFileSize("file://" + file.getPath() + ".missing", noSize);
        assertEquals("0", noSize.value);

        TestPromise exists = new TestPromise();
        // fileExists takes a plain path, not a URI, and resolves a Boolean.
        files.fileExists(file.getPath(), exists);
        assertEquals(true, exists.value);
        TestPromise missing = new TestPromise();
        files.fileExists(file.getPath() + ".missing", missing);
        assertEquals(false, missing.value);
    }

    @Test
    public void deleteRemovesFilesAndFoldersAndRejectsMissingPaths() throws Exception {
        start();
        FileModule files = module(FileModule.class);
        File file = write(new File(activity.getFilesDir(), "a.txt"), "a");
        File folder = new File(activity.getFilesDir(), "folder");
        write(new File(folder, "inner/b.txt"), "b");

        TestPromise deletedFile = new TestPromise();
        files.delete(file.getPath(), deletedFile);
        assertEquals(true, deletedFile.value);
        assertFalse(file.exists());
        TestPromise deletedFolder = new TestPromise();
        // The folder holds a subfolder with a file in it, so a true result here shows that delete
        // removes non-empty trees.
        files.delete(folder.getPath(), deletedFolder);
        assertEquals(true, deletedFolder.value);
        assertFalse(folder.exists());
        TestPromise missing = new TestPromise();
        // Deleting the same path a second time must reject with code FILE_NOT_EXIST instead of
        // resolving false.
        files.delete(folder.getPath(), missing);
        assertEquals("FILE_NOT_EXIST", missing.code);
    }

    @Test
    public void saveToCameraRollDownloadsIntoDcimAndRejectsFailures() throws Exception {
        start();
        final List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Records the path together with the Token header, so the test can check that the
                // headers map given to saveToCameraRoll is sent with the request.
                requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Token"));
                byte[] body = "jpeg bytes".getBytes("UTF-8");
                // Only /photo answers 200. Any other path gets 404 with the same body, so a
                // failure can only come from the status code.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/photo") ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            FileModule files = module(FileModule.class);
            WritableMap headers = Arguments.createMap();
            headers.putString("Token", "t1");

            TestPromise saved = new TestPromise();
            files.saveToCameraRoll(base + "/photo", "holiday", headers, saved);
            // The resolved value is the saved file's path. Its name is the given title plus .jpg,
            // and it sits in a folder named DCIM.
            File dest = new File(saved.await().value.toString());
            assertEquals("holiday.jpg", dest.getName());
            assertEquals("DCIM", dest.getParentFile().getName());
            assertArrayEquals("jpeg bytes".getBytes("UTF-8"), Files.readAllBytes(dest.toPath()));
            assertEquals("/photo t1", requests.get(0));
            // The first broadcast after saving must be a media-scanner request for the saved
            // file's URI.
            Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
            assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
            assertEquals(Uri.fromFile(dest), scan.getData());

            TestPromise notFound = new TestPromise();
            files.saveToCameraRoll(base + "/gone", "gone", headers, notFound);
            // A 404 rejects with a message that contains the status code.
            assertTrue(notFound.await().message, notFound.message.contains("statusCode = 404"));

            TestPromise outside = new TestPromise();
            // A title containing "../" rejects with EXCEPTION, as does a malformed URL. The final
            // count of two requests (/photo and /gone) shows that neither of these cases reached
            // the server.
            files.saveToCameraRoll(base + "/photo", "../x", headers, outside);
            assertEquals("EXCEPTION", outside.code);
            TestPromise badUrl = new TestPromise();
            files.saveToCameraRoll("not a url", "bad", headers, badUrl);
            assertEquals("EXCEPTION", badUrl.code);
            assertEquals(2, requests.size());
        } finally {
            // stop(0) closes the server without waiting for open exchanges. It sits in finally so
            // that a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
