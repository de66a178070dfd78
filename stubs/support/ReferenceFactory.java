// Stand-in for the image library's closeable reference factory: the leak handler its references
// get.
package support;

import leaks.Factory;

public final class ReferenceFactory {
    public final Object leakHandler;

    public ReferenceFactory(Factory leakHandler) {
        this.leakHandler = leakHandler;
    }
}
