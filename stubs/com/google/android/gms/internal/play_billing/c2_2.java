// Stand-in for Play Billing's client info (package and library version) message: it carries its own encoded bytes.
package com.google.android.gms.internal.play_billing;

public final class c2_2 {
    final byte[] bytes;

    public c2_2(byte[] bytes) {
        this.bytes = bytes;
    }
}
