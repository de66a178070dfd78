// Stand-in for React Native's FLog: logs an error under the class's simple name.
package log;

import android.util.Log;

public final class Logger {
    public static void error(Class source, String message, Throwable error) {
        Log.e(source.getSimpleName(), message, error);
    }
}
