// Stand-in for the media library's track id generator given to a section reader.
package tracking;

public interface Cursor {
}
