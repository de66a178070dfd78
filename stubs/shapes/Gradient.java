// Stand-in for React Native's gradient direction: an angle (LinearStop) or a corner keyword
// (AngleStop).
package shapes;

public abstract class Gradient {
}
