// Stand-in for AndroidX's context-available listener of an activity (plain).
package f;

public final class h {
    public final Object activity;

    public h(Object activity) {
        this.activity = activity;
    }
}
