package com.sankuai.xm.base.proto.protobase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A packet of the IM long connection. A subclass pushes its fields and then calls
 * super.marshall(), which puts the header in front; to read, super.unmarshall(bytes) takes the
 * header off and the subclass pops its fields in the order they were pushed.
 * <p>
 * Wire format, big-endian: header = int total length (header included), int URI; then the fields.
 * string16 = unsigned short byte count + UTF-8 bytes; bytes = int count + bytes; arrays and maps =
 * int count + items. A map's keys and values are written by their type (Byte, Short or Integer)
 * and read back by the type of the sample values given to popMap.
 */
public class ProtoPacket {
    public static final int HEADER_LENGTH = 8;

    private int mUri;
    private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
    private final DataOutputStream mOut = new DataOutputStream(mBody);
    private ByteBuffer mIn;

    public int getUri() {
        return mUri;
    }

    public void setUri(int uri) {
        mUri = uri;
    }

    protected int headerLength() {
        return HEADER_LENGTH;
    }

    protected void writeHeader(ByteBuffer buffer, int totalLength) {
        buffer.putInt(totalLength);
        buffer.putInt(mUri);
    }

    protected void readHeader(ByteBuffer buffer) {
        buffer.getInt();
        mUri = buffer.getInt();
    }

    /**
     * The header followed by the fields pushed so far; the pushed fields are then cleared.
     */
    public byte[] marshall() {
        byte[] body = mBody.toByteArray();
        mBody.reset();
        ByteBuffer buffer = ByteBuffer.allocate(headerLength() + body.length);
        writeHeader(buffer, headerLength() + body.length);
        buffer.put(body);
        return buffer.array();
    }

    public void unmarshall(byte[] data) {
        mIn = ByteBuffer.wrap(data);
        readHeader(mIn);
    }

    public void pushByte(byte value) {
        try {
            mOut.writeByte(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void pushShort(short value) {
        try {
            mOut.writeShort(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void pushInt(int value) {
        try {
            mOut.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void pushInt64(long value) {
        try {
            mOut.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * null is written as "".
     */
    public void pushString16(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("string16 longer than 65535 bytes");
        }
        pushShort((short) bytes.length);
        try {
            mOut.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * null is written as no bytes.
     */
    public void pushBytes(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        pushInt(bytes.length);
        try {
            mOut.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void pushInt64Array(long[] values) {
        long[] array = values == null ? new long[0] : values;
        pushInt(array.length);
        for (long value : array) {
            pushInt64(value);
        }
    }

    /**
     * null is written as an empty map.
     */
    public void pushMap(Map<?, ?> map) {
        if (map == null) {
            pushInt(0);
            return;
        }
        pushInt(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            pushObject(entry.getKey());
            pushObject(entry.getValue());
        }
    }

    private void pushObject(Object value) {
        if (value instanceof Byte) {
            pushByte((Byte) value);
        } else if (value instanceof Short) {
            pushShort((Short) value);
        } else if (value instanceof Integer) {
            pushInt((Integer) value);
        } else {
            throw new IllegalArgumentException("map item of unsupported type: " + value);
        }
    }

    public byte popByte() {
        return mIn.get();
    }

    public short popShort() {
        return mIn.getShort();
    }

    public int popInt() {
        return mIn.getInt();
    }

    public long popInt64() {
        return mIn.getLong();
    }

    public String popString16() {
        byte[] bytes = new byte[popShort() & 0xFFFF];
        mIn.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] popBytes() {
        byte[] bytes = new byte[popInt()];
        mIn.get(bytes);
        return bytes;
    }

    public byte[][] popBytesArray() {
        byte[][] values = new byte[popInt()][];
        for (int i = 0; i < values.length; i++) {
            values[i] = popBytes();
        }
        return values;
    }

    /**
     * Reads a map whose key and value types are those of keySample and valueSample, e.g.
     * popMap((short) 0, 0) for a Map&lt;Short, Integer&gt;. The result is a HashMap.
     */
    public <K, V> Map<K, V> popMap(K keySample, V valueSample) {
        int size = popInt();
        HashMap<K, V> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            K key = popObject(keySample);
            map.put(key, popObject(valueSample));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private <T> T popObject(T sample) {
        if (sample instanceof Byte) {
            return (T) Byte.valueOf(popByte());
        } else if (sample instanceof Short) {
            return (T) Short.valueOf(popShort());
        } else if (sample instanceof Integer) {
            return (T) Integer.valueOf(popInt());
        }
        throw new IllegalArgumentException("map item of unsupported type: " + sample);
    }
}
