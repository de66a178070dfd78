// Stand-in for Play Billing's state event message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class m2_2 {
    final byte[] bytes;

    public m2_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
