/*
 * Covers the guide screen. The tests check which banner set it shows for a given screen shape, the
 * banner's timed page turning and how it stops on destroy, and where the login, trial and register
 * buttons lead. They also check the static route to the guide page, the server check for a stored
 * logged-in user, and the login manager from the ILoginManager.KEY lookup. Network answers come
 * from a MockWebServer whose URL is passed to WMNetwork through a system property. The waiting
 * helpers are shared with MtEnterpriseLoginActivityTest.
 */
package com.sankuai.meituan.enterprise.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.banner.Banner;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.meituan.enterprise.network.EnterpriseUrls;
import com.sankuai.meituan.enterprise.utils.ProductTrialUtils;
import com.sankuai.meituan.serviceloader.b;
import com.sankuai.meituan.wmnetwork.WMNetwork;
import com.sankuai.waimai.platform.utils.ILoginManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MtEnterpriseGuideActivityTest {

    /**
     * Held as a name string, so the checks compare class names only.
     */
    private static final String WEB_PAGE = "com.sankuai.meituan.enterprise.knb.implement.SqtKNBWebViewActivity";

    /** The images the banner holds, checked against those its pages show. */
    private static List<Object> bannerImages(MtEnterpriseGuideActivity guide) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) guide.mBanner.getChildAt(0);
        assertEquals(guide.mBanner.images.size(), pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        // The first page must show the first listed drawable, which is compared by its resource
        // id.
        assertEquals(guide.mBanner.images.get(0), shadowOf(first.getDrawable()).getCreatedFromResId());
        return guide.mBanner.images;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tallScreenShowsFirstFourBanners() {
        MtEnterpriseGuideActivity guide = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        assertEquals(Arrays.<Object>asList(R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4), bannerImages(guide));
    }

    @Test
    public void bannerTurnsItsPagesUntilThePageIsDestroyed() {
        ActivityController<MtEnterpriseGuideActivity> controller = Robolectric.buildActivity(MtEnterpriseGuideActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().mBanner.getChildAt(0);
        // Idling for exactly one delay moves the pager from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.DELAY_MILLIS));
        assertEquals(1, pager.getCurrentItem());

        controller.destroy();
        // Another full delay after destroy leaves the pager on page 1, so the timer stopped with
        // the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.DELAY_MILLIS));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void screenOfSixteenToNineShowsLastFourBanners() {
        MtEnterpriseGuideActivity guide = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        assertEquals(Arrays.<Object>asList(R.drawable.banner5, R.drawable.banner6, R.drawable.banner7, R.drawable.banner8), bannerImages(guide));
    }

    @Test
    public void loginOpensLoginPageAsOnlyPageOfItsTask() {
        MtEnterpriseGuideActivity guide = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        guide.mLoginBtn.performClick();

        // The login start goes through the application, so it is read from the application's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MtEnterpriseLoginActivity.class.getName(), started.getComponent().getClassName());
        // The mask checks only these two flags, and both must be set; other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void trialAndRegisterOpenTheirWebPages() {
        MtEnterpriseGuideActivity guide = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        guide.mProdTrialBtn.performClick();
        // Trial and register start from the activity itself, so they are read from its shadow.
        Intent trial = shadowOf(guide).getNextStartedActivity();
        assertEquals(WEB_PAGE, trial.getComponent().getClassName());
        assertEquals(ProductTrialUtils.url("", "0"), trial.getStringExtra("url"));
        assertTrue(guide.isFinishing());

        // A new guide is needed because the first one finished after the trial click.
        MtEnterpriseGuideActivity again = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        again.mRegisterBtn.performClick();
        Intent register = shadowOf(again).getNextStartedActivity();
        assertEquals(WEB_PAGE, register.getComponent().getClassName());
        assertEquals(EnterpriseUrls.freeRegisterUrl(), register.getStringExtra("url"));
    }

    @Test
    public void routeTablesLeadGuidePathToGuidePage() {
        Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        // The route takes no context, so the page it starts is recorded on the application's
        // shadow.
        MtEnterpriseGuideActivity.goMtEnterpriseGuideActivity();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MtEnterpriseGuideActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedInUserIsCheckedWithServerThenRoutesToMainPageOrGoesToLoginPage() throws Exception {
        MockWebServer server = new MockWebServer();
        // The responses are served in order: the first check succeeds and the second reports an
        // expired login.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"expired\"}"));
        System.setProperty(WMNetwork.BASE_URL_PROPERTY, server.url("/").toString());
        try {
            // With a stored user, the login button asks the server first instead of opening the
            // login page directly.
            RuntimeEnvironment.getApplication().getSharedPreferences("mt_enterprise_account", Context.MODE_PRIVATE)
                    .edit().putString("user", "{\"userId\":7}").commit();
            MtEnterpriseGuideActivity guide = Robolectric.setupActivity(MtEnterpriseGuideActivity.class);

            guide.mLoginBtn.performClick();
            assertEquals("/s/gateway/open/common/authenticateForNative", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // The main page is not in the app: the route opens nothing.
            MtEnterpriseLoginActivityTest.awaitMain(() -> ShadowLog.getLogsForTag("UriRouter").stream()
                    .anyMatch(log -> log.msg.equals("no page in the app for /sqt/main")));
            // A successful check starts no activity and keeps the guide open.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(guide.isFinishing());

            // The second click gets the 401 answer, which logs the user out, opens the login page
            // and shows the login_invalid toast.
            guide.mLoginBtn.performClick();
            server.takeRequest(5, TimeUnit.SECONDS);
            Intent started = MtEnterpriseLoginActivityTest.awaitStarted();
            assertFalse(AccountManager.getInstance().isLogin());
            assertEquals(MtEnterpriseLoginActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(guide.getString(R.string.login_invalid), ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared and shut down even when an assertion fails, so later tests do not reach a
            // stopped server.
            System.clearProperty(WMNetwork.BASE_URL_PROPERTY);
            server.shutdown();
        }
    }

    @Test
    public void registeredLoginManagerShowsLoginInvalid() {
        Robolectric.setupActivity(MtEnterpriseGuideActivity.class);
        // The lookup for ILoginManager.KEY must return exactly one manager, and its
        // showLoginInvalidDialog must start the login page.
        List<ILoginManager> managers = b.a(ILoginManager.class, ILoginManager.KEY);
        assertEquals(1, managers.size());
        managers.get(0).showLoginInvalidDialog();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MtEnterpriseLoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
