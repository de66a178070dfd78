// Stand-in for React Native's ReactInstance (no JS runs): finds the native modules by name.
package com.facebook.react.runtime;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

public final class ReactInstance {
    private final ReactContext context;

    ReactInstance(ReactContext context) {
        this.context = context;
    }

    public Object d(String name) {
        for (NativeModule module : context.getNativeModules()) {
            if (module.getName().equals(name)) return module;
        }
        return null;
    }
}
