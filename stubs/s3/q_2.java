// Stand-in for React Native's ReactRootView of the old architecture (plain): t is its running flag.
package s3;

public final class q_2 {
    public boolean t;
}
