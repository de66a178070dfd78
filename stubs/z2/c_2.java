// Stand-in for two library parts under one name: Play Billing's pending-purchases parameters
// (constructor) and React Native's soft-exception logger (j).
package z2;

import android.util.Log;

public final class c_2 {
    public final int flags;

    public c_2(int flags) {
        this.flags = flags;
    }

    public static void j(Throwable error) {
        Log.e("ReactNative", "Soft exception", error);
    }
}
