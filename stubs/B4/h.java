// Stand-in for AndroidX's OnBackPressedCallback (plain): kind and owner, and its enabled state.
package B4;

public final class h {
    public final int kind;
    public final Object owner;
    public boolean enabled = true;

    public h(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void h(boolean enabled) {
        this.enabled = enabled;
    }
}
