// Stand-in for the stats library's shared registry.
package stats;

public final class Registry {
    public static final Registry INSTANCE = new Registry();
}
