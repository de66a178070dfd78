package app.instance;

import android.content.Context;

import cache.RequestCache;

public final class ServiceHolder {
    public static final ServiceHolder instance = new ServiceHolder();
    public RequestCache cache = null;

    /**
     * Created once under the lock, so concurrent callers share one cache. The application context
     * is preferred, and the given context is used only when that is null.
     */
    public static RequestCache getCache(Context context) {
        synchronized (instance) {
            if (instance.cache == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                instance.cache = new RequestCache(appContext,false);
            }
            return instance.cache;
        }
    }
}
