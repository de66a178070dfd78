// Stand-in for the image library's leak handler of closeable references.
package leaks;

public interface Factory {
}
