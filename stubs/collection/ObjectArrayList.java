// Stand-in for the collection library's list with lazy deletion: a slot set to DELETED (with
// garbage set) is dropped at the next size() or valueAt().
package collection;

import java.util.Arrays;

public final class ObjectArrayList {
    public Object[] values = new Object[4];
    public boolean garbage;
    private int size;

    public void add(Object value) {
        compact();
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int size() {
        compact();
        return size;
    }

    public Object valueAt(int index) {
        compact();
        return values[index];
    }

    private void compact() {
        if (!garbage) {
            return;
        }
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != Sentinel.DELETED) {
                values[kept++] = values[i];
            }
        }
        Arrays.fill(values, kept, size, null);
        size = kept;
        garbage = false;
    }
}
