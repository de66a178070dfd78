// Stand-in for React Native's gradient direction given as an angle in degrees (0 points up,
// 90 right).
package gradients;

import shapes.Gradient;

public final class LinearStop extends Gradient {
    public final double angle;

    public LinearStop(double angle) {
        this.angle = angle;
    }
}
