// Stand-in for React Native's AppearanceModule: tells JS when the color scheme changes.
package com.facebook.react.modules.appearance;

import android.content.Context;
import android.content.res.Configuration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public final class AppearanceModule implements NativeModule {
    private final ReactContext context;
    private String colorScheme;

    public AppearanceModule(ReactContext context) {
        this.context = context;
        this.colorScheme = colorScheme(context);
    }

    @Override
    public String getName() {
        return "Appearance";
    }

    private static String colorScheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
    }

    public void onConfigurationChanged(Context current) {
        String scheme = colorScheme(current);
        if (!scheme.equals(colorScheme)) {
            colorScheme = scheme;
            WritableMap map = Arguments.createMap();
            map.putString("colorScheme", scheme);
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("appearanceChanged", map);
        }
    }
}
