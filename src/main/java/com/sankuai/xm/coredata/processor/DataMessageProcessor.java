package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.retry.DataRetryController;

/**
 * Sends data messages through the connection's Sender and resends each one on its retry timer
 * until the server's result arrives (onSendDataMessageResult) or the timer gives up with
 * RES_TIMEOUT. The result goes to the Callback: onSuccess with the message, or onFailure with the
 * code and the message's uuid.
 */
public class DataMessageProcessor {
    public static final int RES_SUCCESS = 0;
    public static final int RES_TIMEOUT = 10020;

    /**
     * The long connection that carries data messages.
     */
    public interface Sender {
        void send(DataMessage dataMessage);
    }

    private final Sender mSender;
    private final Callback<DataMessage> mCallback;
    private final DataRetryController mRetryController;

    public DataMessageProcessor(Sender sender, Callback<DataMessage> callback) {
        mSender = sender;
        mCallback = callback;
        mRetryController = new DataRetryController(this);
    }

    /**
     * Sends the message; a message not yet waiting for its result starts its retry timer.
     */
    public void sendDataMessage(DataMessage dataMessage) {
        if (mRetryController.getDataMessage(dataMessage.getMsgUuid()) == null) {
            mRetryController.addTimer(dataMessage);
        }
        mSender.send(dataMessage);
    }

    /**
     * The result of a message: from the server, or RES_TIMEOUT from the retry timer. A result for
     * a message that is no longer waiting is dropped.
     */
    public void onSendDataMessageResult(int code, String uuid, long msgId, long cts) {
        DataMessage dataMessage = mRetryController.getDataMessage(uuid);
        if (code != RES_TIMEOUT) {
            if (dataMessage == null) {
                return;
            }
            mRetryController.removeTimer(dataMessage);
        }
        if (code == RES_SUCCESS) {
            dataMessage.setCts(cts);
            mCallback.onSuccess(dataMessage);
        } else {
            mCallback.onFailure(code, uuid);
        }
    }
}
