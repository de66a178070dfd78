// Stand-in for React Native's bridgeless state tracker: records each host step.
package E6;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    public final List<String> entries = new CopyOnWriteArrayList<>();

    public void a(String method, String message) {
        entries.add(message == null ? method : method + ": " + message);
    }
}
