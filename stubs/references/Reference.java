// Stand-in for the image library's closeable reference: closing it once hands the value back to
// its releaser (the bitmap pool).
package references;

import imagepool.BitmapPool;
import leaks.Factory;

public final class Reference {
    public final Object value;
    private final BitmapPool releaser;
    private boolean closed;

    private Reference(Object value, BitmapPool releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    // The leak handler would report a reference never closed; this stand-in does not track that.
    public static Reference of(Object value, BitmapPool releaser, Factory leakHandler) {
        return new Reference(value, releaser);
    }

    public static void closeSafely(Reference reference) {
        if (reference != null) {
            reference.close();
        }
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            releaser.release(value);
        }
    }
}
