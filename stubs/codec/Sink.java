// Stand-in for the media library's output sink type (only held by TaggedDelegate kind 2).
package codec;

public interface Sink {
}
