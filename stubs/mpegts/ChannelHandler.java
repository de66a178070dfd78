// Stand-in for the media library's section reader: the PID's payload reader, fed whole sections.
package mpegts;

import sections.SectionHandler;

public final class ChannelHandler {
    public final SectionHandler handler;

    public ChannelHandler(SectionHandler handler) {
        this.handler = handler;
    }
}
