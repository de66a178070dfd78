// Stand-in for React Native's permission-result callback: hands the result to the listener that
// the delegate keeps, and drops the listener once it is done.
package s3;

import P3.m_2;

public final class e_2 {
    public final D7.e_2 delegate;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public e_2(D7.e_2 delegate, int requestCode, String[] permissions, int[] grantResults) {
        this.delegate = delegate;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public void invoke() {
        m_2 listener = (m_2) delegate.c;
        if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            delegate.c = null;
        }
    }
}
