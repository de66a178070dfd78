/*
 * Drives the APK update flow of the native module under Robolectric. Setup asks the module to
 * download an APK, and each test then advances the shadowed DownloadManager request and checks the
 * manager's fields, the promise and the emitted events. Progress is reported only once a total
 * size is known. On completion the installer starts when installs are allowed, waits for a resume
 * while the activity is paused, and rejects when installs are not allowed; if no activity can take
 * the install intent, a notification is posted instead. The manager instance is static, so
 * teardown stops its executor and clears the instance.
 */
package com.velnerex.transfer;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;

import app.update.ApkUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkUpdateTest.SizedDownloads.class)
public class ApkUpdateTest {

    /** The host's part: a device's download cursor answers getInt for the size columns too. */
    @Implements(DownloadManager.class)
    public static class SizedDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Size columns are narrowed from getLong with a plain int cast; the status
                    // column is read through the wrapped cursor's own getInt.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ApkUpdateManager manager;
    private ShadowDownloadManager.ShadowRequest download;
    /**
     * One promise per test is handed to downloadApk in setup; tests read its value or code after
     * it settles.
     */
    private final Device.JsPromise promise = new Device.JsPromise();

    @Before
    public void start() {
        controller = Device.start();
        activity = controller.get();
        Device.module().downloadApk("https://updates.invalid/app.apk", "app.apk", promise);
        // The manager is read only after downloadApk, because the tests expect that call to set
        // the static instance and its download id.
        manager = ApkUpdateManager.instance;
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow of the enqueued request lets tests set sizes and status directly.
        download = shadowOf(shadowOf(dm).getRequest(manager.downloadId));
    }

    @After
    public void stop() {
        // shutdownNow interrupts work still running on the executor, and clearing the static
        // instance keeps one test's manager out of the next.
        manager.executor.shutdownNow();
        ApkUpdateManager.instance = null;
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s in all), idling the main looper each round so
     * that posted events are delivered. A null data argument matches any payload of the event.
     */
    private boolean emitted(String event, Object data) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<String, Object> e : Device.context().emitted) {
                if (e.getKey().equals(event) && (data == null || data.equals(e.getValue()))) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The status is set before the broadcast so its handler reads a successful download; idling
     * then delivers the broadcast.
     */
    private void complete() {
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, manager.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allowInstalls() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @Test
    public void downloadReportsProgressThenStartsTheInstaller() throws Exception {
        assertEquals("app.apk", manager.downloadName);
        download.setTotalSize(2048);
        download.setBytesSoFar(512);
        // 512 of 2048 bytes is 25 percent, the payload expected on onUpdateProgress.
        assertTrue(emitted("onUpdateProgress", 25));
        allowInstalls();
        complete();
        assertTrue(manager.downloadFinished);
        assertTrue(promise.await(3000));
        assertEquals(true, promise.value);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void noProgressBeforeTheTotalIsKnown() throws Exception {
        // A total of -1 means unknown, so no progress event may appear within the whole polling
        // window.
        download.setTotalSize(-1);
        download.setBytesSoFar(512);
        assertFalse(emitted("onUpdateProgress", null));
    }

    @Test
    public void withoutPermissionTheErrorIsEmittedAndThePromiseRejected() throws Exception {
        complete();
        assertTrue(emitted("onInstallPermissionError", null));
        assertEquals("NO_INSTALL_PERMISSION", promise.code);
        assertFalse(manager.installPending);
        assertNull(manager.apkUri);
    }

    @Test
    public void backgroundCompletionWaitsThenResumeInstalls() throws Exception {
        allowInstalls();
        // The activity is paused before completion, so the install waits and only the resume below
        // starts it.
        controller.pause();
        complete();
        assertTrue(emitted("onWaitingForForeground", null));
        assertTrue(manager.installPending);
        controller.resume();
        assertTrue(promise.await(3000));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAnInstallerTheNotificationIsPosted() throws Exception {
        allowInstalls();
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // installer cannot open and the notification path is taken; the promise still resolves
        // true.
        shadowOf(activity.getApplication()).checkActivities(true);
        complete();
        assertTrue(promise.await(3000));
        assertEquals(true, promise.value);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The notification is posted with id 1001 on the apk_update channel.
        assertEquals("apk_update", shadowOf(notifications).getNotification(1001).getChannelId());
    }
}
