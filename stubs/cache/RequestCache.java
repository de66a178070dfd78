// Stand-in for the image library's request cache that ServiceHolder shares (plain): its context
// and whether it keeps entries on disk.
package cache;

import android.content.Context;

public final class RequestCache {
    public final Context context;
    public final boolean diskCache;

    public RequestCache(Context context, boolean diskCache) {
        this.context = context;
        this.diskCache = diskCache;
    }
}
