// Stand-in for the media library's frame-rendered listener of a codec adapter.
package codec;

import adapter.Flushable;

public interface FrameRenderedListener {
    void onFrameRendered(Flushable adapter, long presentationTimeUs, long nanoTime);
}
