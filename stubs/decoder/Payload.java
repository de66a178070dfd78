// Stand-in for the media library's crypto info of an encrypted sample: the platform form the
// codec takes.
package decoder;

import android.media.MediaCodec;

public final class Payload {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
