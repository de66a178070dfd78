// Stand-in for React Native's double-tap-R reload recognizer: b is set by the first R.
package J0;

public final class K_2 {
    public boolean b;
}
