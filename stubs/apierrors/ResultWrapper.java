// Stand-in for Google Play services' ApiException: the failure a status reports.
package apierrors;

import com.google.android.gms.common.api.Status;

public final class ResultWrapper extends Exception {
    public final Status status;

    public ResultWrapper(Status status) {
        super(status.toString());
        this.status = status;
    }
}
