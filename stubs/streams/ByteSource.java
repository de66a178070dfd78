// Stand-in for the I/O library's buffering: a buffered reader over a source.
package streams;

import java.io.BufferedInputStream;

public final class ByteSource {
    public static Object buffer(StreamSource source) {
        return new BufferedInputStream(source);
    }
}
