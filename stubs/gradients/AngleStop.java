// Stand-in for React Native's gradient direction given as a corner keyword.
package gradients;

import shapes.Gradient;

public final class AngleStop extends Gradient {
    public final Angle direction;

    public AngleStop(Angle direction) {
        this.direction = direction;
    }
}
