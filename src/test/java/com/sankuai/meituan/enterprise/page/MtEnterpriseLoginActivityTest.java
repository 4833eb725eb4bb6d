/*
 * Tests the login page against a MockWebServer that is started before each test and shut down
 * after it. The "wmnetwork.baseUrl" property points the app's network layer at that server.
 * request fills in the account, ticks the privacy box and presses login. answer queues a response
 * whose inner data code picks the page's branch. awaitMain, awaitStarted and awaitDialogContent
 * run the main looper until the asynchronous result appears.
 */
package com.sankuai.meituan.enterprise.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.meituan.enterprise.network.EnterpriseUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MtEnterpriseLoginActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private MtEnterpriseLoginActivity page;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the page is built, so the page's requests go to this server.
        System.setProperty("wmnetwork.baseUrl", server.url("/").toString());
        page = Robolectric.setupActivity(MtEnterpriseLoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wmnetwork.baseUrl");
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (results of network calls arrive there). */
    static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep each, about five seconds, so background network
        // threads can post their results before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private void answer(int code, String desc) {
        // desc is inserted without escaping, so it must not contain quotes; answer(400, "no
        // enterprise") gives {"code":0,"msg":"","data":{"code":400,"desc":"no enterprise"}}.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"code\":" + code + ",\"desc\":\"" + desc + "\"}}"));
    }

    private RecordedRequest request(String account) throws InterruptedException {
        page.mtEnterpriseLoginEditText.setEditTextContent(account);
        // Checked before the click, so the privacy prompt is not shown.
        page.mPrivacyCheckBox.setChecked(true);
        page.mPrivacyLoginButton.performClick();
        // Waits up to five seconds and returns null if no request arrives.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    static Intent awaitStarted() throws InterruptedException {
        // getNextStartedActivity consumes the intent, so the one found inside the lambda is kept
        // in this one-element array.
        final Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private TextView awaitDialogContent() throws InterruptedException {
        // Waits until the latest dialog is the app's alert dialog, then returns its content view.
        awaitMain(() -> ShadowDialog.getLatestDialog() instanceof EnterpriseAlertDialog);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
    }

    /** The verify-code page is not in the app: as on a device, the route opens nothing and the account is saved. */
    @Test
    public void phoneAccountRequestsCodeAndSingleEnterpriseSavesTheAccount() throws Exception {
        // With activity checking on, a start that no manifest entry resolves is not recorded as a
        // started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        answer(200, "ok");
        RecordedRequest request = request("13800138000");
        // A phone account is sent as a query parameter on this path.
        assertEquals("/s/gateway/login/h5/login/phoneOrEmailVerifyCode?phoneOrEmail=13800138000", request.getPath());

        awaitMain(() -> "13800138000".equals(AccountManager.getInstance().getUserAccount().account));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A single-enterprise answer (200) shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void emailAccountRequestsCodeAndMultiEnterpriseSavesTheAccount() throws Exception {
        // Switches the page to email login before the account is entered.
        page.mSwitchLoginLayout.performClick();
        answer(220, "ok");
        RecordedRequest request = request("staff@corp.example");
        assertEquals("POST", request.getMethod());
        assertEquals("/s/gateway/login/app/login/emailVerifyCode", request.getPath());
        // An email account is sent in a JSON POST body, not in the URL.
        assertTrue(request.getBody().readUtf8().contains("\"email\":\"staff@corp.example\""));

        awaitMain(() -> "staff@corp.example".equals(AccountManager.getInstance().getUserAccount().account));
        // 220 means several enterprises, and the account is stored with type 1 for email.
        assertEquals(1, AccountManager.getInstance().getUserAccount().accountType);
    }

    @Test
    public void noEnterpriseFoundOffersRegistration() throws Exception {
        answer(400, "no enterprise");
        request("13800138000");
        TextView content = awaitDialogContent();
        assertEquals("no enterprise", content.getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming opens the free-registration page and closes the dialog.
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(EnterpriseUrls.freeRegisterUrl(), started.getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void enterpriseNotOpenedShowsOneButtonDialog() throws Exception {
        answer(620, "not opened");
        request("13800138000");
        TextView content = awaitDialogContent();
        assertEquals("not opened", content.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Code 620 shows a dialog whose negative button is hidden.
        assertFalse(dialog.findViewById(R.id.dialog_negative).isShown());
        // The account is not saved in this case.
        assertEquals("", AccountManager.getInstance().getUserAccount().account);
    }

    @Test
    public void otherCodeToastsItsDescription() throws Exception {
        // Any other code, such as 500, shows its desc as a toast and opens nothing.
        answer(500, "try later");
        request("13800138000");
        awaitMain(() -> "try later".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedRequestTakesErrorPath() throws Exception {
        // An HTTP error status takes the failure path, which shows a toast and opens nothing.
        server.enqueue(new MockResponse().setResponseCode(502));
        request("13800138000");
        awaitMain(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void uncheckedPrivacyAsksFirstAndAgreeSendsRequest() throws Exception {
        page.mtEnterpriseLoginEditText.setEditTextContent("13800138000");
        // With the box unticked, the click shows the privacy dialog and sends no request.
        page.mPrivacyLoginButton.performClick();
        TextView content = awaitDialogContent();
        assertTrue(content.getText().toString().contains(page.getString(R.string.mt_enterprise_privacy_policy)));
        assertEquals(0, server.getRequestCount());

        answer(200, "ok");
        // Agreeing ticks the box and then sends the login request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(page.mPrivacyCheckBox.isChecked());
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void invalidAccountKeepsButtonDisabled() {
        Button button = page.mPrivacyLoginButton;
        // Seven digits leave the button disabled and eleven enable it; in email mode the same
        // eleven digits keep it disabled.
        page.mtEnterpriseLoginEditText.setEditTextContent("1380013");
        assertFalse(button.isEnabled());
        page.mtEnterpriseLoginEditText.setEditTextContent("13800138000");
        assertTrue(button.isEnabled());
        page.mSwitchLoginLayout.performClick();
        page.mtEnterpriseLoginEditText.setEditTextContent("13800138000");
        assertFalse(button.isEnabled());
    }

    @Test
    public void agreementLinkOpensWebPage() {
        Spanned text = (Spanned) page.mPrivacyTextView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The privacy text holds two links, and the first opens the user agreement in the web
        // page.
        assertEquals(2, links.length);
        links[0].onClick(page.mPrivacyTextView);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity", started.getComponent().getClassName());
        assertEquals(EnterpriseUrls.userAgreementUrl(), started.getStringExtra("url"));
    }
}
