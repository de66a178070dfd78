/*
 * Checks uninstallApp against Robolectric's package manager, with com.other.app installed before
 * each test. The promise resolves true once the package is gone and false when the uninstall
 * screen returns a result other than OK. For a package that is not installed it resolves true at
 * once, and it rejects when the screen cannot be opened.
 */
package com.velnerex.transfer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {
    private MainActivity activity;
    private ShadowPackageManager packages;
    private final Device.JsPromise promise = new Device.JsPromise();

    @Before
    public void start() {
        activity = Device.start().get();
        packages = shadowOf(activity.getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        packages.installPackage(other);
    }

    @Test
    public void opensUninstallScreenAndResolvesOnceThePackageIsGone() throws Exception {
        Device.module().uninstallApp("com.other.app", promise);
        // The module opens the system uninstall screen with a package: URI.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, screen.getAction());
        assertEquals("package:com.other.app", screen.getDataString());
        // Opening the screen settles nothing within 700 ms; only removing the package does, so the
        // module checks again later.
        assertFalse(promise.await(700));
        packages.deletePackage("com.other.app");
        assertTrue(promise.await(2000));
        assertEquals(true, promise.value);
    }

    @Test
    public void cancelledUninstallScreenResolvesFalse() {
        Device.module().uninstallApp("com.other.app", promise);
        // RESULT_FIRST_USER is treated as not removed, and the promise settles synchronously, with
        // no await needed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_FIRST_USER, null);
        assertEquals(false, promise.value);
    }

    @Test
    public void notInstalledResolvesAtOnceAndUnopenableScreenRejects() {
        Device.module().uninstallApp("com.absent.app", promise);
        assertEquals(true, promise.value);
        // No screen is opened for a package that is already absent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Device.JsPromise failed = new Device.JsPromise();
        // checkActivities(true) makes starting an activity that nothing resolves throw, and that
        // failure gives the rejection code.
        shadowOf(activity.getApplication()).checkActivities(true);
        Device.module().uninstallApp("com.other.app", failed);
        assertEquals("UNINSTALL_ERROR", failed.code);
    }
}
