package com.sankuai.xm.login.net;

import com.sankuai.xm.login.net.mempool.heap.TiHeapByteBuffer;

/**
 * Events of one link of a NetLinkQueue, called on the queue's threads.
 */
public interface INetLinkHandler {
    void onConnected(int linkId, int socketErrorCode);

    /** socketErrorCode is 0 when the peer closed the link, -1 on a socket error. */
    void onDisconnected(int linkId, int socketErrorCode, int internalErrorCode);

    /** One whole packet, header included. */
    void onData(int linkId, TiHeapByteBuffer buffer);

    /** A packet longer than NetLinkQueue.MAX_PACKET_SIZE was not sent. */
    void onRequestOverLimit(int linkId, String remoteIP, byte[] data, int offset, int length);

    void onTimeout(int linkId, int connId);
}
