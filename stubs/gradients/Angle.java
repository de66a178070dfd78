// Stand-in for React Native's gradient corner keywords, in the order the code switches on.
package gradients;

public enum Angle {
    TO_TOP_RIGHT, TO_BOTTOM_RIGHT, TO_TOP_LEFT, TO_BOTTOM_LEFT
}
