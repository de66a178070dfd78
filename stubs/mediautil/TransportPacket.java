// Stand-in for the media library's parsable byte array: a read position over the bytes of a
// section.
package mediautil;

public final class TransportPacket {
    private final byte[] data;
    private int position;

    public TransportPacket(byte[] data) {
        this.data = data;
    }

    public int bytesLeft() {
        return data.length - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 255;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void readBytes(byte[] buffer, int offset, int count) {
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
    }
}
