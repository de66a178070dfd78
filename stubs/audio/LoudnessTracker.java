// Stand-in for the media library's loudness controller wrapper: the codecs registered with the
// platform LoudnessCodecController (which may be absent).
package audio;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import java.util.HashSet;
import java.util.Set;

public final class LoudnessTracker {
    public final Set codecs = new HashSet();
    public final Object controller;

    public LoudnessTracker(LoudnessCodecController controller) {
        this.controller = controller;
    }

    public void removeCodec(MediaCodec codec) {
        if (codecs.remove(codec) && controller != null) {
            ((LoudnessCodecController) controller).removeMediaCodec(codec);
        }
    }
}
