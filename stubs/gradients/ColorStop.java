// Stand-in for React Native's color stop: a color (null for a hint) and a position (null when
// not given).
package gradients;

public final class ColorStop {
    public final Integer color;
    public final Float position;

    public ColorStop(Integer color, Float position) {
        this.color = color;
        this.position = position;
    }
}
