/*
 * Drives the verification page end to end through YodaTestSupport: each test queues server
 * answers, opens the page for the offered types, acts on the step's views, then checks the
 * requests the server got and the event the caller's listener heard. The helper's server is
 * started before and shut down after every test, so queued answers never carry over. An answer
 * must be queued before the action that sends its call, because the server hands out whatever sits
 * at the head of that call's queue when the request arrives.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.meituan.android.yoda.fragment.InfoErrorDialogFragment;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.sankuai.meituan.enterprise.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How a verification goes on or ends: wrong answers, closed requests, hand-overs, other types. */
@RunWith(RobolectricTestRunner.class)
public class YodaFlowTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, listener
     * and request code.
     */
    private final YodaTestSupport yoda = new YodaTestSupport();

    @Before
    public void setUp() throws Exception {
        yoda.start();
    }

    @After
    public void tearDown() throws Exception {
        yoda.stop();
    }

    /**
     * The returned form is the verify request's, so a verify answer must already be queued, or the
     * server replies 404.
     */
    private Map<String, String> sendPassword() throws Exception {
        YodaTestSupport.type(yoda.view(R.id.yoda_pwd_textInputView), "123456");
        ((Button) yoda.view(R.id.yoda_pwd_btn_next)).performClick();
        return yoda.take("verify");
    }

    @Test
    public void aWrongAnswerClearsTheStepAndTheCheckGoesOn() throws Exception {
        // Offers only type 18, which the hand-over test below shows opening the password step.
        yoda.open(18);
        // This answer is used by the first verify only; each queued response is served once.
        yoda.answerError("verify", 121000, "密码错误", null);
        sendPassword();
        TextInputView input = yoda.view(R.id.yoda_pwd_textInputView);
        // With this error the step is expected to clear the typed digits, disable next, send
        // nothing to the caller and keep the page open.
        YodaTestSupport.idleUntil(() -> input.getText().isEmpty());
        assertFalse(yoda.view(R.id.yoda_pwd_btn_next).isEnabled());
        assertNull(yoda.outcome.event);
        assertFalse(yoda.page.get().isFinishing());
        // The second attempt needs its own queued answer and is expected to pass.
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        assertEquals("123456", sendPassword().get("payhash"));
        YodaTestSupport.idleUntil(() -> "response".equals(yoda.outcome.event));
    }

    @Test
    public void aClosedRequestEndsTheVerificationWithItsError() throws Exception {
        yoda.open(18);
        // With this error the whole verification is expected to end: the caller hears onError with
        // the code, the message is toasted and the page finishes.
        yoda.answerError("verify", 121046, "验证次数过多", null);
        sendPassword();
        YodaTestSupport.idleUntil(() -> "error".equals(yoda.outcome.event));
        assertEquals(121046, yoda.outcome.error.code);
        assertEquals("验证次数过多", ShadowToast.getTextOfLatestToast());
        assertTrue(yoda.page.get().isFinishing());
    }

    @Test
    public void aHandOverGoesOnUnderTheNewRequestCodeForTheSameCaller() throws Exception {
        yoda.open(18);
        // An error that carries a requestCode is expected to hand over: the page finishes and
        // starts a new page under that code, without telling the listener yet.
        yoda.answerError("verify", 121001, "", "rc-next");
        sendPassword();
        YodaTestSupport.idleUntil(() -> yoda.page.get().isFinishing());
        Intent next = YodaTestSupport.nextStarted(yoda.page.get());
        assertEquals("rc-next", next.getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
        assertNull(yoda.outcome.event);

        // The new page asks for its types again, so a page answer is queued before it is built
        // from the started intent.
        yoda.answerData("page", "{\"types\":[18]}");
        yoda.page = Robolectric.buildActivity(YodaConfirmActivity.class, next).setup();
        assertEquals("rc-next", yoda.take("page").get("requestCode"));
        YodaTestSupport.idleUntil(() -> yoda.step() instanceof PwdFragment && yoda.step().getView() != null);
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        assertEquals("rc-next", sendPassword().get("requestCode"));
        YodaTestSupport.idleUntil(() -> "response".equals(yoda.outcome.event));
        // The final response reports the handed-over code, not the one the test started with.
        assertEquals("rc-next", yoda.outcome.requestCode);
    }

    @Test
    public void aPageRecreatedBeforeItsTypesArriveAsksForThemAgain() throws Exception {
        // The first page request gets no reply; the second queued answer serves the request the
        // recreated page sends.
        yoda.neverAnswer("page");
        yoda.answerData("page", "{\"types\":[18]}");
        // The entry is called directly because open would wait for a step that never appears while
        // the page request hangs.
        YodaConfirm.confirm(yoda.caller, yoda.code, yoda.outcome);
        yoda.page = Robolectric.buildActivity(YodaConfirmActivity.class, YodaTestSupport.nextStarted(yoda.caller)).setup();
        yoda.take("page");
        // Recreating the page before its types arrived must send a new page request under the same
        // request code.
        yoda.page.recreate();
        assertEquals(yoda.code, yoda.take("page").get("requestCode"));
        YodaTestSupport.idleUntil(() -> yoda.step() instanceof PwdFragment && yoda.step().getView() != null);
    }

    @Test
    public void chooseOtherTypeShowsTheNextTypeOffered() throws Exception {
        // Type 89 fetches info on open, so the answer is queued before opening.
        yoda.answerData("info", "{}");
        yoda.open(89, 18);
        View link = yoda.view(R.id.yoda_completebirthday_choose_other_type);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The link moves on to the next offered type, 18, whose verify then carries id 18.
        link.performClick();
        YodaTestSupport.idleUntil(() -> yoda.step() instanceof PwdFragment && yoda.step().getView() != null);
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        assertEquals("18", sendPassword().get("id"));
    }

    @Test
    public void backCancelsTheVerification() throws Exception {
        yoda.open(18);
        // Back is reported as a cancel under the test's own code and finishes the page.
        yoda.page.get().onBackPressed();
        assertEquals("cancel", yoda.outcome.event);
        assertEquals(yoda.code, yoda.outcome.requestCode);
        assertTrue(yoda.page.get().isFinishing());
    }

    /**
     * Counts the dialog only while it is showing; a fragment still found by tag whose dialog is
     * null or hidden counts as absent.
     */
    private InfoErrorDialogFragment infoDialog() {
        Fragment dialog = yoda.step().getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        return dialog == null || ((DialogFragment) dialog).getDialog() == null || !((DialogFragment) dialog).getDialog().isShowing()
                ? null : (InfoErrorDialogFragment) dialog;
    }

    @Test
    public void infoDialogClosesOnTheLeftAndReloadsOnTheRight() throws Exception {
        // Type 69 asks for info on open; this error is expected to show the info dialog instead of
        // ending the verification.
        yoda.answerError("info", 121042, "暂无记录", null);
        yoda.open(69);
        yoda.take("info");
        YodaTestSupport.idleUntil(() -> infoDialog() != null);
        ((Button) infoDialog().getView().findViewById(R.id.yoda_infoerror_button_left)).performClick();
        // The left button only closes the dialog; the step stays.
        YodaTestSupport.idleUntil(() -> infoDialog() == null);

        yoda.answerError("info", 121042, "暂无记录", null);
        yoda.view(R.id.yoda_historyaddress_refresh).performClick();
        yoda.take("info");
        YodaTestSupport.idleUntil(() -> infoDialog() != null);
        // Queued before the right button, which is expected to load info again; the hint of this
        // answer then shows in the tip.
        yoda.answerData("info", "{\"prompt\":{\"purchaseddeal\":{\"selectcnt\":1,\"hint\":\"选择\",\"items\":[{\"dealid\":7}]}}}");
        ((Button) infoDialog().getView().findViewById(R.id.yoda_infoerror_button_right)).performClick();
        YodaTestSupport.idleUntil(() -> infoDialog() == null);
        yoda.take("info");
        YodaTestSupport.idleUntil(() -> "选择".equals(((android.widget.TextView) yoda.view(R.id.yoda_address_tip)).getText().toString()));
        // No other page was started, so the reload stayed inside this step.
        assertTrue(shadowOf(yoda.page.get()).getNextStartedActivity() == null);
    }
}
