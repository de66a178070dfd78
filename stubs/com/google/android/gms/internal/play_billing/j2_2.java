// Stand-in for Play Billing's log event message: the client info (field 1) and one event (fields
// 2 to 6), encoded as length-delimited protobuf fields.
package com.google.android.gms.internal.play_billing;

import java.io.ByteArrayOutputStream;

public final class j2_2 {
    byte[][] fields = new byte[6][];

    public static i2_2 t() {
        return new i2_2(new j2_2());
    }

    public static void n(j2_2 event, S1_2 setup) {
        event.fields[1] = setup.bytes;
    }

    public static void o(j2_2 event, U1_2 request) {
        event.fields[2] = request.bytes;
    }

    public static void p(j2_2 event, Y1_2 result) {
        event.fields[3] = result.bytes;
    }

    public static void r(j2_2 event, m2_2 state) {
        event.fields[4] = state.bytes;
    }

    public static void s(j2_2 event, n2_2 stats) {
        event.fields[5] = stats.bytes;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) {
                continue;
            }
            out.write(((i + 1) << 3) | 2);
            int length = fields[i].length;
            for (; length > 127; length >>>= 7) {
                out.write((length & 127) | 128);
            }
            out.write(length);
            out.write(fields[i], 0, fields[i].length);
        }
        return out.toByteArray();
    }
}
