// Stand-in for React Native's FLog: logs an error.
package x2;

import android.util.Log;

public final class a_2 {
    public static void r(String tag, String method, String message) {
        Log.e(tag, method + ": " + message);
    }
}
