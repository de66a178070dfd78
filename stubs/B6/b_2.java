// Stand-in for the AndroidX object an activity keeps in its retained holder (plain).
package B6;

public final class b_2 {
}
