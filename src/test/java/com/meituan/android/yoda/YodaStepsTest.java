/*
 * Covers each verification type one at a time: a test queues the info answer the step fetches on
 * open, opens the page offering only that type, feeds input the way a user or input method would,
 * and reads the form of the verify request the step sends. For every case that passes, the helper
 * passes checks that the verify carried this test's request code and the type id, and that the
 * caller got the server's response code and the page finished. Several steps send verify without a
 * tap once the input is complete, so their verify answer is queued before the last keystroke, not
 * before a click.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment2;
import com.meituan.android.yoda.fragment.NineDiagramDialogFragment;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;
import com.sankuai.meituan.enterprise.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Each step opened through the entry with its type: the user's input reaches the server's verify. */
@RunWith(RobolectricTestRunner.class)
public class YodaStepsTest {
    private final YodaTestSupport yoda = new YodaTestSupport();

    @Before
    public void setUp() throws Exception {
        yoda.start();
    }

    @After
    public void tearDown() throws Exception {
        yoda.stop();
    }

    /** Answers the verify with a pass and checks the caller hears it. */
    private void passes(Map<String, String> verify, String type) throws Exception {
        // Both values arrive as strings in the form, so the type is compared as text such as "18".
        assertEquals(yoda.code, verify.get("requestCode"));
        assertEquals(type, verify.get("id"));
        // The listener is called later on the main looper, so the test idles until the event
        // appears.
        YodaTestSupport.idleUntil(() -> "response".equals(yoda.outcome.event));
        assertEquals("proof", yoda.outcome.responseCode);
        assertTrue(yoda.page.get().isFinishing());
    }

    @Test
    public void passwordSendsSixDigits() throws Exception {
        yoda.open(18);
        TextInputView input = yoda.view(R.id.yoda_pwd_textInputView);
        Button next = yoda.view(R.id.yoda_pwd_btn_next);
        // Text is committed through the view's input connection; after four digits next is
        // expected disabled, and the sixth digit enables it.
        YodaTestSupport.type(input, "1234");
        assertTrue(!next.isEnabled());
        YodaTestSupport.type(input, "56");
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        Map<String, String> verify = yoda.take("verify");
        // The form field payhash is expected to equal the typed digits.
        assertEquals("123456", verify.get("payhash"));
        passes(verify, "18");
    }

    @Test
    public void bankCardShowsThePromptAndSendsTheDigits() throws Exception {
        // The prompt gives a card holder and a card number; the step is expected to show the
        // number in groups of four, so 6222021234 shows as 6222 0212 34.
        yoda.answerData("info", "{\"prompt\":{\"name\":\"张三\",\"bankName\":\"工商银行\",\"bankNameShorthand\":\"ICBC\","
                + "\"bankCard\":\"6222021234\"}}");
        yoda.open(111);
        // The bank block stays hidden until the info answer is applied.
        YodaTestSupport.idleUntil(() -> yoda.view(R.id.yoda_complete_bank_block_view).getVisibility() == View.VISIBLE);
        assertEquals("6222 0212 34", ((TextView) yoda.view(R.id.yoda_bank_card_number)).getText().toString());
        assertEquals("张三", ((TextView) yoda.view(R.id.yoda_bank_card_user_name)).getText().toString());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // The sixth digit sends verify at once, so its answer is queued first; the digits go out
        // as bankCardNumber.
        YodaTestSupport.type(yoda.view(R.id.yoda_bank_card_input_text_view), "654321");
        Map<String, String> verify = yoda.take("verify");
        assertEquals("654321", verify.get("bankCardNumber"));
        passes(verify, "111");
    }

    @Test
    public void birthdaySendsEightDigitsAndLocksTheField() throws Exception {
        // Type 89 still fetches info on open, so an empty data answer is queued.
        yoda.answerData("info", "{}");
        yoda.open(89);
        EditText field = yoda.view(R.id.yoda_completebirthday_editText);
        Button next = yoda.view(R.id.yoda_completebirthday_verify_next);
        // Seven digits keep next disabled; the eighth enables it.
        field.setText("1990010");
        assertFalse(next.isEnabled());
        field.setText("19900101");
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        // Right after the tap the field is expected disabled while the verify is pending.
        assertFalse(field.isEnabled());
        Map<String, String> verify = yoda.take("verify");
        assertEquals("19900101", verify.get("birthday"));
        passes(verify, "89");
    }

    @Test
    public void idCardNamesTheUserAndSendsTheDigits() throws Exception {
        // The tip is expected to name the user from the prompt's name inside the brackets the
        // check looks for.
        yoda.answerData("info", "{\"prompt\":{\"name\":\"张三\"}}");
        yoda.open(110);
        TextView tips = yoda.view(R.id.tv_complete_id_tips);
        YodaTestSupport.idleUntil(() -> tips.getText().toString().contains("【张三】"));
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // The sixth character, here X, completes the entry and sends verify without a tap.
        YodaTestSupport.type(yoda.view(R.id.text_input_enter_id), "12345X");
        Map<String, String> verify = yoda.take("verify");
        assertEquals("12345X", verify.get("identity"));
        passes(verify, "110");
    }

    @Test
    public void nameFillsTheMaskAndSendsTheWholeNameAfterARefusal() throws Exception {
        // The prompt's name has one masked character; the user types only the missing one and the
        // step sends the whole name, so 张 and a typed 四 give 张四.
        yoda.answerData("info", "{\"prompt\":{\"name\":\"张*\",\"message\":\"请补全姓名\"}}");
        yoda.open(100);
        TextView message = yoda.view(R.id.yoda_cn_textView2);
        YodaTestSupport.idleUntil(() -> "请补全姓名".equals(message.getText().toString()));
        Button next = yoda.view(R.id.yoda_cName_btn_next);
        TextSuccessInputView input = yoda.view(R.id.yoda_cn_textSuccessInputView);
        YodaTestSupport.type(input, "四");
        assertTrue(next.isEnabled());
        // The refusal is expected to empty the input, so that inputLength drops to 0, and to
        // disable next while the step stays open for another try.
        yoda.answerError("verify", 121000, "姓名错误", null);
        next.performClick();
        assertEquals("张四", yoda.take("verify").get("filledName"));
        YodaTestSupport.idleUntil(() -> input.inputLength == 0);
        assertFalse(next.isEnabled());
        YodaTestSupport.type(input, "三");
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        Map<String, String> verify = yoda.take("verify");
        assertEquals("张三", verify.get("filledName"));
        passes(verify, "100");
    }

    @Test
    public void nameTypedAfterTheRightArrowFillsTheFirstFreeCell() throws Exception {
        yoda.answerData("info", "{\"prompt\":{\"name\":\"张*\",\"message\":\"请补全姓名\"}}");
        yoda.open(100);
        TextView message = yoda.view(R.id.yoda_cn_textView2);
        YodaTestSupport.idleUntil(() -> "请补全姓名".equals(message.getText().toString()));
        TextSuccessInputView input = yoda.view(R.id.yoda_cn_textSuccessInputView);
        // Pressing right before typing moves past the free cell; the typed character must still
        // land in the first masked cell and give the same whole name.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        YodaTestSupport.type(input, "四");
        Button next = yoda.view(R.id.yoda_cName_btn_next);
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        Map<String, String> verify = yoda.take("verify");
        assertEquals("张四", verify.get("filledName"));
        passes(verify, "100");
    }

    @Test
    public void phoneFillsTheMaskAndSendsTheWholeNumber() throws Exception {
        // The mask 138****5678 is expected to show as its known digits 1385678; four typed digits
        // fill the stars in order, giving 13812345678 as filledMobile.
        yoda.answerData("info", "{\"prompt\":{\"mobile\":\"138****5678\"}}");
        yoda.open(87);
        TextInputView input = yoda.view(R.id.yoda_cp_textInputView);
        YodaTestSupport.idleUntil(() -> "1385678".equals(input.getText()));
        Button next = yoda.view(R.id.yoda_cPhone_btn_next);
        YodaTestSupport.type(input, "1234");
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        Map<String, String> verify = yoda.take("verify");
        assertEquals("13812345678", verify.get("filledMobile"));
        passes(verify, "87");
    }

    /**
     * Builds a purchased-deal answer with two items and selectcnt 2, matching the two picks that
     * enable next in the tests; the deal ids go in as JSON numbers.
     */
    private static String deals(String hint, int first, int second) {
        return "{\"prompt\":{\"purchaseddeal\":{\"selectcnt\":2,\"hint\":\"" + hint + "\",\"items\":["
                + "{\"dealid\":" + first + ",\"couponTitle\":\"A\"},{\"dealid\":" + second + ",\"couponTitle\":\"B\"}]}}}";
    }

    @Test
    public void purchaseHistoryLoadsOnOpenAndSendsTheDealsPickedAfterARefresh() throws Exception {
        yoda.answerData("info", deals("请选择您买过的商品", 101, 202));
        yoda.open(69);
        yoda.take("info");
        RecyclerView list = yoda.view(R.id.yoda_address_recyclerView);
        TextView tip = yoda.view(R.id.yoda_address_tip);
        // Waits until the second row is bound, so both rows can be clicked.
        YodaTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("请选择您买过的商品", tip.getText().toString());
        Button next = yoda.view(R.id.yoda_address_verify_next);
        assertFalse(next.isEnabled());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(next.isEnabled());
        // The refresh replaces the list with new deals; the earlier picks are expected to be
        // dropped, so next is disabled until two new items are picked.
        yoda.answerData("info", deals("换一批", 303, 404));
        yoda.view(R.id.yoda_historyaddress_refresh).performClick();
        YodaTestSupport.idleUntil(() -> "换一批".equals(tip.getText().toString()) && list.findViewHolderForAdapterPosition(1) != null);
        assertFalse(next.isEnabled());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(next.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        next.performClick();
        Map<String, String> verify = yoda.take("verify");
        // The picked ids go out as a JSON array of strings, and only the ones picked after the
        // refresh.
        assertEquals("[\"303\",\"404\"]", verify.get("purchaseddeal"));
        passes(verify, "69");
    }

    @Test
    public void purchaseHistoryCanBeRefreshedAfterAnAnswerWithoutDeals() throws Exception {
        // A status 1 answer with no data at all; the refresh button must still come back enabled.
        yoda.answer("info", "{\"status\":1}");
        yoda.open(69);
        yoda.take("info");
        View refresh = yoda.view(R.id.yoda_historyaddress_refresh);
        YodaTestSupport.idleUntil(refresh::isEnabled);
        // Next, a prompt that is a plain string rather than an object, again without deals.
        yoda.answerData("info", "{\"prompt\":\"none\"}");
        refresh.performClick();
        yoda.take("info");
        YodaTestSupport.idleUntil(refresh::isEnabled);
        // Only this third answer holds deals, and its hint is expected to reach the tip.
        yoda.answerData("info", deals("请选择您买过的商品", 101, 202));
        refresh.performClick();
        TextView tip = yoda.view(R.id.yoda_address_tip);
        YodaTestSupport.idleUntil(() -> "请选择您买过的商品".equals(tip.getText().toString()));
    }

    @Test
    public void tradeNumberShowsThePaymentAndSendsTheDigits() throws Exception {
        // The prompt describes a payment; the step is expected to show the order-info title and
        // the payno value as the number.
        yoda.answerData("info", "{\"prompt\":{\"paytype\":\"ALIPAY\",\"paydate\":\"2024-05-01 12:00\",\"payno\":\"12.50\","
                + "\"remaincount\":2}}");
        yoda.open(97);
        // The info request for this type is expected to carry version v1.
        assertEquals("v1", yoda.take("info").get("version"));
        YodaTestSupport.idleUntil(() -> yoda.view(R.id.yoda_merchantTradeNumber_content_viewGroup).getVisibility() == View.VISIBLE);
        assertEquals(yoda.page.get().getString(R.string.yoda_complete_merchant_trade_number_via_order_info),
                ((TextView) yoda.view(R.id.yoda_merchantTradeNumber_title)).getText().toString());
        assertEquals("12.50", ((TextView) yoda.view(R.id.yoda_merchantTradeNumber_number)).getText().toString());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // Six digits send verify without a tap, as payOrderId.
        YodaTestSupport.type(yoda.view(R.id.yoda_merchantTradeNumber_textInputView), "123456");
        Map<String, String> verify = yoda.take("verify");
        assertEquals("123456", verify.get("payOrderId"));
        passes(verify, "97");
    }

    /**
     * A blank 120 by 80 transparent PNG in Base64, enough for a step to decode and show an image.
     */
    private static String picture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_ARGB), "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imageSelectionSendsThePickedPointsEncrypted() throws Exception {
        // Info for the image-pick type with one image, a hint, a title message and cn 2; the test
        // expects the second pick to send verify and env count to be 2.
        yoda.answerData("info", "{\"type\":2,\"items\":[\"" + picture() + "\"],\"hint\":[1,2,2,1],\"message\":\"请依次点击\",\"cn\":2}");
        yoda.open(130);
        assertEquals("130", yoda.take("info").get("id"));
        TextView title = yoda.view(R.id.tv_title);
        YodaTestSupport.idleUntil(() -> "请依次点击".equals(title.getText().toString()));
        View pick = yoda.view(R.id.img_pick_touchable_view);
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // Each pick is a down and an up at one point, so two picks give two touches.
        YodaTestSupport.touch(pick, MotionEvent.ACTION_DOWN, 10, 20);
        YodaTestSupport.touch(pick, MotionEvent.ACTION_UP, 10, 20);
        YodaTestSupport.touch(pick, MotionEvent.ACTION_DOWN, 50, 60);
        YodaTestSupport.touch(pick, MotionEvent.ACTION_UP, 50, 60);
        Map<String, String> verify = yoda.take("verify");
        // behavior is Base64 of XXTEA with the request code as key; decrypted it is JSON whose
        // trajectory.touches hold x at index 0 and y at index 1, as read below.
        Map<String, Object> behavior = new Gson().fromJson(YodaTestSupport.decrypt(verify.get("behavior"), yoda.code), Map.class);
        List<List<Double>> touches = (List<List<Double>>) ((Map<String, Object>) behavior.get("trajectory")).get("touches");
        assertEquals(2, touches.size());
        assertEquals(10.0, touches.get(0).get(0), 0);
        assertEquals(60.0, touches.get(1).get(1), 0);
        assertEquals(2.0, (Double) ((Map<String, Object>) behavior.get("env")).get("count"), 0);
        passes(verify, "130");
    }

    /**
     * Opens the gesture step and draws a path of 13 points on it, after a tap if tapFirst; returns
     * the step's info answer.
     */
    private String drawGesture(boolean tapFirst) throws Exception {
        // Two images with two captions and a piece order; the step is expected to show the first
        // caption as the prefix.
        String info = "{\"images\":[\"" + picture() + "\",\"" + picture() + "\"],\"captions\":[\"请按\",\"画出\"],"
                + "\"pieceOrder\":[1,2,2,1]}";
        yoda.answerData("info", info);
        yoda.open(103);
        yoda.take("info");
        TextView prefix = yoda.view(R.id.yoda_ninediagram_caption_prefix);
        YodaTestSupport.idleUntil(() -> "请按".equals(prefix.getText().toString()));
        View image = yoda.view(R.id.yoda_ninediagram_image);
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // The optional tap is a separate down and up at (30, 30), so the test can check it stays
        // out of the sent path.
        if (tapFirst) {
            YodaTestSupport.touch(image, MotionEvent.ACTION_DOWN, 30, 30);
            YodaTestSupport.touch(image, MotionEvent.ACTION_UP, 30, 30);
        }
        // One down, eleven moves and one up make 13 points; move i goes to (10+5i, 10+3i), so the
        // up at (70, 46) is where i = 12 would fall.
        YodaTestSupport.touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 1; i <= 11; i++) {
            YodaTestSupport.touch(image, MotionEvent.ACTION_MOVE, 10 + 5 * i, 10 + 3 * i);
        }
        YodaTestSupport.touch(image, MotionEvent.ACTION_UP, 70, 46);
        return info;
    }

    /** The points of the gesture that the verify call carries, decrypted. */
    @SuppressWarnings("unchecked")
    private List<List<Double>> sentPoints(Map<String, String> verify) {
        // Here trajectory is a list; the first entry's point list has one entry per touch, and the
        // tests read x at index 1 and y at index 2.
        Map<String, Object> body = new Gson().fromJson(YodaTestSupport.decrypt(verify.get("behavior"), yoda.code), Map.class);
        return (List<List<Double>>) ((List<Map<String, Object>>) body.get("trajectory")).get(0).get("point");
    }

    @Test
    public void gestureSendsTheDrawnPathEncrypted() throws Exception {
        drawGesture(false);
        Map<String, String> verify = yoda.take("verify");
        List<List<Double>> points = sentPoints(verify);
        assertEquals(13, points.size());
        // Point 1 is the first move, with x 15; point 12 is the up, with y 46.
        assertEquals(15.0, points.get(1).get(1), 0);
        assertEquals(46.0, points.get(12).get(2), 0);
        passes(verify, "103");
    }

    @Test
    public void gestureAfterATapSendsOnlyItsOwnPoints() throws Exception {
        drawGesture(true);
        List<List<Double>> points = sentPoints(yoda.take("verify"));
        assertEquals(13, points.size());
        // The first point has x 10 from the gesture's down, not 30 from the earlier tap.
        assertEquals(10.0, points.get(0).get(1), 0);
    }

    @Test
    public void gesturePassedJustBeforeTheScreenTurnsIsAskedAgainOnTheTurnedScreen() throws Exception {
        String info = drawGesture(false);
        yoda.take("verify");
        View success = yoda.view(R.id.verify_success_image_tv);
        // The success mark shows after the pass, while the result waits before it reaches the
        // caller.
        YodaTestSupport.idleUntil(() -> success.getVisibility() == View.VISIBLE);
        // The recreated page fetches info again, so the same answer is queued.
        yoda.answerData("info", info);
        yoda.page.recreate();
        // After idling through the whole success delay the caller has still heard nothing, and the
        // turned page is back on the gesture step.
        YodaTestSupport.idle(BaseDialogFragment.SUCCESS_SHOWN_MILLIS);
        assertNull(yoda.outcome.event);
        assertTrue(yoda.step() instanceof NineDiagramDialogFragment);
    }

    @Test
    public void smsSendsACodeToTheKnownMobileAndVerifiesIt() throws Exception {
        yoda.answerData("info", "{\"prompt\":{\"mobile\":\"138****5678\"}}");
        yoda.open(4);
        Button send = yoda.view(R.id.yoda_sms_send);
        // Send enables once the info has brought a known mobile.
        YodaTestSupport.idleUntil(send::isEnabled);
        yoda.answerData("send", "{}");
        send.performClick();
        Map<String, String> sent = yoda.take("send");
        assertEquals("4", sent.get("id"));
        // With a known mobile, the send request carries no mobile field.
        assertFalse(sent.containsKey("mobile"));
        // After sending, the button shows a countdown in seconds and stays disabled.
        YodaTestSupport.idleUntil(() -> send.getText().toString().contains("秒"));
        assertFalse(send.isEnabled());
        Button confirm = yoda.view(R.id.yoda_sms_confirm);
        ((EditText) yoda.view(R.id.yoda_sms_code)).setText("123456");
        // A six-digit code enables confirm.
        assertTrue(confirm.isEnabled());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        confirm.performClick();
        Map<String, String> verify = yoda.take("verify");
        assertEquals("123456", verify.get("smscode"));
        passes(verify, "4");
    }

    @Test
    public void voiceCallsTheTypedMobileOnceTheServersCheckPasses() throws Exception {
        yoda.answerData("info", "{}");
        yoda.open(40);
        Button send = yoda.view(R.id.yoda_sms_send);
        ((EditText) yoda.view(R.id.yoda_sms_phone)).setText("1381234567");
        assertFalse(send.isEnabled());
        ((EditText) yoda.view(R.id.yoda_sms_phone)).setText("13812345678");
        assertTrue(send.isEnabled());
        // The first send is refused with an error carrying rc-check, which is expected to start
        // another verification page under that code; the second queued answer serves the send that
        // is repeated after that check.
        yoda.answerError("send", 121060, "need a check", "rc-check");
        yoda.answerData("send", "{}");
        send.performClick();
        assertEquals("13812345678", yoda.take("send").get("mobile"));
        // The step registers a listener for rc-check with the dispatcher; calling it with a
        // response makes the step repeat the send.
        YodaTestSupport.idleUntil(() -> ActionDispatcher.listenerOf("rc-check") != null);
        assertEquals("rc-check", YodaTestSupport.nextStarted(yoda.page.get()).getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE));
        ActionDispatcher.listenerOf("rc-check").onYodaResponse("rc-check", "checked");
        assertEquals("40", yoda.take("send").get("id"));
        YodaTestSupport.idleUntil(() -> send.getText().toString().contains("秒"));
        ((EditText) yoda.view(R.id.yoda_sms_code)).setText("654321");
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        ((Button) yoda.view(R.id.yoda_sms_confirm)).performClick();
        Map<String, String> verify = yoda.take("verify");
        // The voice type sends its code as voicecode, together with the typed mobile.
        assertEquals("654321", verify.get("voicecode"));
        assertEquals("13812345678", verify.get("mobile"));
        passes(verify, "40");
    }

    @Test
    public void faceOfASignInSendsTheFrameAgainAfterAFailedUpload() throws Exception {
        // Camera permission is granted up front, so the face step can start without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The page answer carries action login, which is expected to pick the sign-in face step
        // for type 109.
        yoda.open("login", 109);
        assertTrue(yoda.step() instanceof FaceDetectionLoginFragment2);
        // The first upload fails with HTTP 500; after a second of idling, the step has already
        // sent its captured frame.
        yoda.failWith500("verify");
        YodaTestSupport.idle(1000);
        Map<String, String> first = yoda.take("verify");
        assertTrue(first.get("faceImage").length() > 0);
        // The failure is expected to show a tips dialog and the fallback link.
        YodaTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, yoda.view(R.id.yoda_face_fallback).getVisibility());
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        // The positive button sends again; the same frame must go out and the dialog must close.
        ShadowDialog.getLatestDialog().findViewById(R.id.yoda_tips_positive).performClick();
        Map<String, String> again = yoda.take("verify");
        assertEquals(first.get("faceImage"), again.get("faceImage"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        passes(again, "109");
    }

    @Test
    public void voicePrintRecordsOnceTheMicrophoneIsAllowedAndSendsTheRecording() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        yoda.open(116);
        // The step hosts child fragments by tag: an intro, then a recording view once start is
        // tapped.
        Fragment intro = yoda.step().getChildFragmentManager().findFragmentByTag("voice_fragment1");
        YodaTestSupport.idleUntil(() -> intro.getView() != null);
        intro.getView().findViewById(R.id.btn_start_verify).performClick();
        YodaTestSupport.idleUntil(() -> {
            Fragment recording = yoda.step().getChildFragmentManager().findFragmentByTag("voice_fragment2");
            return recording != null && recording.getView() != null;
        });
        Button record = yoda.step().getChildFragmentManager().findFragmentByTag("voice_fragment2").getView().findViewById(R.id.yoda_voiceprint_record);
        // The first tap starts recording and the second, a second of idling later, stops it and
        // sends verify.
        record.performClick();
        YodaTestSupport.idle(1000);
        yoda.answerData("verify", "{\"response_code\":\"proof\"}");
        record.performClick();
        Map<String, String> verify = yoda.take("verify");
        // The decoded recording must hold at least 32000 bytes.
        assertTrue(Base64.getDecoder().decode(verify.get("voice")).length >= 32000);
        passes(verify, "116");
    }
}
