/*
 * Checks that the main activity passes its lifecycle, new intents, back presses, focus, activity
 * results, leave hints, configuration changes and key events on to the React host and its context.
 * Setup registers a listener that records new intents and result codes, in call order, in seen.
 * Two tests cover awkward host states: another activity handed to host.h before destroy, and an
 * intent arriving after the host's context field is cleared. In both the event is logged and the
 * host keeps its state.
 */
package com.velnerex.transfer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.view.KeyEvent.*;
import static com.facebook.react.common.LifecycleState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ReactHostImpl host;
    private ReactContext context;
    /** What the context's activity-event listeners got. */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void start() {
        controller = Device.start();
        activity = controller.get();
        host = Device.host();
        context = Device.context();
        context.addActivityEventListener(new ActivityEventListener() {
            public void onActivityResult(Activity a, int code, int result, Intent data) { seen.add(code); }
            public void onNewIntent(Intent intent) { seen.add(intent); }
        });
    }

    /**
     * Text of the newest element; callers use it for the latest emitted event or log entry.
     */
    private static String last(List<?> list) {
        return list.get(list.size() - 1).toString();
    }

    @Test
    public void resumePauseAndDestroyReachHostAndContext() throws Exception {
        // Setup already resumed the activity, so this second onResume must leave exactly one
        // onHostResume entry.
        activity.onResume();
        assertEquals(1, ((E6.a_2) host.o.q).entries.stream().filter("ReactContext.onHostResume()"::equals).count());
        controller.pause();
        assertEquals(BEFORE_RESUME, host.o.r_3);
        assertEquals(BEFORE_RESUME, context.getLifecycleState());

        j4.A_2 surface = (j4.A_2) host.h_2.iterator().next();
        controller.stop().destroy();
        // Waits on an empty task submitted through host.d, so work that destroy queued there ahead
        // of it can complete before the checks.
        host.d.submit(() -> { }).get();
        assertTrue(host.h_2.isEmpty() && !surface.a.running);
        assertEquals(BEFORE_CREATE, context.getLifecycleState());
        // Destroying the activity also ends the billing client's readiness.
        assertFalse(activity.getBillingClient().isReady());
    }

    @Test
    public void intentBackFocusResultLeaveHintAndConfigurationReachContext() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("transfer://open?id=7"));
        // The data URI of a VIEW intent is emitted as the url event.
        controller.newIntent(view);
        assertEquals("url={url=transfer://open?id=7}", last(context.emitted));
        activity.onBackPressed();
        assertEquals("hardwareBackPress=null", last(context.emitted));
        activity.a();
        assertTrue(activity.isFinishing() && activity.getBackCallback().enabled);

        activity.onWindowFocusChanged(true);
        assertTrue(context.hasWindowFocus());
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // Listeners see the new intent first and the request code 7 second, in the order the calls
        // were made.
        assertEquals(List.of(view, 7), seen);
        controller.userLeaving();
        assertSame(activity, context.userLeaveHintActivity);

        View surfaceView = (View) ((j4.A_2) host.h_2.iterator().next()).c.get();
        // Night mode and a doubled font scale make the forwarded configuration report a dark color
        // scheme and request a new layout of the surface view.
        RuntimeEnvironment.setQualifiers("+night");
        RuntimeEnvironment.setFontScale(2f);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals("appearanceChanged={colorScheme=dark}", last(context.emitted));
        assertTrue(surfaceView.isLayoutRequested());
    }

    @Test
    public void devKeysAreConsumedWithDevSupport() {
        KeyEvent key = new KeyEvent(ACTION_UP, 0);
        host.f = new B3.c_2(true);
        assertTrue(activity.onKeyUp(KEYCODE_MENU, key));
        // A single R is not consumed; after 200 ms of idling the next R again counts as a first
        // press, and an R right after it is consumed.
        assertFalse(activity.onKeyUp(KEYCODE_R, key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.onKeyUp(KEYCODE_R, key));
        assertTrue(activity.onKeyUp(KEYCODE_R, key));
        assertTrue(activity.onKeyLongPress(KEYCODE_BACK, key));
        assertTrue(activity.onKeyLongPress(KEYCODE_MEDIA_FAST_FORWARD, key));
        assertEquals(2, host.f.devOptionsShown);
    }

    @Test
    public void anActivityThatIsNotCurrentIsReportedAndLeavesTheHostUp() {
        Activity other = new Activity();
        // After host.h is given another activity, destroying this one is logged under ReactHost,
        // host.b() still returns the other activity, and the context stays at BEFORE_RESUME
        // instead of reaching BEFORE_CREATE.
        host.h(other);
        controller.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("ReactHost").stream().anyMatch(l -> l.msg.contains("not the current activity")));
        assertSame(other, host.b());
        assertEquals(BEFORE_RESUME, context.getLifecycleState());
    }

    @Test
    public void anIntentBeforeTheContextIsReadyIsReportedAndDropped() {
        // Clears the host's context field by reflection; the context captured in setup still
        // records emissions, so an empty list shows the intent was dropped rather than delivered.
        ReflectionHelpers.setField(host, "context", null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("transfer://x")));
        assertTrue(context.emitted.isEmpty() && seen.isEmpty());
        assertTrue(last(host.n.entries).endsWith("onNewIntent while context is not ready"));
    }
}
