// Stand-in for Kotlin's Pair.
package tuples;

public final class PointPair {
    public final Object first;
    public final Object second;

    public PointPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
