/*
 * Drives DataMessageProcessor on Robolectric's paused main looper. The sender lambda records every
 * transmission into mSent, and the callback records each final outcome into mResults. Advancing
 * the looper clock then shows when resends fire and when the processor gives up.
 */
package com.sankuai.xm.coredata.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.processor.DataMessageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A data message resent every 30 s until the server answers, or given up on timeout. */
@RunWith(RobolectricTestRunner.class)
public class DataRetryControllerTest {
    private final List<DataMessage> mSent = new ArrayList<>();
    private final List<String> mResults = new ArrayList<>();
    private final DataMessageProcessor mProcessor = new DataMessageProcessor(mSent::add, new Callback<DataMessage>() {
        @Override
        public void onSuccess(DataMessage result) {
            mResults.add("ok " + result.getMsgUuid() + " " + result.getCts());
        }

        @Override
        public void onFailure(int code, String msg) {
            mResults.add(code + " " + msg);
        }
    });

    /**
     * Advances the main looper's virtual clock and runs every task posted to it that falls due in
     * that window; the retry timers are scheduled there.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void resentOnItsTimerThenGivenUp() {
        DataMessage message = new DataMessage();
        mProcessor.sendDataMessage(message);
        // Trace: the first send is at 0 s, there is no resend at 29 s, and the resend comes at 30
        // s. Sends at 60 s and 90 s make four, and at 120 s the timeout is reported instead of a
        // fifth send.
        assertEquals(1, mSent.size());
        idleSeconds(29);
        assertEquals(1, mSent.size());
        idleSeconds(1);
        assertEquals(2, mSent.size());
        assertSame(message, mSent.get(1));
        idleSeconds(60);
        assertEquals(4, mSent.size());
        assertEquals(0, mResults.size());
        idleSeconds(30);
        assertEquals(4, mSent.size());
        assertEquals(DataMessageProcessor.RES_TIMEOUT + " " + message.getMsgUuid(), mResults.get(0));
        // Two more minutes bring no second result, so the timeout is reported once.
        idleSeconds(120);
        assertEquals(1, mResults.size());
    }

    @Test
    public void theServersAnswerStopsTheResends() {
        DataMessage message = new DataMessage();
        mProcessor.sendDataMessage(message);
        idleSeconds(30);
        // The answer arrives after one resend, and its last argument is what the callback then
        // reports as the message's cts.
        mProcessor.onSendDataMessageResult(DataMessageProcessor.RES_SUCCESS, message.getMsgUuid(), 5L, 1234L);
        idleSeconds(300);
        // Across 300 s there are no sends beyond the two made in the first 30 s.
        assertEquals(2, mSent.size());
        assertEquals("ok " + message.getMsgUuid() + " 1234", mResults.get(0));
        assertEquals(1, mResults.size());
    }
}
