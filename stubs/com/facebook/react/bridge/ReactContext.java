// Stand-in for React Native's ReactContext (no JS runs): it holds the native modules, the current
// activity and lifecycle state, the activity-event listeners, and records each event emitted to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> modules = new ConcurrentHashMap<>();
    private final List<ActivityEventListener> activityListeners = new CopyOnWriteArrayList<>();
    /** Every event emitted to JS, in order: name and data. */
    public final List<Map.Entry<String, Object>> emitted = new CopyOnWriteArrayList<>();
    private volatile Activity currentActivity;
    private volatile LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;
    private boolean windowFocus;
    /** True while the React instance behind this context lives. */
    public volatile boolean active = true;
    public Activity userLeaveHintActivity;

    public ReactContext(android.content.Context base) {
        super(base);
    }

    public final void addNativeModule(NativeModule module) {
        modules.put(module.getClass(), module);
    }

    public final java.util.Collection<NativeModule> getNativeModules() {
        return modules.values();
    }

    @SuppressWarnings("unchecked")
    public final <T> T getNativeModule(Class<T> type) {
        return (T) modules.get(type);
    }

    @SuppressWarnings("unchecked")
    public final <T> T getJSModule(Class<T> type) {
        // Only the device event emitter exists in this stub, and its emit() just appends to
        // emitted. React Native's ReactContext instead hands out any registered JS module
        // interface and sends calls on to JS.
        if (type != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS module " + type.getName());
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (name, data) -> emitted.add(new AbstractMap.SimpleImmutableEntry<>(name, data));
        return (T) emitter;
    }

    public final boolean hasActiveReactInstance() {
        return active;
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public final boolean hasWindowFocus() {
        return windowFocus;
    }

    public final void addActivityEventListener(ActivityEventListener listener) {
        activityListeners.add(listener);
    }

    /**
     * This stub only sets the activity and the state, unlike React Native's ReactContext, which
     * also calls each LifecycleEventListener on resume, pause and destroy.
     */
    public final void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
    }

    public final void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public final void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
    }

    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public final void onNewIntent(Activity activity, Intent intent) {
        currentActivity = activity;
        for (ActivityEventListener listener : activityListeners) listener.onNewIntent(intent);
    }

    public final void onUserLeaveHint(Activity activity) {
        userLeaveHintActivity = activity;
    }

    public final void onWindowFocusChange(boolean hasFocus) {
        windowFocus = hasFocus;
    }
}
