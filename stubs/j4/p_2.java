// Stand-in for React Native's failure logger at the end of a host task chain.
package j4;

import android.util.Log;

public final class p_2 implements k4.g.Continuation {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(k4.g task) {
        Throwable error = task.getError();
        if (error != null) {
            Log.e("ReactHost", "Task failed", error);
        }
        return null;
    }
}
