// Stand-in for the list library's info record: an item's pre- and post-layout info with flag
// bits, pooled for reuse.
package recycler;

import itemanim.Callback;

public final class CacheEntryHolder {
    public static final Pool pool = new Pool(20);

    public int flags;
    public Callback preInfo;
    public Callback postInfo;

    public static CacheEntryHolder obtain() {
        CacheEntryHolder holder = (CacheEntryHolder) pool.acquire();
        return holder != null ? holder : new CacheEntryHolder();
    }

    // A fixed-size pool; release refuses an instance already held or when full.
    public static final class Pool {
        private final Object[] items;
        private int size;

        Pool(int maxSize) {
            items = new Object[maxSize];
        }

        synchronized Object acquire() {
            if (size == 0) {
                return null;
            }
            Object item = items[--size];
            items[size] = null;
            return item;
        }

        public synchronized boolean release(Object item) {
            for (int i = 0; i < size; i++) {
                if (items[i] == item) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size == items.length) {
                return false;
            }
            items[size++] = item;
            return true;
        }
    }
}
