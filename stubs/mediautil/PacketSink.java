// Stand-in for the media library's extractor output given to a section reader.
package mediautil;

public interface PacketSink {
}
