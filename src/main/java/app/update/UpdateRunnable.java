package app.update;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import callbacks.ProgressUpdateTask;
import notifications.NotificationHelper;
import tasks.MainThreadTask;

/**
 * kind picks the action: 0 runs the install step, 1 polls download progress, 2 emits the
 * permission error event, and any other value emits the waiting-for-foreground event.
 */
public final class UpdateRunnable implements Runnable{

    public final int kind;
    public final ApkUpdateManager manager;

    public UpdateRunnable(ApkUpdateManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:{
                // 在主线程执行检查，后台线程最多等待 1 秒
                final boolean[] canInstall = {false};
                CountDownLatch latch = new CountDownLatch(1);

                Uri apkUri = manager.apkUri;

                new Handler(Looper.getMainLooper()).post(new MainThreadTask(manager, apkUri, canInstall, latch, 4));

                try {
                    // If the task has not counted down within 1 second, or the wait is
                    // interrupted, canInstall stays false and the notification branch runs.
                    latch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }

                // Both branches resolve with true and then null the promise, so it settles at most
                // once.
                if (canInstall[0]) {
                    // 调用Promise的resolve
                    if (manager.pendingPromise != null) {
                        manager.pendingPromise.resolve(true);
                        manager.pendingPromise = null;
                    }
                } else {
                    // 发送安装通知
                    Uri installUri = manager.apkUri;
                    Context context = manager.context;
                    // On Android O and later a notification needs a channel, so the channel is
                    // registered before notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = NotificationHelper.createChannel();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(channel);
                    }

                    // 创建安装 Intent
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(installUri);
                    // Lets the installer read the content URI behind apkUri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and
                    // refreshes its data each time. Android 12 and later require FLAG_IMMUTABLE or
                    // FLAG_MUTABLE.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );

                    Notification notification = NotificationHelper.createBuilder(context)
                            .setContentTitle("App update")
                            .setContentText("Click to install the new version")
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Fixed id 1001, so a newer install notification replaces the earlier one.
                    notificationManager.notify(1001, notification);
                    Log.d("ApkUpdateManager", "已发送安装通知");

                    // 调用Promise的resolve
                    if (manager.pendingPromise != null) {
                        manager.pendingPromise.resolve(true);
                        manager.pendingPromise = null;
                    }
                }

                // 重置等待安装的状态
                manager.installPending = false;
                // Runs on both branches, so a later checkInstallPermission returns early until a
                // new install is queued.
                manager.apkUri = null;
                break;
            }
            case 1:{
                // 查询 DownloadManager 中的下载进度
                if (!manager.downloadFinished) {
                    // Once downloadFinished is set, polls do nothing.
                    DownloadManager dm = (DownloadManager) manager.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    try {
                        DownloadManager.Query query = new DownloadManager.Query().setFilterById(manager.downloadId);
                        Cursor cursor = dm.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            int downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            // Guards the division below; a size of zero or below, such as before
                            // the total is known, sends no progress.
                            if (total > 0) {
                                // The multiply is done in long: 30,000,000 bytes * 100 overflows
                                // int. For example, 512 of 2048 bytes gives 25.
                                int progress = (int) ((long) downloaded * 100 / total);

                                // 主动向 JS 抛出后台进度更新
                                if (this.manager.reactContext.hasActiveReactInstance()) {
                                    // Progress goes to JS only while a React instance is active;
                                    // otherwise this poll is dropped.
                                    new Handler(Looper.getMainLooper()).post(new ProgressUpdateTask(progress,6,this.manager));
                                }
                            }
                        }
                        // Closed whether or not a row was found. Any exception is only printed and
                        // the poll is skipped.
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2:{
                manager.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onInstallPermissionError", "请开启「允许安装未知应用」权限");
                break;
            }
            default: {
                manager.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onWaitingForForeground", "下载完成，请返回应用继续安装");
                break;
            }
        }
    }
}
