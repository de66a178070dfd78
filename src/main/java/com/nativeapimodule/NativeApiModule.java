/*
 * Exposes native operations to the JS screens: media and contact import from a JSON file, runtime
 * permission and all-files access requests, uninstall, billing purchases and APK self-update.
 * Calls that need the activity go through activity(), which rejects the promise when the current
 * activity is not MainActivity. Permission, storage and purchase calls only park the promise on
 * the activity, and a later activity or billing callback settles it. Sync work runs on a new
 * thread, sends progress events through emit, and posts a PromiseResolver carrying the result map
 * to the main looper.
 */
package com.nativeapimodule;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.support.ContactSyncResult;
import app.update.ApkUpdateManager;
import app.update.MediaItem;
import app.update.ModuleBinaryOperator;
import app.update.ModuleTask;
import app.update.PromiseResolver;
import app.update.UpdateRunnable;

import com.android.billingclient.api.BillingResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velnerex.transfer.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The app's native module: what the JS screens call. */
public final class NativeApiModule extends ReactContextBaseJavaModule {

    public NativeApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds the module under this name.
        return "NativeApiModule";
    }

    /**
     * Returns null after rejecting the promise, so each caller must stop on null and never settle
     * that promise again.
     */
    private MainActivity activity(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity instanceof MainActivity) return (MainActivity) activity;
        promise.reject("NO_ACTIVITY", "MainActivity is not running");
        return null;
    }

    // ====== Media and contacts sync: ModuleTask runs them off the main thread ======

    public void syncMedia(String path, Promise promise) {
        MainActivity activity = activity(promise);
        // Promise comes before activity in this ModuleTask constructor call; syncContacts passes
        // them the other way round.
        if (activity != null) new Thread(new ModuleTask(promise, activity, path, this)).start();
    }

    public void syncContacts(String path, Promise promise) {
        MainActivity activity = activity(promise);
        if (activity != null) new Thread(new ModuleTask(activity, promise, path, this)).start();
    }

    /** Reads a JSON list of {filename, downloadUrl, isVideo, originalSize}; present items are skipped. */
    public static void runSyncMedia(Promise promise, MainActivity activity, String path, NativeApiModule module) {
        try {
            // The whole file is read and parsed first, so a read or JSON error rejects before
            // anything is saved.
            JSONArray array = new JSONArray(readFile(path));
            List<MediaItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // filename and downloadUrl are required, and a missing one throws, rejecting the
                // whole sync before any download starts. isVideo defaults to false and
                // originalSize to 0.
                items.add(new MediaItem(o.getString("filename"), o.getString("downloadUrl"), o.optBoolean("isVideo"), o.optLong("originalSize")));
            }
            // Called once after each item with the running count and the total.
            ModuleBinaryOperator progress = new ModuleBinaryOperator(module, 1);
            int saved = 0, skipped = 0, failed = 0, done = 0;
            for (MediaItem item : items) {
                int dot = item.filename.lastIndexOf('.');
                // The gallery is searched by the name without its last extension: "clip.mp4" gives
                // "clip", "a.b.jpg" gives "a.b", and a name with no dot is used whole.
                String name = dot < 0 ? item.filename : item.filename.substring(0, dot);
                // An item already in the gallery counts as skipped and is not downloaded again.
                if (item.isVideo ? activity.hasVideoInGallery(name) : activity.hasImageInGallery(name)) {
                    skipped++;
                } else if ((item.isVideo ? activity.saveVideoFromUrl(item.downloadUrl, item.filename)
                        : activity.saveImageFromUrl(item.downloadUrl, item.filename)) != null) {
                    // A non-null return from the save call counts as saved; null counts as failed.
                    saved++;
                } else {
                    failed++;
                }
                // done is incremented before the call, so the reports run 1/n through n/n. An
                // empty list sends no progress and resolves with all counts at 0.
                progress.invoke((long) ++done, (long) items.size());
            }
            WritableMap map = Arguments.createMap();
            map.putInt("total", items.size());
            map.putInt("saved", saved);
            map.putInt("skipped", skipped);
            map.putInt("failed", failed);
            // The result is resolved on the main thread, while a failure in the catch below
            // rejects from this worker thread.
            new Handler(Looper.getMainLooper()).post(new PromiseResolver(promise, map, 1));
        } catch (Exception e) {
            // Items saved before the failure stay in the gallery; only the promise is rejected.
            promise.reject("SYNC_MEDIA_ERROR", e.getMessage(), e);
        }
    }

    /** Reads a JSON list of {firstName, lastName, emails, phones}, emails and phones as {field, label}. */
    @SuppressWarnings("unchecked")
    public static void runSyncContacts(Promise promise, MainActivity activity, String path, NativeApiModule module) {
        try {
            // The cast holds because a top-level JSON array always becomes an ArrayList in toJava.
            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) toJava(new JSONArray(readFile(path)));
            ContactSyncResult result = activity.importContacts(list, new ModuleBinaryOperator(module, 0));
            WritableMap map = Arguments.createMap();
            map.putInt("imported", result.imported);
            map.putInt("duplicates", result.duplicates);
            // JS gets only the number of failed contacts, not the contact maps themselves.
            map.putInt("failed", result.failed.size());
            map.putInt("skipped", result.skipped);
            new Handler(Looper.getMainLooper()).post(new PromiseResolver(promise, map, 0));
        } catch (Exception e) {
            promise.reject("SYNC_CONTACTS_ERROR", e.getMessage(), e);
        }
    }

    private static String readFile(String path) throws java.io.IOException {
        // Decoded as UTF-8, and an IOException goes to the caller's catch.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Recursively turns org.json values into plain Java ones: arrays become ArrayList, objects
     * become a LinkedHashMap that keeps key order, JSONObject.NULL becomes null, and other values
     * pass through unchanged. For example, {"a":[1,null]} becomes {a=[1, null]}.
     */
    private static Object toJava(Object json) throws org.json.JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
            return list;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    public static void resolveContactsPromise(Promise promise, WritableMap map) {
        promise.resolve(map);
    }

    public static void resolveMediaPromise(Promise promise, WritableMap map) {
        promise.resolve(map);
    }

    /**
     * Returns Unit.INSTANCE, the value a Kotlin function returning Unit yields.
     */
    public static Object reportContactProgress(NativeApiModule module, int processed, int total) {
        WritableMap map = Arguments.createMap();
        map.putInt("processed", processed);
        map.putInt("total", total);
        module.emit("onContactSyncProgress", map);
        return Unit.INSTANCE;
    }

    public static Object reportDownloadProgress(NativeApiModule module, long done, long total) {
        WritableMap map = Arguments.createMap();
        // WritableMap has no long setter, so the byte counts go over as doubles; they stay exact
        // up to 2^53.
        map.putDouble("done", done);
        map.putDouble("total", total);
        module.emit("onDownloadProgress", map);
        return Unit.INSTANCE;
    }

    private void emit(String event, Object data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    // ====== Permissions: MainActivity.onRequestPermissionsResult settles the promises ======

    public void requestAudioPermission(Promise promise) {
        MainActivity activity = activity(promise);
        if (activity == null) return;
        // The promise is stored before the request, so the result callback for code 201 can find
        // it.
        activity.setAudioPermissionPromise(promise);
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
    }

    public void requestPhotoPermission(Promise promise) {
        MainActivity activity = activity(promise);
        if (activity == null) return;
        activity.setPhotoPermissionPromise(promise);
        // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested together under code 202.
        activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 202);
    }

    public void requestContactsPermission(Promise promise) {
        MainActivity activity = activity(promise);
        if (activity == null) return;
        activity.setContactsPermissionPromise(promise);
        // Read and write contacts are asked for in one request, code 203.
        activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 203);
    }

    /** Opens the all-files access screen; MainActivity.onActivityResult(101) resolves the promise. */
    public void requestAllFilesAccess(Promise promise) {
        MainActivity activity = activity(promise);
        if (activity == null) return;
        activity.setPendingStoragePromise(promise);
        // The package: uri opens this app's own page of the all-files access setting.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 101);
    }

    public void uninstallApp(String packageName, Promise promise) {
        MainActivity activity = activity(promise);
        // The activity receives the promise and settles it itself.
        if (activity != null) activity.uninstallApp(packageName, promise);
    }

    // ====== Purchases: PurchaseUpdateListener finds the promise in pendingTasks ======

    public void purchase(String productId, Promise promise) {
        MainActivity activity = activity(promise);
        if (activity == null) return;
        // Stored under the product id before the flow starts, which is the key
        // PurchaseUpdateListener looks up.
        activity.getPendingTasks().put(productId, promise);
        BillingResult result = activity.getBillingClient().launchBillingFlow(activity, productId);
        // If the flow fails to launch, the entry is removed first, so a later failure update in
        // the listener cannot resolve this already rejected promise.
        if (result.responseCode != BillingResult.OK) {
            activity.getPendingTasks().remove(productId);
            promise.reject("BILLING_" + result.responseCode, result.debugMessage);
        }
    }

    // ====== APK self-update ======

    /**
     * Downloads the APK with DownloadManager and polls its progress. When the download completes,
     * the install continues at once in the foreground, or after the app is resumed.
     */
    public void downloadApk(String url, String fileName, Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();
        // Each call builds a new manager and fills every field before the download is enqueued.
        ApkUpdateManager manager = new ApkUpdateManager();
        manager.context = context;
        manager.reactContext = context;
        manager.executor = Executors.newSingleThreadScheduledExecutor();
        manager.pendingPromise = promise;
        manager.downloadName = fileName;
        // The APK goes to the Downloads folder under the app's external files directory, so no
        // storage permission is needed.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        // The returned id is how the completion broadcast below is matched to this download.
        manager.downloadId = dm.enqueue(request);
        // Each call replaces the static instance, so the newest download is the one other code
        // sees.
        ApkUpdateManager.instance = manager;
        // Starts at once and runs every 500 ms on the single-thread executor, until the receiver
        // cancels it.
        ScheduledFuture<?> poll = manager.executor.scheduleAtFixedRate(new UpdateRunnable(manager, 1), 0, 500, TimeUnit.MILLISECONDS);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast fires for every DownloadManager download, so others are ignored;
                // -1 stands in when the extra is missing.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != manager.downloadId) return;
                // Unregistering on the first match makes the receiver act only once; cancel(false)
                // lets a poll already running finish.
                context.unregisterReceiver(this);
                poll.cancel(false);
                manager.downloadFinished = true;
                // DownloadManager returns null here when the download did not succeed.
                manager.apkUri = dm.getUriForDownloadedFile(manager.downloadId);
                if (manager.apkUri == null) {
                    // pendingPromise is cleared before the reject, so nothing through the manager
                    // can settle the promise a second time.
                    manager.pendingPromise = null;
                    promise.reject("DOWNLOAD_FAILED", "下载失败");
                    return;
                }
                // Set before either branch, so the install step also knows about the download when
                // it runs later.
                manager.installPending = true;
                if (context.getLifecycleState() == LifecycleState.RESUMED) {
                    manager.checkInstallPermission();
                } else {
                    // When the app is not resumed, the step goes to the main looper as
                    // UpdateRunnable kind 3 instead of checking the install permission now.
                    new Handler(Looper.getMainLooper()).post(new UpdateRunnable(manager, 3));
                }
            }
        };
        IntentFilter completed = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The system's DownloadManager sends it, so the receiver is exported; the flag exists from O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, completed, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, completed);
        }
    }
}
