// Stand-in for the event transport's payload transform: kind 11 encodes a billing log event.
package transforms;

import com.google.android.gms.internal.play_billing.j2_2;

public final class Transformer {
    private final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    public byte[] apply(Object event) {
        if (kind != 11) {
            throw new IllegalStateException("No transform " + kind);
        }
        return ((j2_2) event).toByteArray();
    }
}
