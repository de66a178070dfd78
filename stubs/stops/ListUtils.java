// Stand-in for React Native's color stop resolution: positions given in pixels along the
// gradient line become fractions of its length; a missing first or last position is 0 or 1,
// missing ones between are spread evenly, and none may come before an earlier one.
package stops;

import gradients.ColorStop;
import java.util.ArrayList;

public final class ListUtils {
    public static ArrayList resolve(ArrayList stops, float length) {
        int count = stops.size();
        Float[] positions = new Float[count];
        float largest = 0f;
        for (int i = 0; i < count; i++) {
            Float position = ((ColorStop) stops.get(i)).position;
            if (position == null && (i == 0 || i == count - 1)) {
                position = i == 0 ? 0f : 1f;
            } else if (position != null) {
                position = position / length;
            }
            if (position != null) {
                largest = Math.max(largest, position);
                positions[i] = largest;
            }
        }
        for (int i = 1; i < count; i++) {
            if (positions[i] == null) {
                int next = i;
                while (positions[next] == null) {
                    next++;
                }
                float step = (positions[next] - positions[i - 1]) / (next - i + 1);
                for (; i < next; i++) {
                    positions[i] = positions[i - 1] + step;
                }
            }
        }
        ArrayList resolved = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            resolved.add(new ColorStop(((ColorStop) stops.get(i)).color, positions[i]));
        }
        return resolved;
    }
}
