// Stand-in for React Native's ReactHostImpl, the host of the JS screens. It runs no JS: it makes
// the React context with the app's native modules and the core ones, and tracks the current
// activity, the lifecycle state, the window and the surfaces.
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.appearance.AppearanceModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ReactHostImpl implements s3.h {
    /** Holds the task that makes the React instance; a() starts the instance on first use. */
    public final class InstanceTask {
        private k4.g task;

        public synchronized k4.g a() {
            if (task == null) {
                ReactApplicationContext created = new ReactApplicationContext(appContext);
                created.addNativeModule(new DeviceEventManagerModule(created));
                created.addNativeModule(new AppearanceModule(created));
                for (Function<ReactApplicationContext, NativeModule> factory : moduleFactories) {
                    created.addNativeModule(factory.apply(created));
                }
                I7.l_2.n(created);
                context = created;
                j = new ReactInstance(created);
                task = k4.g.forResult(j);
            }
            return task;
        }
    }

    /** The host's lifecycle: q records context calls, r_3 is the LifecycleState. */
    public final class Lifecycle {
        public final Object q = new E6.a_2();
        public volatile Object r_3 = LifecycleState.BEFORE_CREATE;

        public void n(Object reactContext) {
            if (reactContext != null) {
                ((E6.a_2) q).a("ReactContext.onHostDestroy()", null);
                ((ReactContext) reactContext).onHostDestroy();
            }
            r_3 = LifecycleState.BEFORE_CREATE;
        }
    }

    public static final class WindowHolder {
        public volatile Window window;

        public void setCurrentWindow(Window window) {
            this.window = window;
        }
    }

    private final Context appContext;
    private final List<Function<ReactApplicationContext, NativeModule>> moduleFactories;
    private volatile ReactContext context;
    private volatile Activity currentActivity;
    private int nextSurfaceId = 1;

    public final ExecutorService d = Executors.newSingleThreadExecutor();
    public B3.c_2 f = new com.facebook.react.devsupport.m_2();
    public final HashSet<Object> h_2 = new HashSet<>();
    public final InstanceTask i = new InstanceTask();
    public volatile ReactInstance j;
    public final E6.a_2 n = new E6.a_2();
    public final Lifecycle o = new Lifecycle();
    public volatile Object p;
    public final WindowHolder t = new WindowHolder();

    public ReactHostImpl(Context context, List<Function<ReactApplicationContext, NativeModule>> moduleFactories) {
        this.appContext = context.getApplicationContext();
        this.moduleFactories = moduleFactories;
    }

    public synchronized j4.A_2 createSurface(Context context, String moduleName) {
        return new j4.A_2(this, context, nextSurfaceId++, moduleName);
    }

    public Activity b() {
        return currentActivity;
    }

    /** The React context, or null while the instance is not started. */
    public ReactContext c() {
        return context;
    }

    /** Reports a call made while the context was not ready; the call is dropped. */
    public void g(Object error, String method, String message) {
        n.a(method, message);
        Log.w("ReactHost", method + ": " + message);
    }

    public void h(Activity activity) {
        currentActivity = activity;
    }
}
