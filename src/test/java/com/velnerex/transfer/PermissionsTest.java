/*
 * Drives the module's permission requests and the activity's permission-listener method under
 * Robolectric. Each request the app starts is answered the way the system permission screen would
 * answer it. The module uses request codes 201 for audio, 202 for photos, 203 for contacts and 101
 * for all-files access. The tests check that promises settle on the grants, that a listener's
 * result waits while the activity is paused, and that all-files access follows the app-op mode
 * after the settings screen returns.
 */
package com.velnerex.transfer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.nativeapimodule.NativeApiModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NativeApiModule module;
    /**
     * One promise per request kind; the listener test reuses audio.
     */
    private final Device.JsPromise audio = new Device.JsPromise(), photo = new Device.JsPromise(), contacts = new Device.JsPromise();

    @Before
    public void start() {
        controller = Device.start();
        activity = controller.get();
        module = Device.module();
    }

    /** Answers the app's pending request the way the system's permission screen does. */
    private void answer(int code, int... grants) {
        // Takes the next activity started for a result and checks it was the request with this
        // code.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, asked.requestCode);
        // The reply copies the request and adds the grant array under the platform's
        // permission-results key, where 0 means granted and -1 denied.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent(asked.intent).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
    }

    @Test
    public void requestsSettleTrueOnlyWhenAllWereGranted() {
        module.requestAudioPermission(audio);
        answer(201, 0);
        module.requestPhotoPermission(photo);
        answer(202, 0, 0);
        module.requestContactsPermission(contacts);
        // One denied grant out of two is enough for contacts to settle false.
        answer(203, 0, -1);
        assertEquals(true, audio.value);
        assertEquals(true, photo.value);
        assertEquals(false, contacts.value);
    }

    @Test
    public void listenerGetsItsResultAtOnceWhenResumedElseOnTheNextResume() {
        int[] got = new int[2]; // calls, last request code
        P3.m_2 listener = (code, permissions, grants) -> { got[0]++; got[1] = code; return true; };
        String[] mic = {android.Manifest.permission.RECORD_AUDIO};
        activity.M(mic, 5, listener);
        answer(5, 0);
        assertArrayEquals(new int[]{1, 5}, got);

        // While the activity is paused, a module request still settles at once, but a listener's
        // result is held back.
        controller.pause();
        module.requestAudioPermission(audio);
        answer(201, 0);
        assertEquals(true, audio.value);
        activity.M(mic, 6, listener);
        answer(6, 0);
        // Still one call, because the code-6 result is waiting for the activity to resume.
        assertEquals(1, got[0]);
        controller.resume();
        assertArrayEquals(new int[]{2, 6}, got);
    }

    @Test
    public void allFilesAccessResolvesOnceGrantedElseFalse() throws Exception {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        int op = AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, uid = Process.myUid();
        // MODE_ERRORED makes access look ungranted, so the request opens the settings screen.
        appOps.setMode(op, uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        Device.JsPromise storage = new Device.JsPromise();
        module.requestAllFilesAccess(storage);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());

        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // Returning from settings while access is still denied settles nothing within 300 ms.
        assertFalse(storage.await(300));
        appOps.setMode(op, uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the mode turns allowed, the promise resolves true with no further result delivered,
        // so the module keeps checking after settings returns.
        assertTrue(storage.await(2000));
        assertEquals(true, storage.value);

        Device.JsPromise denied = new Device.JsPromise();
        appOps.setMode(op, uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        module.requestAllFilesAccess(denied);
        // A canceled result while access is still denied settles false; the test allows up to six
        // seconds for this.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(denied.await(6000));
        assertEquals(false, denied.value);
    }
}
