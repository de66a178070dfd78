// Stand-in for the image pool's statistics (a new one per pipeline).
package imagepool;

public final class PoolStats {
}
