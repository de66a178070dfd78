// Stand-in for Play Billing's BillingClient.Builder (plain): a the pending-purchases parameters,
// c the purchases listener; a() tells whether the client reconnects by itself.
package androidx.emoji2.text;

import android.content.Context;

public final class f_2 {
    public final Context context;
    public Object a;
    public Object c;
    public boolean autoReconnect;

    public f_2(Context context) {
        this.context = context;
    }

    public boolean a() {
        return autoReconnect;
    }
}
