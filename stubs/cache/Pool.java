// Stand-in for the image memory cache: the entries no client holds (exclusive), oldest first,
// evicted beyond the count its params source gives.
package cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;
import references.Reference;

public final class Pool {
    public final Map exclusiveEntries = new LinkedHashMap();
    private final Provider<Integer> maxExclusiveEntries;
    private int maxExclusive;

    public Pool(Provider<Integer> maxExclusiveEntries) {
        this.maxExclusiveEntries = maxExclusiveEntries;
        updateParams();
    }

    public void updateParams() {
        maxExclusive = maxExclusiveEntries.get();
    }

    // An orphan no client holds is closed once, by whoever gets its reference here.
    public synchronized Reference referenceToClose(Entry entry) {
        if (entry.orphan && entry.clientCount == 0 && !entry.closed) {
            entry.closed = true;
            return entry.value;
        }
        return null;
    }

    public void evictEntries() {
        ArrayList<Reference> toClose = new ArrayList<>();
        synchronized (this) {
            Iterator<Entry> oldest = exclusiveEntries.values().iterator();
            while (exclusiveEntries.size() > maxExclusive) {
                Entry entry = oldest.next();
                oldest.remove();
                entry.orphan = true;
                Reference reference = referenceToClose(entry);
                if (reference != null) {
                    toClose.add(reference);
                }
            }
        }
        for (Reference reference : toClose) {
            Reference.closeSafely(reference);
        }
    }
}
