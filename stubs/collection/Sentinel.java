// Stand-in for the collection library's marker of a deleted slot.
package collection;

public final class Sentinel {
    public static final Object DELETED = new Object();
}
