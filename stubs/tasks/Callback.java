// Stand-in for Google Play services' task completion source: a pending call that can be failed.
package tasks;

import apierrors.ResultWrapper;

public interface Callback {
    void reportError(ResultWrapper error);
}
