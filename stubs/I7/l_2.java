// Stand-in for React Native's DisplayMetricsHolder: keeps the font scale read from a context.
package I7;

import android.content.Context;

public final class l_2 {
    public static volatile float fontScale = 1f;

    public static void n(Object context) {
        fontScale = ((Context) context).getResources().getConfiguration().fontScale;
    }
}
