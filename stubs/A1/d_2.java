// Stand-in for AndroidX's SavedStateRegistry (plain): providers by key.
package A1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d_2 {
    public final Map<String, Object> providers = new LinkedHashMap<>();

    public final void j(String key, Object provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
