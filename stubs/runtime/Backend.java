// Stand-in for the event transport's backend (plain, no Google service): it keeps every encoded
// event it is sent, as the log service would receive them.
package runtime;

import java.util.ArrayList;
import java.util.List;

public final class Backend {
    public final List<byte[]> sent = new ArrayList<>();

    public synchronized void send(byte[] payload) {
        sent.add(payload);
    }
}
