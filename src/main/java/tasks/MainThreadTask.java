package tasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.update.ApkUpdateManager;

import com.facebook.react.common.LifecycleState;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the main thread for the install step: starts the system installer for apkUri when the
 * app is in the foreground, and sets canInstall[0]. The latch is always counted down, so the
 * waiting thread never waits past its timeout for nothing.
 */
public final class MainThreadTask implements Runnable {

    public final ApkUpdateManager manager;
    public final Uri apkUri;
    public final boolean[] canInstall;
    public final CountDownLatch latch;
    public final int kind;

    public MainThreadTask(ApkUpdateManager manager, Uri apkUri, boolean[] canInstall, CountDownLatch latch, int kind) {
        this.manager = manager;
        this.apkUri = apkUri;
        this.canInstall = canInstall;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            Activity activity = manager.reactContext.getCurrentActivity();
            if (apkUri != null && activity != null && manager.reactContext.getLifecycleState() == LifecycleState.RESUMED) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                canInstall[0] = true;
            }
        } catch (RuntimeException e) {
            canInstall[0] = false;
        } finally {
            latch.countDown();
        }
    }
}
