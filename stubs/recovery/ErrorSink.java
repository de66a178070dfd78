// Stand-in for SoLoader's recovery strategy interface.
package recovery;

import com.facebook.soloader.A_2;

public interface ErrorSink {
    boolean recoverBaseApk(UnsatisfiedLinkError error, A_2[] sources);
}
