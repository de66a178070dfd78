// Stand-in for the image pipeline's stats tracker (a new one per pipeline).
package stats;

public final class Tracker {
}
