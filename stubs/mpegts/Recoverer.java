// Stand-in for the media library's section payload reader interface.
package mpegts;

import extractor.Options;
import mediautil.PacketSink;
import mediautil.TransportPacket;
import tracking.Cursor;

public interface Recoverer {
    void ignoreCallback(PacketSink output, Options timestampAdjuster, Cursor idGenerator);

    void parseTransportPacket(TransportPacket section);
}
