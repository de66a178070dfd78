/*
 * Checks the module's purchase flow. A request stores its promise in the activity's pending tasks
 * under the product id. The billing client's answer then settles that promise and removes the
 * task. Also checks how getFirstProductId picks an id from offers and their phases.
 */
package com.velnerex.transfer;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private MainActivity activity;
    private final Device.JsPromise promise = new Device.JsPromise();

    @Before
    public void start() {
        activity = Device.start().get();
        Device.module().purchase("pro", promise);
        // The exact promise object must be stored under the product id.
        assertSame(promise, activity.getPendingTasks().get("pro"));
    }

    private Map<String, Object> settled() {
        // Runs the main looper's queued work first, so any settlement posted there has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getPendingTasks().isEmpty());
        return ((WritableMap) promise.value).toHashMap();
    }

    @Test
    public void deliveredPurchaseResolvesActiveWithDeviceAndProduct() {
        activity.getBillingClient().deliverPurchase(new Purchase(Arrays.asList("pro", "extra")));
        Map<String, Object> result = settled();
        assertEquals(true, result.get("success"));
        assertEquals(true, result.get("isActive"));
        // The delivered purchase lists pro and extra, but only the requested pro appears at the
        // end of the id.
        assertEquals("9774d56d682e549c_pro", result.get("productId"));
    }

    @Test
    public void unpaidRequestSettlesAsNotPurchased() {
        // With no purchase delivered, idling the looper alone settles the request with success
        // false.
        assertEquals(false, settled().get("success"));
    }

    @Test
    public void firstProductIdIsFirstOffersFirstPhase() {
        g2.g first = new g2.g(Arrays.asList(new g2.e_2("p1"), new g2.e_2("p2")));
        g2.g second = new g2.g(Collections.singletonList(new g2.e_2("q1")));
        // The result is the first phase of the first offer; null or an empty offer list gives an
        // empty string.
        assertEquals("p1", MainActivity.getFirstProductId(new g2.h(Arrays.asList(first, second))));
        assertEquals("", MainActivity.getFirstProductId(null));
        assertEquals("", MainActivity.getFirstProductId(new g2.h(Collections.emptyList())));
    }
}
