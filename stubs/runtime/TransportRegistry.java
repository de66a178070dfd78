// Stand-in for the event transport runtime: one per application (a new application, as each
// Robolectric test has, gets a new one), with the backend its transports send to.
package runtime;

import android.content.Context;
import destinations.Target;
import support.ProducerFactory;

public final class TransportRegistry {
    private static TransportRegistry instance;

    public final Backend backend = new Backend();
    private final Context context;

    private TransportRegistry(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TransportRegistry(application);
        }
    }

    public static synchronized TransportRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public ProducerFactory newFactory(Target target) {
        return new ProducerFactory(backend, target.encodings, this);
    }
}
