// Stand-in for Play Billing's BillingClient, with no store behind it: it connects, and answers
// unpaid: a purchase flow ends as canceled with no purchase. Only deliverPurchase, which no app
// code calls, hands a purchase to the purchases listener.
package g2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Collections;

public class a_2 {
    public final z2.c_2 pendingPurchases;
    public final Context context;
    public final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public a_2(z2.c_2 pendingPurchases, Context context) {
        this(pendingPurchases, context, null);
    }

    public a_2(z2.c_2 pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.pendingPurchases = pendingPurchases;
        this.context = context;
        this.listener = listener;
    }

    public final boolean isReady() {
        return ready;
    }

    /** startConnection: the setup result reaches the listener on the main thread. */
    public final void f(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK, ""));
        });
    }

    /** endConnection. */
    public final void b() {
        ready = false;
    }

    public final BillingResult launchBillingFlow(Activity activity, String productId) {
        if (!ready) {
            return new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Not connected");
        }
        BillingResult canceled = new BillingResult(BillingResult.USER_CANCELED, "Not purchased: " + productId);
        main.post(() -> notifyListener(canceled, null));
        return new BillingResult(BillingResult.OK, "");
    }

    /** Test hook: a purchase completed while the flow was open, so it arrives before the flow's end. */
    public final void deliverPurchase(Purchase purchase) {
        main.postAtFrontOfQueue(() -> notifyListener(new BillingResult(BillingResult.OK, ""), Collections.singletonList(purchase)));
    }

    private void notifyListener(BillingResult result, java.util.List<Purchase> purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases);
        }
    }
}
