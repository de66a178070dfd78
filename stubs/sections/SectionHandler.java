// Stand-in for the media library's program map table reader: the extractor state it reports to
// and the PID its table comes on.
package sections;

import mpegts.StreamState;

public final class SectionHandler {
    public final StreamState state;
    public final int pid;

    public SectionHandler(StreamState state, int pid) {
        this.state = state;
        this.pid = pid;
    }
}
