package app.update;

import com.facebook.react.bridge.Promise;
import com.velnerex.transfer.MainActivity;
import com.nativeapimodule.NativeApiModule;

/**
 * Two constructors with the same parameter types in a different order set kind. Promise first runs
 * the media sync, activity first runs the contact sync.
 */
public final class ModuleTask implements Runnable {

    public final int kind; // 用来区分当前执行哪个任务
    public final MainActivity activity;
    public final Promise promise;
    public final String path;
    public final NativeApiModule module;


    public ModuleTask(Promise promise, MainActivity activity, String path, NativeApiModule module) {
        this.kind = 0;
        this.promise = promise;
        this.activity = activity;
        this.path = path;
        this.module = module;
    }

    public ModuleTask(MainActivity activity, Promise promise, String path, NativeApiModule module) {
        this.kind = 1;
        this.activity = activity;
        this.promise = promise;
        this.path = path;
        this.module = module;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:{
                // Arguments are passed in the order the static helper takes, which differs from
                // both constructors.
                NativeApiModule.runSyncMedia(this.promise, this.activity, this.path, this.module);
                break;
            }
            default:{
                NativeApiModule.runSyncContacts(this.promise, this.activity, this.path, this.module);
                break;
            }
        }
    }

}
