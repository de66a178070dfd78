// Stand-in for the collection library's array map: keys matched by identity, kept in insertion
// order, reachable by index.
package collection;

import java.util.ArrayList;

public final class SparseRefMap {
    private final ArrayList keys;
    private final ArrayList values;

    public SparseRefMap(int capacity) {
        keys = new ArrayList(capacity);
        values = new ArrayList(capacity);
    }

    public int indexOfKey(Object key) {
        for (int i = 0; i < keys.size(); i++) {
            // Keys match by == in a linear scan, unlike the library's array map, which matches by
            // hashCode and equals.
            if (keys.get(i) == key) {
                return i;
            }
        }
        return -1;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : values.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public Object removeAt(int index) {
        keys.remove(index);
        return values.remove(index);
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : removeAt(index);
    }
}
