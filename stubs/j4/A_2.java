// Stand-in for React Native's ReactSurfaceImpl: a, its handler (id, module, running); c, its view.
package j4;

import android.content.Context;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.concurrent.atomic.AtomicReference;

public final class A_2 {
    public static final class Handler {
        public final int surfaceId;
        public final String moduleName;
        public volatile boolean running;

        Handler(int surfaceId, String moduleName) {
            this.surfaceId = surfaceId;
            this.moduleName = moduleName;
        }
    }

    public final Handler a;
    public final AtomicReference<Object> c = new AtomicReference<>();
    private final ReactHostImpl host;

    public A_2(ReactHostImpl host, Context context, int surfaceId, String moduleName) {
        this.host = host;
        this.a = new Handler(surfaceId, moduleName);
        this.c.set(new B_2(context, this));
    }

    public ReactHostImpl a() {
        return host;
    }

    /** Starts the surface on the host's instance and adds it to the host's surfaces. */
    @SuppressWarnings("unchecked")
    public void start() {
        host.i.a();
        synchronized (host.h_2) {
            host.h_2.add(this);
        }
        a.running = true;
    }
}
