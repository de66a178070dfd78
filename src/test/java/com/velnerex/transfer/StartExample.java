package com.velnerex.transfer;

import com.facebook.react.runtime.ReactHostImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the app from its launcher, and what came up. Run with the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Device.start().get();
        ReactHostImpl host = Device.host();
        // Takes the first surface the host holds; the cast throws if it is of any other type.
        j4.A_2 surface = (j4.A_2) host.h_2.iterator().next();
        System.out.println("activity: " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName()
                + ", resumed: " + (host.b() == activity) + ", deviceId: " + activity.getDeviceId());
        System.out.println("host state: " + host.o.r_3 + ", surface " + surface.a.surfaceId + " '" + surface.a.moduleName
                + "' running: " + surface.a.running + ", content view: " + surface.c.get().getClass().getName());
        System.out.println("billing client: " + activity.getBillingClient().getClass().getName() + ", connected: " + activity.getBillingClient().isReady());
        // Every step the host recorded during startup, in order.
        System.out.println("host steps: " + host.n.entries);
        // Events sent to JS so far, which shows what startup emitted before any test action.
        System.out.println("events to JS: " + Device.context().emitted);
    }
}
