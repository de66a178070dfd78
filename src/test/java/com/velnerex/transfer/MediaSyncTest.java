/*
 * Tests the native module's media sync against a local HTTP server from Device.serve. Each test
 * writes a JSON list of entries to a temp file, passes its path to syncMedia, and waits for the
 * promise to settle. It then checks the counts in the result, the media the activity can find by
 * name, and the progress events sent to JS. Every test gets a fresh activity and server, and the
 * server is stopped afterwards.
 */
package com.velnerex.transfer;

import com.facebook.react.bridge.WritableMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaSyncTest {
    private MainActivity activity;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        activity = Device.start().get();
        server = Device.serve(new java.util.concurrent.atomic.AtomicInteger());
        // The base URL uses whatever port the server bound, so list entries and downloads reach it
        // over loopback.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Fails the test unless the promise settles within ten seconds, then hands back the promise so
     * the caller can read its value or rejection code.
     */
    private Device.JsPromise sync(String path) throws Exception {
        Device.JsPromise promise = new Device.JsPromise();
        Device.module().syncMedia(path, promise);
        assertTrue(promise.await(10_000));
        return promise;
    }

    @Test
    public void syncSavesNewItemsSkipsPresentOnesAndCountsFailures() throws Exception {
        // old.jpg is saved before the sync runs, so it counts as present and its URI must stay
        // unchanged even though its list entry points at /missing.
        String present = activity.saveImageFromUrl(base + "/old", "old.jpg");
        File list = File.createTempFile("media", ".json");
        // Expected tally: old.jpg is skipped, new.png and the video are saved (2), and gone.jpg
        // fails on /missing (1), for a total of 4.
        Files.writeString(list.toPath(), "["
                + "{\"filename\":\"old.jpg\",\"downloadUrl\":\"" + base + "/missing\",\"isVideo\":false},"
                + "{\"filename\":\"new.png\",\"downloadUrl\":\"" + base + "/new\",\"isVideo\":false},"
                + "{\"filename\":\"movie.mp4\",\"downloadUrl\":\"" + base + "/movie.mkv\",\"isVideo\":true},"
                + "{\"filename\":\"gone.jpg\",\"downloadUrl\":\"" + base + "/missing\",\"isVideo\":false,\"originalSize\":3}]");

        Device.JsPromise promise = sync(list.getPath());

        assertEquals(Map.of("total", 4, "saved", 2, "skipped", 1, "failed", 1), ((WritableMap) promise.value).toHashMap());
        assertEquals(present, activity.findImageUri("old.jpg").toString());
        assertNotNull(activity.findImageUri("new.png"));
        // The video is looked up as movie.mkv, the last segment of its download URL, not as its
        // listed filename movie.mp4.
        assertNotNull(activity.findVideoUri("movie.mkv"));
        assertNull(activity.findImageUri("gone.jpg"));
        // One progress event per entry, including the skipped and failed ones, with done counting
        // 1 to 4 out of a total of 4.
        assertEquals("[onDownloadProgress={done=1.0, total=4.0}, onDownloadProgress={done=2.0, total=4.0}, "
                + "onDownloadProgress={done=3.0, total=4.0}, onDownloadProgress={done=4.0, total=4.0}]", Device.context().emitted.toString());
    }

    @Test
    public void aMissingListRejects() throws Exception {
        // Appending .none to a fresh temp file's path names a file that is not there, so the
        // promise rejects.
        assertEquals("SYNC_MEDIA_ERROR", sync(File.createTempFile("media", ".json").getPath() + ".none").code);
    }
}
