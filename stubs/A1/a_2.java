// Stand-in for AppCompat's saved-state provider of an activity (plain).
package A1;

public final class a_2 {
    public final Object activity;

    public a_2(Object activity) {
        this.activity = activity;
    }
}
