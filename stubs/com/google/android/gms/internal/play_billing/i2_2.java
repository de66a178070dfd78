// Stand-in for Play Billing's log event builder: q is the message being built; after b() hands it
// out, d() copies it before any further change.
package com.google.android.gms.internal.play_billing;

public final class i2_2 {
    public Object q;
    private boolean built;

    i2_2(j2_2 event) {
        q = event;
    }

    public void d() {
        if (built) {
            j2_2 copy = new j2_2();
            copy.fields = ((j2_2) q).fields.clone();
            q = copy;
            built = false;
        }
    }

    public void e(c2_2 clientInfo) {
        d();
        ((j2_2) q).fields[0] = clientInfo.bytes;
    }

    public Object b() {
        built = true;
        return q;
    }
}
