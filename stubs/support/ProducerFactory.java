// Stand-in for the event transport's factory and transport: made by the registry it lists its
// target's encodings; made with an encoding and a transform it sends events to the backend.
package support;

import encodings.Encoding;
import java.util.Set;
import runtime.Backend;
import runtime.TransportRegistry;
import transforms.Transformer;

public final class ProducerFactory {
    public Object backend;
    public Object registry;
    public Object supportedEncodings;
    private Transformer transformer;

    public ProducerFactory(Backend backend, Set<Encoding> supportedEncodings, TransportRegistry registry) {
        this.backend = backend;
        this.supportedEncodings = supportedEncodings;
        this.registry = registry;
    }

    // The encoding is one the factory listed; the transform makes the payload in it.
    public ProducerFactory(Backend backend, Encoding encoding, Transformer transformer, TransportRegistry registry) {
        this.backend = backend;
        this.transformer = transformer;
        this.registry = registry;
    }

    public void send(Object event) {
        ((Backend) backend).send(transformer.apply(event));
    }
}
