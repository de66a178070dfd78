// Stand-in for the codec adapter's frame-rendered callback: passes each platform frame event on
// to the player's listener, naming the adapter instead of the codec.
package adapter;

import android.media.MediaCodec;
import codec.FrameRenderedListener;

public final class FrameCallback implements MediaCodec.OnFrameRenderedListener {
    private final Flushable adapter;
    private final FrameRenderedListener listener;

    // kind is 1 for the codec adapter, the only user.
    public FrameCallback(Flushable adapter, FrameRenderedListener listener, int kind) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        listener.onFrameRendered(adapter, presentationTimeUs, nanoTime);
    }
}
