// Stand-in for the I/O library's byte source.
package streams;

import java.io.InputStream;

public abstract class StreamSource extends InputStream {
}
