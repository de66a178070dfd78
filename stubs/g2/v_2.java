// Stand-in for Play Billing's client that reconnects by itself; it works as g2.a_2 here.
package g2;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class v_2 extends a_2 {
    public v_2(z2.c_2 pendingPurchases, Context context) {
        super(pendingPurchases, context);
    }

    public v_2(z2.c_2 pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        super(pendingPurchases, context, listener);
    }
}
