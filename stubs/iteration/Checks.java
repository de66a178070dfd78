// Stand-in for Kotlin's collection index check.
package iteration;

public final class Checks {
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
