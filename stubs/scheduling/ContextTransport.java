// Stand-in for the event transport's scheduler: the application context it schedules in and the
// transport factory whose events it uploads.
package scheduling;

import android.content.Context;
import support.ProducerFactory;

public final class ContextTransport {
    public final Context context;
    public final ProducerFactory factory;

    public ContextTransport(Context context, ProducerFactory factory) {
        this.context = context;
        this.factory = factory;
    }
}
