// Stand-in for React Native's DeviceEventManagerModule: device events emitted to JS.
package com.facebook.react.modules.core;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

@H3.a_2(name = "DeviceEventManager")
public final class DeviceEventManagerModule implements NativeModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    private final ReactContext context;

    public DeviceEventManagerModule(ReactContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return getClass().getAnnotation(H3.a_2.class).name();
    }

    public void emitHardwareBackPressed() {
        context.getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }

    public void emitNewIntentReceived(Uri uri) {
        WritableMap map = Arguments.createMap();
        map.putString("url", uri.toString());
        context.getJSModule(RCTDeviceEventEmitter.class).emit("url", map);
    }
}
