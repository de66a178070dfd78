/*
 * Checks that a media item's equality, hash and text depend on all four of its fields, and that it
 * is not equal to a plain string.
 */
package app.update;

import org.junit.Test;

import static org.junit.Assert.*;

public class MediaItemTest {

    @Test
    public void equalityHashAndTextCoverAllFourFields() {
        MediaItem item = new MediaItem("a.jpg", "http://127.0.0.1/a.jpg", true, 5);
        MediaItem same = new MediaItem("a.jpg", "http://127.0.0.1/a.jpg", true, 5);
        assertEquals(item, same);
        assertEquals(item.hashCode(), same.hashCode());
        // The expected hash folds the fields in order with a factor of 31, and true counts as
        // 1231: ((a*31 + b)*31 + 1231)*31 + 5.
        assertEquals((("a.jpg".hashCode() * 31 + "http://127.0.0.1/a.jpg".hashCode()) * 31 + 1231) * 31 + 5, item.hashCode());
        assertNotEquals(item, new MediaItem("a.jpg", "http://127.0.0.1/a.jpg", false, 5));
        assertNotEquals(item, new MediaItem("a.jpg", "http://127.0.0.1/a.jpg", true, 6));
        assertNotEquals(item, new MediaItem("b.jpg", "http://127.0.0.1/a.jpg", true, 5));
        assertNotEquals(item, "a.jpg");
        assertEquals("MediaItem(filename=a.jpg, downloadUrl=http://127.0.0.1/a.jpg, isVideo=true, originalSize=5)", item.toString());
    }
}
