// Stand-in for the media library's assertions.
package mediautil;

public final class Asserts {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
