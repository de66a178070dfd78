// Stand-in for React Native's PixelUtil: scales a size by the kept font scale.
package R7;

public final class b_2 {
    public static double T(double value) {
        return value * I7.l_2.fontScale;
    }
}
