/*
 * Starts the app through its launcher intent and checks the state after one start. The checks
 * cover the application class, the activity returned by the host, resumed lifecycle states, the
 * first entry of the host's surface set (running, with a view that is the activity's content), the
 * device id, a non-null static field, and a ready billing client.
 */
package com.velnerex.transfer;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.runtime.ReactHostImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityResumedOnTheHostWithASurface() {
        MainActivity activity = Device.start().get();
        ReactHostImpl host = Device.host();

        assertTrue(activity.getApplication() instanceof MainApplication);
        assertSame(activity, host.b());
        assertEquals(LifecycleState.RESUMED, host.o.r_3);
        assertEquals(LifecycleState.RESUMED, Device.context().getLifecycleState());
        j4.A_2 surface = (j4.A_2) host.h_2.iterator().next();
        assertTrue(surface.a.running);
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(surface.c.get(), content);
        // The id matches the ANDROID_ID that Device.start writes.
        assertEquals("9774d56d682e549c", activity.getDeviceId());
        assertNotNull(com.facebook.imagepipeline.nativecode.c_2.e);
        assertTrue(activity.getBillingClient().isReady());
    }
}
