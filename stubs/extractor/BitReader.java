// Stand-in for the media library's bit reader over a byte array (most significant bit first).
package extractor;

public final class BitReader {
    public final byte[] data;
    private final int limit;
    private int position;

    // limit is the number of bytes of data that may be read.
    public BitReader(int limit, byte[] data) {
        this.limit = limit;
        this.data = data;
    }

    public void setPosition(int bytePosition) {
        position = bytePosition * 8;
    }

    public void skipBits(int count) {
        position += count;
        if (position > limit * 8) {
            throw new IllegalStateException("Read past the limit");
        }
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[(position + i) / 8] >> (7 - (position + i) % 8)) & 1;
            value = (value << 1) | bit;
        }
        skipBits(count);
        return value;
    }
}
