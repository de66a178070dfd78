// Stand-in for Play Billing's result event message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class Y1_2 {
    final byte[] bytes;

    public Y1_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
