// Stand-in for SoLoader's base apk diagnostics: appends what the folder of the app's apk holds.
package recovery;

import android.content.Context;
import java.io.File;
import java.util.Arrays;

public final class ErrorReporter {
    private final Context context;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    public void appendDetails(StringBuilder message) {
        File folder = new File(context.getApplicationInfo().sourceDir).getParentFile();
        String[] names = folder == null ? null : folder.list();
        message.append("Folder ").append(folder).append(names == null ? " is missing." : " holds " + Arrays.toString(names) + ".");
    }
}
