// Stand-in for AndroidX's ComponentActivity (plain): saved-state registry, context-available
// listeners, the back dispatcher and the activity's retained holder.
package f;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class i_2 extends Activity {
    /** The saved-state registry controller; c is the registry itself. */
    public final SavedState s = new SavedState();
    public final List<Object> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();
    private final Holder holder = new Holder();

    public final void i(Object listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher k() {
        return backDispatcher;
    }

    public final Holder q() {
        return holder;
    }

    public static final class SavedState {
        public final Object c = new A1.d_2();
    }

    public static final class BackDispatcher {
        public final List<Object> callbacks = new ArrayList<>();

        public final void a(Object owner, Object callback) {
            callbacks.add(callback);
        }
    }

    public static final class Holder {
        public Object A_3;
    }
}
