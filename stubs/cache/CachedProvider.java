// Stand-in for the injection library's caching provider: asks its source once and keeps the
// result.
package cache;

import javax.inject.Provider;

public final class CachedProvider implements Provider<Object> {
    private final Provider<?> source;
    private Object value;
    private boolean done;

    public CachedProvider(Provider<?> source) {
        this.source = source;
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
