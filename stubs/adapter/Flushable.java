// Stand-in for the media library's codec adapter interface: the calls a player makes on a codec.
package adapter;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import codec.FrameRenderedListener;
import decoder.Payload;
import java.nio.ByteBuffer;

public interface Flushable {
    void stopAndRelease();

    void queueSecureInput(int index, Payload payload, long timeUs, int flags);

    void applyParameters(Bundle bundle);

    void flush();

    void queueInput(int index, int size, long timeUs, int flags);

    void releaseOutput(int index);

    void setFrameListener(FrameRenderedListener listener, Handler handler);

    MediaFormat outputFormat();

    void detachSurface();

    int dequeueInputIndex();

    int dequeueOutputIndex(MediaCodec.BufferInfo bufferInfo);

    void releaseOutputAt(long renderTimeNs, int index);

    void setScalingMode(int mode);

    ByteBuffer getInputBuffer(int index);

    void setOutputSurface(Surface surface);

    ByteBuffer getOutputBuffer(int index);
}
