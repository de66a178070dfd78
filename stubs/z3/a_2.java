// Stand-in for React Native's default entry point: b is the main component the activity shows.
package z3;

public final class a_2 {
    public static final Object b = "main";
}
