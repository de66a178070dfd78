// Stand-in for the event transport's destination: the encodings it takes.
package destinations;

import encodings.Encoding;
import java.util.Set;

public final class Target {
    public static final Target DEFAULT = new Target(Set.of(new Encoding("proto"), new Encoding("json")));

    public final Set<Encoding> encodings;

    public Target(Set<Encoding> encodings) {
        this.encodings = encodings;
    }
}
