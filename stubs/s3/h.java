// Stand-in for React Native's ReactHost type.
package s3;

public interface h {
}
