package app.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared install and download state. Callers set installPending and apkUri before
 * checkInstallPermission, which clears both when permission is missing.
 */
public final class ApkUpdateManager {

    public static ApkUpdateManager instance;
    public ScheduledExecutorService executor;

    public Uri apkUri;
    public long downloadId;
    public String downloadName;
    public boolean installPending = false;
    public boolean downloadFinished = false;
    public com.facebook.react.bridge.Promise pendingPromise; // 用于保存promise


    public Context context;
    public ReactApplicationContext reactContext;

    public final void checkInstallPermission() {
        // 只有在有等待安装的任务时才检查
        if (!installPending || apkUri == null) {
            return;
        }

        // 检查安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !context.getPackageManager().canRequestPackageInstalls()) {
            // The error event is posted to the main thread, and only while a React instance exists
            // to receive it.
            if (this.reactContext.hasActiveReactInstance()) {
                new Handler(Looper.getMainLooper()).post(new UpdateRunnable(this,2));
            }
            if (pendingPromise != null) {
                pendingPromise.reject("NO_INSTALL_PERMISSION", "请允许安装未知应用权限");
                pendingPromise = null;
            }
            // Cleared here so the install step cannot run later without permission.
            installPending = false;
            apkUri = null;
            return;
        }

        // 延迟 500ms 执行安装, on the executor: the install step waits for a main-thread task.
        executor.schedule(new UpdateRunnable(this,0), 500, TimeUnit.MILLISECONDS);
    }

    /** A download that finished in the background is installed once the app is back. */
    public final void onActivityResume() {
        checkInstallPermission();
    }

}
