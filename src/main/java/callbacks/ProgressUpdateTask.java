package callbacks;

import app.update.ApkUpdateManager;

import com.facebook.react.modules.core.DeviceEventManagerModule;

/** Posted to the main thread by the download poll: tells JS the APK download's percentage. */
public final class ProgressUpdateTask implements Runnable {

    public final int progress;
    public final int kind;
    public final ApkUpdateManager manager;

    public ProgressUpdateTask(int progress, int kind, ApkUpdateManager manager) {
        this.progress = progress;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUpdateProgress", progress);
    }
}
