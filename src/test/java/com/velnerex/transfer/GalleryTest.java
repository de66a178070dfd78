/*
 * Covers the activity's MediaStore helpers: name lookups limited to the app's image and video
 * folders, sizes read from the store, and downloads from a local HTTP server into new entries.
 * Tests insert entries or save from URLs, then read back the MIME type, pending flag, folder and
 * bytes to check what was published. The server's request count shows that an existing entry is
 * returned without a second download, and a 404 shows that a failed download leaves no entry.
 */
package com.velnerex.transfer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private MainActivity activity;
    private ContentResolver resolver;
    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        activity = Device.start().get();
        resolver = activity.getContentResolver();
        server = Device.serve(requests);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Inserts an entry with the given name and folder, then writes seven zero bytes so the entry
     * has a size to read back.
     */
    private Uri put(Uri collection, String name, String folder) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DISPLAY_NAME, name);
        values.put(MediaColumns.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(collection, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[7]);
        }
        return uri;
    }

    /**
     * Joins MIME type, IS_PENDING, relative path and content into one string, e.g. "image/png 0
     * Pictures/gbyteTransfer_img 12345", so one assertion checks the published entry.
     */
    private String entry(String uri) throws Exception {
        String[] columns = {MediaColumns.MIME_TYPE, MediaColumns.IS_PENDING, MediaColumns.RELATIVE_PATH};
        try (Cursor c = resolver.query(Uri.parse(uri), columns, null, null, null);
             InputStream in = resolver.openInputStream(Uri.parse(uri))) {
            assertTrue(c.moveToFirst());
            return c.getString(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + new String(in.readAllBytes());
        }
    }

    @Test
    public void lookupsMatchTheAppFoldersByNameAndSizeComesFromTheStore() throws Exception {
        Uri photo = put(IMAGES, "Photo.jpg", "Pictures/gbyteTransfer_img");
        put(IMAGES, "Stray.jpg", "Pictures/Other");
        Uri clip = put(VIDEOS, "clip.mp4", "Movies/gbyteTransfer_video");

        // The has-checks match the name without its extension and regardless of case ("photo"
        // finds Photo.jpg, "CLIP" finds clip.mp4), and only in their own folder. The full file
        // name does not match, Stray in Pictures/Other is not found, and clip is not an image.
        assertTrue(activity.hasImageInGallery("photo"));
        assertFalse(activity.hasImageInGallery("Photo.jpg"));
        assertFalse(activity.hasImageInGallery("Stray"));
        assertFalse(activity.hasImageInGallery("clip"));
        assertTrue(activity.hasVideoInGallery("CLIP"));

        // The find-lookups need the full name with its extension and still look only in the app's
        // folder.
        assertEquals(photo, activity.findImageUri("Photo.jpg"));
        assertNull(activity.findImageUri("Photo"));
        assertNull(activity.findImageUri("Stray.jpg"));
        assertEquals(clip, activity.findVideoUri("clip.mp4"));

        assertEquals(7L, activity.getUriFileSize(photo));
        // A row that does not exist gives a size of 0, not an exception.
        assertEquals(0L, activity.getUriFileSize(Uri.withAppendedPath(IMAGES, "99")));
    }

    @Test
    public void imageIsDownloadedIntoThePublishedEntryOfItsNormalizedName() throws Exception {
        // "a.PNG" is stored as a.png with MIME image/png, holds the server's "12345" body, and is
        // no longer pending afterwards.
        String uri = activity.saveImageFromUrl(base + "/a", "a.PNG");

        assertEquals(activity.findImageUri("a.png").toString(), uri);
        assertEquals("image/png 0 Pictures/gbyteTransfer_img 12345", entry(uri));
    }

    @Test
    public void videoTakesItsExtensionFromTheUrl() throws Exception {
        // The extension comes from the URL path and is lowercased: ".MOV" turns "v.mp4" into v.mov
        // with video/quicktime, and the query string plays no part.
        String uri = activity.saveVideoFromUrl(base + "/clip.MOV?sig=x", "v.mp4");

        assertEquals(activity.findVideoUri("v.mov").toString(), uri);
        assertEquals("video/quicktime 0 Movies/gbyteTransfer_video 12345", entry(uri));
    }

    @Test
    public void anExistingEntryIsReusedAndANon200AnswerLeavesNoEntry() throws Exception {
        String image = activity.saveImageFromUrl(base + "/a", "a.jpg");
        // "v" has no extension; the URL's .mp4 makes it v.mp4, which the repeated save below
        // finds.
        String video = activity.saveVideoFromUrl(base + "/v.mp4", "v");

        assertEquals(image, activity.saveImageFromUrl(base + "/other", "a.jpg"));
        assertEquals(video, activity.saveVideoFromUrl(base + "/other.mp4", "v.mp4"));
        // Only the first two saves reach the server; the repeated names return their existing URIs
        // without a request.
        assertEquals(2, requests.get());

        // /missing answers 404, so both saves return null and no entry remains under either name.
        assertNull(activity.saveImageFromUrl(base + "/missing", "gone.jpg"));
        assertNull(activity.saveVideoFromUrl(base + "/missing", "gone"));
        assertNull(activity.findImageUri("gone.jpg"));
        assertNull(activity.findVideoUri("gone.mp4"));
    }
}
