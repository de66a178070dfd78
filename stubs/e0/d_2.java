// Stand-in for React Native's Systrace: opens a trace section.
package e0;

import android.os.Trace;

public final class d_2 {
    public static void c(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
