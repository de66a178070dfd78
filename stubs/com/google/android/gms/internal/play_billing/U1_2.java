// Stand-in for Play Billing's request event message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class U1_2 {
    final byte[] bytes;

    public U1_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
