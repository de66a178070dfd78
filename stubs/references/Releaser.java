// Stand-in for the image library's resource releaser interface.
package references;

public interface Releaser {
    void releaseReference(Object value);
}
