package instrument;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Builds the payload of one status packet (topic "applet"): the type byte, then fields in the instrument's byte order. */
public class Packet {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteOrder order;

    public Packet(int type, ByteOrder order) {
        this.order = order;
        out.write(type);
    }

    private Packet put(int size, ByteBuffer b) {
        out.write(b.array(), 0, size);
        return this;
    }

    private ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(order);
    }

    public Packet u8(int v) {
        out.write(v);
        return this;
    }

    public Packet u16(int v) {
        return put(2, buf(2).putShort((short) v));
    }

    public Packet u32(long v) {
        return put(4, buf(4).putInt((int) v));
    }

    public Packet i64(long v) {
        return put(8, buf(8).putLong(v));
    }

    public Packet f32(float v) {
        return put(4, buf(4).putFloat(v));
    }

    public Packet f64(double v) {
        return put(8, buf(8).putDouble(v));
    }

    /** u8 length, then the text. */
    public Packet str8(String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b.length);
        out.write(b, 0, b.length);
        return this;
    }

    /** The text in exactly n bytes, NUL-padded (cut if longer). */
    public Packet fixed(String s, int n) {
        byte[] b = new byte[n];
        byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(t, 0, b, 0, Math.min(n, t.length));
        return bytes(b);
    }

    public Packet bytes(byte[] b) {
        out.write(b, 0, b.length);
        return this;
    }

    /** n zero bytes. */
    public Packet zeros(int n) {
        return bytes(new byte[n]);
    }

    /** Names as a NUL-separated block: u16 name_max, u8 number, names (types 13, 15, 20). */
    public Packet names(java.util.Collection<String> names) {
        String all = String.join("\0", names);
        u16(all.length() + (names.isEmpty() ? 0 : 1)).u8(names.size());
        return fixed(all, all.length() + (names.isEmpty() ? 0 : 1));
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
