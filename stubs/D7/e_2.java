// Stand-in for React Native's ReactActivityDelegate (plain state): a is the new-architecture
// switch, b the activity, c the permission listener, d a permission result waiting for resume, e
// the host delegate that the init task makes.
package D7;

public final class e_2 {
    public final boolean a;
    public final Object b;
    public Object c;
    public Object d;
    public Object e;
    public final Object mainComponentName;

    public e_2(Object activity, Object mainComponentName) {
        this.a = E3.d_2.a();
        this.b = activity;
        this.mainComponentName = mainComponentName;
    }
}
