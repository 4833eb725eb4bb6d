package com.sankuai.xm.login.net.mempool.heap;

/**
 * The bytes of one packet received on a link.
 */
public class TiHeapByteBuffer {
    private final byte[] mData;

    public TiHeapByteBuffer(byte[] data) {
        mData = data;
    }

    public byte[] array() {
        return mData;
    }
}
