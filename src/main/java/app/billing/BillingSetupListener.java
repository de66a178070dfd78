/*
 * Receives the billing client's connection callbacks and only writes each one to the debug log
 * under the openApp_main tag. Neither callback uses the held activity, and nothing here reconnects
 * after a disconnect.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.velnerex.transfer.MainActivity;

/** Logs the billing connection's result; purchases need the connection ready. */
public final class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Log.d("openApp_main", "billing setup: " + result);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("openApp_main", "billing disconnected");
    }
}
