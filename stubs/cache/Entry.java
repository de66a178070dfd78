// Stand-in for the image memory cache's entry: its key, the cache's reference to the value, how
// many clients hold it, and whether the cache has dropped it (orphan).
package cache;

import references.Reference;

public final class Entry {
    public final Object key;
    public final Reference value;
    public int clientCount;
    public boolean orphan;
    boolean closed;

    public Entry(Object key, Reference value) {
        this.key = key;
        this.value = value;
    }
}
