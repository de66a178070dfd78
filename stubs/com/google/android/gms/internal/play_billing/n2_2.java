// Stand-in for Play Billing's stats event message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class n2_2 {
    final byte[] bytes;

    public n2_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
