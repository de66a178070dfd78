// Stand-in for the media library's MPEG-TS extractor state: its mode (2 is HLS), the payload
// readers by PID, and how many program tables are still awaited.
package mpegts;

import android.util.SparseArray;

public final class StreamState {
    public final int mode;
    public final SparseArray readers = new SparseArray();
    public int remainingTables;

    public StreamState(int mode) {
        this.mode = mode;
    }
}
