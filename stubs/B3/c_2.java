// Stand-in for React Native's DevSupportManager (plain): whether dev support is on, and how many
// times the dev options menu was shown.
package B3;

public class c_2 {
    public final boolean enabled;
    public int devOptionsShown;

    public c_2(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean c() {
        return enabled;
    }

    public final void q() {
        devOptionsShown++;
    }
}
