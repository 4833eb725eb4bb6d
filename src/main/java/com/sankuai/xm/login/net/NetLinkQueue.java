/*
 * Opens TCP links and turns their byte streams into whole packets for an INetLinkHandler. create
 * registers a Link under a fresh id. connect starts a daemon thread that connects, reports
 * onConnected, then loops on readPacket and onData until the stream ends or fails. mLinks is the
 * shared state: a link counts as open only while its id still maps to that same Link object, and
 * whichever of close or the reader thread removes it first decides whether onDisconnected is sent.
 * Timeouts run on one lazily started daemon timer thread.
 */
package com.sankuai.xm.login.net;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.net.mempool.heap.TiHeapByteBuffer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TCP links by id. Each link connects and reads on a thread of its own and hands its handler whole
 * packets: the framing is ProtoPacket's header, whose first int is the packet's total length. A link
 * has at most one timeout at a time. After close no event of that link is delivered.
 */
public class NetLinkQueue {
    /**
     * Upper bound both for outgoing packets in send and for incoming lengths in readPacket:
     * 1,048,576 bytes.
     */
    public static final int MAX_PACKET_SIZE = 1024 * 1024;

    /**
     * Static, so ids are unique across every queue in the process, IPSpeedSocketQueue's included;
     * the first id is 1.
     */
    private static final AtomicInteger sNextLinkId = new AtomicInteger(1);

    private final Map<Integer, Link> mLinks = new ConcurrentHashMap<>();
    private ScheduledExecutorService mTimer;

    private static class Link {
        final INetLinkHandler handler;
        final boolean tcpNoDelay;
        /**
         * Set by the reader thread; volatile so that send and close on other threads see it.
         */
        volatile Socket socket;
        volatile ScheduledFuture<?> timeout;
        volatile String remoteIP = "";

        Link(INetLinkHandler handler, boolean tcpNoDelay) {
            this.handler = handler;
            this.tcpNoDelay = tcpNoDelay;
        }
    }

    /**
     * Synchronized so that concurrent callers share one timer; addTimeout calls it itself, so an
     * explicit start is optional.
     */
    public synchronized void start() {
        if (mTimer == null) {
            mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "xm-link-timer");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public int create(boolean tcpNoDelay, INetLinkHandler handler) {
        int linkId = sNextLinkId.getAndIncrement();
        mLinks.put(linkId, new Link(handler, tcpNoDelay));
        return linkId;
    }

    /**
     * Connects in the background; the port is unsigned.
     */
    public void connect(final int linkId, final String ip, final short port) {
        // An id that was never created or is already closed is ignored, and no event is sent.
        final Link link = mLinks.get(linkId);
        if (link == null) {
            return;
        }
        link.remoteIP = ip;
        // The port is widened through & 0xFFFF, so a short of -1 becomes port 65535 rather than a
        // negative port.
        Thread thread = new Thread(() -> run(linkId, link, ip, port & 0xFFFF), "xm-link-" + linkId);
        thread.setDaemon(true);
        thread.start();
    }

    private void run(int linkId, Link link, String ip, int port) {
        // Published on the link before connecting, so close and send can reach the socket as soon
        // as it exists.
        Socket socket = new Socket();
        link.socket = socket;
        try {
            socket.setTcpNoDelay(link.tcpNoDelay);
            socket.connect(new InetSocketAddress(ip, port));
            // A close during connect has already removed the link, so no onConnected follows.
            if (!isOpen(linkId, link)) {
                return;
            }
            link.handler.onConnected(linkId, 0);
            InputStream in = socket.getInputStream();
            byte[] packet;
            while ((packet = readPacket(in)) != null) {
                // Checked for each packet, so data read after close is dropped.
                if (!isOpen(linkId, link)) {
                    return;
                }
                link.handler.onData(linkId, new TiHeapByteBuffer(packet));
            }
            // Conditional remove: onDisconnected(id, 0, 0) for a clean end of stream is reported
            // only if close has not already taken the link out.
            if (mLinks.remove(linkId, link)) {
                link.handler.onDisconnected(linkId, 0, 0);
            }
        } catch (IOException e) {
            // Any IO failure lands here, including a truncated or out-of-range packet from
            // readPacket; it reports -1 unless close got there first.
            if (mLinks.remove(linkId, link)) {
                CoreLog.i("NetLinkQueue::run link %d %s:%d %s", linkId, ip, port, e.toString());
                link.handler.onDisconnected(linkId, -1, 0);
            }
        } finally {
            // Runs on every exit path, so the socket and any pending timeout never outlive the
            // reader thread.
            closeQuietly(socket);
            cancelTimeout(link);
        }
    }

    private boolean isOpen(int linkId, Link link) {
        return mLinks.get(linkId) == link;
    }

    /**
     * Writes one packet; false when the link is not connected or the write failed (the link then
     * disconnects).
     */
    public boolean send(int linkId, byte[] data) {
        Link link = mLinks.get(linkId);
        Socket socket = link == null ? null : link.socket;
        // isConnected stays false until the background connect succeeds, so a send made before
        // then returns false at once.
        if (socket == null || !socket.isConnected()) {
            return false;
        }
        // The handler is told about the oversized packet, but the link stays up.
        if (data.length > MAX_PACKET_SIZE) {
            link.handler.onRequestOverLimit(linkId, link.remoteIP, data, 0, data.length);
            return false;
        }
        try {
            // Locks on the Link so that two threads sending on one link cannot interleave their
            // bytes.
            synchronized (link) {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            // Closing the socket makes the blocked read in run throw; that thread then removes the
            // link and reports onDisconnected with -1.
            closeQuietly(socket);
            return false;
        }
    }

    public void addTimeout(final int linkId, final int connId, long millis) {
        final Link link = mLinks.get(linkId);
        if (link == null) {
            return;
        }
        start();
        // A new timeout replaces the previous one, which keeps at most one per link.
        cancelTimeout(link);
        link.timeout = mTimer.schedule(() -> {
            // Drops a timeout that fires after the link was closed or ended.
            if (isOpen(linkId, link)) {
                link.handler.onTimeout(linkId, connId);
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    public void removeTimeout(int linkId) {
        Link link = mLinks.get(linkId);
        if (link != null) {
            cancelTimeout(link);
        }
    }

    public void close(int linkId) {
        // Removing first is what suppresses later events, because run's isOpen checks and
        // conditional removes then fail.
        Link link = mLinks.remove(linkId);
        if (link != null) {
            cancelTimeout(link);
            closeQuietly(link.socket);
        }
    }

    private static void cancelTimeout(Link link) {
        ScheduledFuture<?> timeout = link.timeout;
        if (timeout != null) {
            // Passing false lets a timeout callback that is already running finish instead of
            // interrupting it.
            timeout.cancel(false);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Reads one packet, header included; null at the end of the stream between packets.
     */
    public static byte[] readPacket(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // The first byte is read alone, so a stream that ends cleanly between packets returns
        // null. An end inside a header or body makes readFully throw EOFException instead.
        int first = data.read();
        if (first < 0) {
            return null;
        }
        byte[] head = new byte[4];
        head[0] = (byte) first;
        data.readFully(head, 1, 3);
        // ByteBuffer reads big-endian. Bytes 00 00 01 00 give a length of 256, and that count
        // includes the four length bytes themselves.
        int length = ByteBuffer.wrap(head).getInt();
        // A bad length is thrown as EOFException, so run treats it like a broken stream and
        // disconnects the link.
        if (length < ProtoPacket.HEADER_LENGTH || length > MAX_PACKET_SIZE) {
            throw new EOFException("bad packet length " + length);
        }
        byte[] packet = new byte[length];
        System.arraycopy(head, 0, packet, 0, 4);
        // The remaining length - 4 bytes follow; for a length of 256 that is 252.
        data.readFully(packet, 4, length - 4);
        return packet;
    }

    public static int getUri(byte[] packet) {
        // The big-endian int at offset 4, right after the length field; the array needs at least
        // eight bytes.
        return ByteBuffer.wrap(packet).getInt(4);
    }
}
