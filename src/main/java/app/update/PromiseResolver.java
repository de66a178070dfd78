package app.update;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.nativeapimodule.NativeApiModule;

/**
 * kind 0 resolves the contacts promise; any other value resolves the media promise with the same
 * map.
 */
public final class PromiseResolver implements Runnable {

    public final int kind;
    public final WritableMap map;
    public final Promise promise;

    public PromiseResolver(Promise promise, WritableMap map, int kind) {
        this.kind = kind;
        this.promise = promise;
        this.map = map;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:{
                NativeApiModule.resolveContactsPromise(this.promise, this.map);
                break;
            }
            default:{
                NativeApiModule.resolveMediaPromise(this.promise, this.map);
                break;
            }
        }
    }
}
