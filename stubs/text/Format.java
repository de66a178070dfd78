// Stand-in for Kotlin's string template builder: three parts joined.
package text;

public final class Format {
    public static StringBuilder join(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
