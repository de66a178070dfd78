// Stand-in for React Native's feature-flag access: a() is the new-architecture switch, b the flags.
package E3;

public final class d_2 {
    public static boolean newArchitecture = true;
    public static final Object b = new c_2();

    public static boolean a() {
        return newArchitecture;
    }
}
