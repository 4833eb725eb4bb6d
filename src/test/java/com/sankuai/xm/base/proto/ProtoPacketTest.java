/*
 * Tests the long connection's binary packets. Outgoing packets are encoded with marshall and
 * decoded with unmarshall into a fresh instance, then compared through toString or field by field.
 * Incoming packets are built by hand with ProtoPacket or ProtoPacketV2 push calls, in the order a
 * server would write them, and decoded by the packet class. A few outgoing packets are also read
 * back with pop calls, which fixes their exact field order. The builder packets are reused after
 * each marshall, so the tests rely on marshall leaving the next packet empty.
 */
package com.sankuai.xm.base.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.proto.ack.PKFAckMsgs;
import com.sankuai.xm.base.proto.mrakread.PIMMarkRead;
import com.sankuai.xm.base.proto.mrakread.PIMMarkReads;
import com.sankuai.xm.base.proto.mrakread.PPubMarkRead;
import com.sankuai.xm.base.proto.mrakread.PPubMarkReads;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;
import com.sankuai.xm.base.proto.protosingal.PCloseOtherClients;
import com.sankuai.xm.base.proto.protosingal.PCloseOtherClientsAck;
import com.sankuai.xm.base.proto.protosingal.PLoginByUidRes;
import com.sankuai.xm.base.proto.protosingal.PLoginReconnect;
import com.sankuai.xm.base.proto.protosingal.PLoginVisitorRes;
import com.sankuai.xm.base.proto.receipt.PIMReceiptGroupMsg;
import com.sankuai.xm.base.proto.receipt.PIMReceiptMsg;
import com.sankuai.xm.base.proto.receipt.PReceiptMsgRes;
import com.sankuai.xm.base.proto.send.PBaseSendMsgReq;
import com.sankuai.xm.base.proto.send.PKFSendMsgKFReq;
import com.sankuai.xm.base.proto.send.PKFSendMsgKFRes;
import com.sankuai.xm.base.proto.send.PKFSendMsgReq;
import com.sankuai.xm.base.proto.send.PKFSendMsgRes;
import com.sankuai.xm.base.proto.send.PKFSyncReadKFItem;
import com.sankuai.xm.base.proto.syncread.PKFSyncReadItem;
import com.sankuai.xm.login.proto.PKickOff;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Each packet of the long connection, encoded and decoded back to the same fields. */
public class ProtoPacketTest {

    /** Reads the fields of an encoded packet the way a receiver of it would. */
    private static ProtoPacket read(byte[] data) {
        // unmarshall only loads the bytes here. The caller then pops fields in the order they were
        // written, so a pop of the wrong type or in the wrong order reads wrong values.
        ProtoPacket packet = new ProtoPacket();
        packet.unmarshall(data);
        return packet;
    }

    @Test
    public void sendRequestsRoundTrip() {
        // Both send request types are filled through their shared base class, so the same values
        // are checked for each.
        PKFSendMsgReq req = new PKFSendMsgReq();
        fill(req);
        PKFSendMsgReq back = new PKFSendMsgReq();
        // Equal toString output stands for equal fields; assertSameMessage also checks a few
        // fields directly in case toString leaves them out.
        back.unmarshall(req.marshall());
        assertSameMessage(req, back);

        PKFSendMsgKFReq kf = new PKFSendMsgKFReq();
        fill(kf);
        // bid and pushType exist only on the KF request, so they are set after fill and checked
        // separately.
        kf.bid = 77L;
        kf.pushType = 3;
        PKFSendMsgKFReq kfBack = new PKFSendMsgKFReq();
        kfBack.unmarshall(kf.marshall());
        assertSameMessage(kf, kfBack);
        assertEquals(77L, kfBack.bid);
        assertEquals(3, kfBack.pushType);
    }

    private static void fill(PBaseSendMsgReq req) {
        req.deviceType = 4;
        // Non-ASCII characters in the uuid and name check that multibyte text survives the string
        // encoding.
        req.msgUuid = "uuid-消息";
        // 1L << 40 is 1099511627776, above the int range, so a msgId cut to 32 bits would come
        // back wrong.
        req.msgId = 1L << 40;
        req.fromUid = 11;
        req.toUid = 12;
        req.toAppId = 5;
        req.type = 2;
        req.message = new byte[]{1, 2, 3};
        req.fromName = "张三";
        req.cts = 1700000000000L;
        req.direction = 1;
        req.retries = 2;
        req.extension = "{\"a\":1}";
        req.channel = 1001;
    }

    private static void assertSameMessage(PBaseSendMsgReq a, PBaseSendMsgReq b) {
        assertEquals(a.toString(), b.toString());
        assertEquals("张三", b.fromName);
        assertEquals(2, b.retries);
        assertEquals(1, b.direction);
    }

    @Test
    public void sendResponsesDecode() {
        // The response body is an int rescode, the uuid string, msgId and cts as int64, and
        // deviceType as a byte.
        ProtoPacket server = new ProtoPacket();
        server.pushInt(0);
        server.pushString16("u1");
        server.pushInt64(99L);
        server.pushInt64(123L);
        server.pushByte((byte) 4);
        byte[] data = server.marshall();
        PKFSendMsgRes res = new PKFSendMsgRes();
        res.unmarshall(data);
        PKFSendMsgKFRes kfRes = new PKFSendMsgKFRes();
        // Both response types decode the same bytes to the same values, which shows they share one
        // field layout.
        kfRes.unmarshall(data);
        for (com.sankuai.xm.base.proto.send.PBaseSendMsgRes r : new com.sankuai.xm.base.proto.send.PBaseSendMsgRes[]{res, kfRes}) {
            assertEquals(0, r.rescode);
            assertEquals("u1", r.msgUuid);
            assertEquals(99L, r.msgId);
            assertEquals(123L, r.cts);
            assertEquals(4, r.deviceType);
        }
    }

    @Test
    public void syncReadItemsRoundTrip() {
        PKFSyncReadItem item = new PKFSyncReadItem();
        item.setChatId(1);
        item.setPeerUid(2);
        item.setPeerAppId((short) 3);
        item.setSts(4);
        item.setChannel((short) 5);
        PKFSyncReadItem back = new PKFSyncReadItem();
        back.unmarshall(item.marshall());
        assertEquals(item.toString(), back.toString());

        // The KF sync-read item is checked the same way, plus a direct read of sts.
        PKFSyncReadKFItem kf = new PKFSyncReadKFItem();
        kf.setChatId(6);
        kf.setPeerUid(7);
        kf.setPeerAppId((short) 8);
        kf.setSts(9);
        kf.setChannel((short) 10);
        PKFSyncReadKFItem kfBack = new PKFSyncReadKFItem();
        kfBack.unmarshall(kf.marshall());
        assertEquals(kf.toString(), kfBack.toString());
        assertEquals(9, kfBack.getSts());
    }

    @Test
    public void closeOtherClientsAndAckRoundTrip() {
        PCloseOtherClients close = new PCloseOtherClients();
        close.setUid(42);
        close.setDeviceType((short) 1);
        close.setCloseDevices((short) 6);
        PCloseOtherClients closeBack = new PCloseOtherClients();
        closeBack.unmarshall(close.marshall());
        // The URI is read from the decoded copy, so each packet type is tied to its own value.
        assertEquals(0x3006C, closeBack.getUri());
        assertEquals(close.toString(), closeBack.toString());

        PCloseOtherClientsAck ack = new PCloseOtherClientsAck();
        // The ack's result map is keyed by a byte, and the decoded map must equal it entry for
        // entry.
        ack.res = new HashMap<>();
        ack.res.put((byte) 1, PCloseOtherClientsAck.ResDef.RES_SUCCESS);
        ack.res.put((byte) 2, PCloseOtherClientsAck.ResDef.RES_OFFLINE);
        PCloseOtherClientsAck ackBack = new PCloseOtherClientsAck();
        ackBack.unmarshall(ack.marshall());
        assertEquals(0x3006D, ackBack.getUri());
        assertEquals(ack.res, ackBack.getRes());

        // PKickOff from the login package round-trips its uid and device string.
        PKickOff kickOff = new PKickOff();
        kickOff.uid = 1001;
        kickOff.deviceData = "phone-2";
        PKickOff kickOffBack = new PKickOff();
        kickOffBack.unmarshall(kickOff.marshall());
        assertEquals(1001, kickOffBack.uid);
        assertEquals("phone-2", kickOffBack.deviceData);
    }

    @Test
    public void acksAndReceiptsEncode() {
        PKFAckMsgs ack = new PKFAckMsgs();
        ack.deviceType = 4;
        ack.uid = 10;
        ack.msgIds = new long[]{100, 200};
        // Popped in order, the ack body is a deviceType byte, the uid as int64, an int count of
        // ids, and then each id as int64.
        ProtoPacket in = read(ack.marshall());
        assertEquals(4, in.popByte());
        assertEquals(10, in.popInt64());
        assertEquals(2, in.popInt());
        assertEquals(100, in.popInt64());
        assertEquals(200, in.popInt64());
        PKFAckMsgs ackBack = new PKFAckMsgs();
        ackBack.unmarshall(ack.marshall());
        assertEquals(4, ackBack.deviceType);
        assertEquals(10, ackBack.uid);
        assertArrayEquals(new long[]{100, 200}, ackBack.msgIds);

        PIMReceiptMsg receipt = new PIMReceiptMsg();
        receipt.setMsgUuid("r1");
        receipt.setFromUid(1);
        receipt.setToUid(2);
        receipt.setMsgId(3);
        receipt.setCts(4);
        receipt.setDeviceType((byte) 5);
        receipt.setChannel((short) 6);
        in = read(receipt.marshall());
        assertEquals("r1", in.popString16());
        // fromUid, toUid, msgId and cts are each written as int64, in that order, before the
        // deviceType byte and the channel short.
        assertArrayEquals(new long[]{1, 2, 3, 4}, new long[]{in.popInt64(), in.popInt64(), in.popInt64(), in.popInt64()});
        assertEquals(5, in.popByte());
        assertEquals(6, in.popShort());

        PIMReceiptGroupMsg group = new PIMReceiptGroupMsg();
        group.setMsgUuid("g1");
        group.setFromUid(1);
        group.setToGuid(9);
        group.setToUid(2);
        group.setMsgId(3);
        group.setCts(4);
        group.setDeviceType((byte) 5);
        group.setChannel((short) 6);
        in = read(group.marshall());
        assertEquals("g1", in.popString16());
        // The group receipt puts toGuid between fromUid and toUid; the rest of its layout matches
        // the single receipt.
        assertArrayEquals(new long[]{1, 9, 2, 3, 4}, new long[]{in.popInt64(), in.popInt64(), in.popInt64(), in.popInt64(), in.popInt64()});
        assertEquals(5, in.popByte());
        assertEquals(6, in.popShort());
    }

    @Test
    public void receivedPacketsDecode() {
        // A received receipt reply is laid out as the uuid, msgId, cts, the deviceType byte, and
        // fromUid last.
        ProtoPacket server = new ProtoPacket();
        server.pushString16("r1");
        server.pushInt64(3);
        server.pushInt64(4);
        server.pushByte((byte) 5);
        server.pushInt64(1);
        PReceiptMsgRes receiptRes = new PReceiptMsgRes();
        receiptRes.unmarshall(server.marshall());
        assertEquals("r1", receiptRes.getMsgUuid());
        assertEquals(3, receiptRes.getMsgId());
        assertEquals(4, receiptRes.getCts());
        assertEquals(5, receiptRes.getDeviceType());
        assertEquals(1, receiptRes.getFromUid());

        // The builder is reused after marshall, and the reconnect bytes decode to just these two
        // values. The rescode assertion fixes RES_SERVER_DOWNGRADE at 37.
        server.pushInt(PLoginReconnect.RES_SERVER_DOWNGRADE);
        server.pushShort((short) 30);
        PLoginReconnect reconnect = new PLoginReconnect();
        reconnect.unmarshall(server.marshall());
        assertEquals(37, reconnect.rescode);
        assertEquals(30, reconnect.delay);

        // Only some broadcast fields are asserted. The others are still pushed, so the asserted
        // ones sit where the decoder reads them.
        server.pushByte((byte) 4);
        server.pushString16("b1");
        server.pushInt64(8);
        server.pushInt64(9);
        server.pushShort((short) 2);
        server.pushInt(1);
        server.pushBytes(new byte[]{7, 7});
        server.pushInt64(10);
        server.pushInt(0);
        server.pushInt(5);
        server.pushString16("ext");
        // A byte of -1 reads back as -1 from getToDeviceTypes, so the value keeps its sign.
        server.pushByte((byte) -1);
        PPubBoardcastMsgReq broadcast = new PPubBoardcastMsgReq();
        broadcast.unmarshall(server.marshall());
        assertEquals("b1", broadcast.getMsgUuid());
        assertEquals(9, broadcast.getFromUid());
        assertArrayEquals(new byte[]{7, 7}, broadcast.getMessage());
        assertEquals(5, broadcast.getDelta());
        assertEquals("ext", broadcast.getExtension());
        assertEquals(-1, broadcast.getToDeviceTypes());
    }

    @Test
    public void markReadListsCarryEncodedEntries() {
        // One IM mark-read entry: chatId as int64, a byte, chatAppId as a short, another byte, and
        // channel as a short. marshall returns these as the bytes of one entry.
        ProtoPacket server = new ProtoPacket();
        server.pushInt64(1000);
        server.pushByte((byte) 2);
        server.pushShort((short) 3);
        server.pushByte((byte) 1);
        server.pushShort((short) 4);
        byte[] imEntry = server.marshall();
        // The public-account entry: two leading fields, then chatId and peerUid as int64, a byte,
        // and channel as a short.
        server.pushInt64(5);
        server.pushByte((byte) 4);
        server.pushInt64(2000);
        server.pushInt64(3000);
        server.pushByte((byte) 1);
        server.pushShort((short) 6);
        byte[] pubEntry = server.marshall();

        // The IM list header is a uid as int64, a byte and an int count, followed by each entry
        // pushed as a byte array.
        server.pushInt64(5);
        server.pushByte((byte) 4);
        server.pushInt(2);
        server.pushBytes(imEntry);
        server.pushBytes(imEntry);
        PIMMarkReads imList = new PIMMarkReads();
        imList.unmarshall(server.marshall());
        assertEquals(2, imList.getMarkReads().length);
        PIMMarkRead im = new PIMMarkRead();
        // Each element of getMarkReads is one entry's bytes and is decoded by its own PIMMarkRead;
        // the second copy is the one checked.
        im.unmarshall(imList.getMarkReads()[1]);
        assertEquals(1000, im.getChatId());
        assertEquals(3, im.getChatAppId());
        assertEquals(4, im.getChannel());

        server.pushInt64(5);
        server.pushByte((byte) 4);
        server.pushInt(1);
        server.pushBytes(pubEntry);
        PPubMarkReads pubList = new PPubMarkReads();
        pubList.unmarshall(server.marshall());
        assertEquals(5, pubList.getUid());
        PPubMarkRead pub = new PPubMarkRead();
        pub.unmarshall(pubList.getMarkReads()[0]);
        assertEquals(2000, pub.getChatId());
        assertEquals(3000, pub.getPeerUid());
        assertEquals(6, pub.getChannel());
    }

    @Test
    public void loginResponsesDecodeTheirChannelMaps() {
        Map<Short, Integer> channels = new HashMap<>();
        channels.put((short) 1, 10);
        channels.put((short) 2, 20);
        // Login replies use ProtoPacketV2, whose pushMap writes the map that the reply decodes
        // into channelMap.
        ProtoPacketV2 server = new ProtoPacketV2();
        server.pushInt(0);
        server.pushInt64(123);
        server.pushString16("cookie");
        server.pushString16("last");
        server.pushString16("al");
        server.pushMap(channels);
        PLoginByUidRes byUid = new PLoginByUidRes();
        byUid.unmarshall(server.marshall());
        assertEquals(123, byUid.uid);
        assertEquals("cookie", byUid.cookie);
        assertEquals("al", byUid.alToken);
        assertEquals(channels, byUid.channelMap);

        server.pushInt(0);
        server.pushInt64(456);
        server.pushString16("xsid");
        server.pushString16("last");
        server.pushString16("al");
        server.pushMap(channels);
        // The visitor reply has the same layout, with xsid in the place of the cookie.
        PLoginVisitorRes visitor = new PLoginVisitorRes();
        visitor.unmarshall(server.marshall());
        assertEquals(456, visitor.uid);
        assertEquals("xsid", visitor.xsid);
        assertEquals(channels, visitor.channelMap);
    }

    @Test(expected = IllegalArgumentException.class)
    public void versionOnePacketIsNotReadAsVersionTwo() {
        ProtoPacket server = new ProtoPacket();
        // Bytes framed by the plain ProtoPacket are expected to be rejected by the V2 reply with
        // IllegalArgumentException, not misread.
        server.pushInt(0);
        new PLoginByUidRes().unmarshall(server.marshall());
    }
}
