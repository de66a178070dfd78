// Stand-in for Play Billing's setup event message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class S1_2 {
    final byte[] bytes;

    public S1_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
