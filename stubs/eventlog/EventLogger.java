// Stand-in for Play Billing's event logger: sends each event through its transport, unless
// setting the transport up failed.
package eventlog;

import com.google.android.gms.internal.play_billing.j2_2;
import support.ProducerFactory;

public final class EventLogger {
    public boolean disabled;
    public Object transport;

    public void log(j2_2 event) {
        if (disabled) {
            return;
        }
        ((ProducerFactory) transport).send(event);
    }
}
