/*
 * Settles the JS promises of purchase requests when the billing library reports an update. On
 * success, each product id of each purchase takes its promise out of the activity's pending tasks
 * and hands it, with the purchase, to the activity. On any failure, every pending promise is
 * resolved, not rejected, with success and isActive false.
 */
package app.support;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.velnerex.transfer.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase requests keep their promise in MainActivity.pendingTasks under the product id. A
 * purchase settles the promises of its products through onPurchasesCompleted; any other result
 * settles every pending request as not purchased.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final MainActivity activity;

    public PurchaseUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // An OK code with a null purchase list also takes the failure branch below.
        if (result.responseCode == BillingResult.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Product ids with no pending promise, such as ones bought outside a request, are
                // passed over.
                for (String product : purchase.a()) {
                    Object promise = activity.getPendingTasks().remove(product);
                    if (promise != null) activity.onPurchasesCompleted(purchase, (Promise) promise);
                }
            }
            return;
        }
        // Iterates a copy of the keys, so the loop does not walk the key set it is removing
        // entries from.
        for (String product : new ArrayList<>(activity.getPendingTasks().keySet())) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("success", false);
            map.putBoolean("isActive", false);
            map.putString("message", result.debugMessage);
            ((Promise) activity.getPendingTasks().remove(product)).resolve(map);
        }
    }
}
