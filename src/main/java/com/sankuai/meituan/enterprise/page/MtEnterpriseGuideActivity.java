/*
 * Shows a guide screen with an image carousel and login, product-trial and free-registration
 * buttons. onCreate inflates the layout, wires the buttons to onClick, picks one of two image sets
 * by screen shape and starts the carousel, and onDestroy clears the carousel handler's queue. Page
 * and module views are reported on every start, and clicks are reported as the user leaves through
 * a button. Each PatchProxy check lets a registered patch take over the call; otherwise the inline
 * body runs.
 */
package com.sankuai.meituan.enterprise.page;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.banner.Banner;
import com.sankuai.meituan.enterprise.banner.BannerHandler;
import com.sankuai.meituan.enterprise.banner.loader.GlideImageLoader;
import com.sankuai.meituan.enterprise.common.MtEnterpriseBaseActivity;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.meituan.enterprise.network.EnterpriseUrls;
import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.meituan.enterprise.utils.LoginStatusUtils;
import com.sankuai.meituan.enterprise.utils.ProductTrialUtils;
import com.sankuai.meituan.enterprise.utils.StatisticsUtils;
import com.sankuai.wme.RouteBuilder;
import com.sankuai.wme.UriRouter;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.environment.sdk.other.n;

import java.util.ArrayList;
import java.util.List;

public class MtEnterpriseGuideActivity extends MtEnterpriseBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Banner mBanner;
    public Button mLoginBtn;
    public Button mProdTrialBtn;
    public Button mRegisterBtn;

    /**
     * Compared with height divided by width, so it is about 1.778 and only taller-than-16:9
     * portrait screens exceed it.
     */
    public final float ASPECT_RATIO_THRESHOLD = 16.0f / 9.0f;

    static {
        com.meituan.android.paladin.b.a("f4e56314e8a85a132c3a342bdd3206a0");
    }

    /**
     * Opens this screen from anywhere through the router, building the route as n.d followed by
     * the guide path.
     */
    public static void goMtEnterpriseGuideActivity() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "16072eb1011e7d8a191ef86d9337b68b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "16072eb1011e7d8a191ef86d9337b68b");
            return;
        }
        RouteBuilder guideRouter = UriRouter.getInstance().route(n.d + "/sqt/guide");
        // Intent flags: NEW_TASK | CLEAR_TASK
        guideRouter.flags = 268468224;
        // With these flags the guide starts in a fresh task with earlier activities cleared, so
        // Back from it cannot return to them.
        guideRouter.open(WmeBundleFactory.createBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.meituan.android.paladin.b.a(R.layout.activity_mt_enterprise_guide));
        // Views are wired before the shell manager is initialised, so the buttons and carousel
        // exist before that call runs.
        initViews();
        AppShellManager.getInstance().init();
    }

    private void initViews() {
        mBanner = findViewById(R.id.banner);
        mLoginBtn = findViewById(R.id.login);
        mProdTrialBtn = findViewById(R.id.prod_trial);
        mRegisterBtn = findViewById(R.id.prod_register);

        mLoginBtn.setOnClickListener(this);
        mProdTrialBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int deviceWidthPx =  dm.widthPixels;
        int deviceHeightPx = dm.heightPixels;

        List<Integer> imagePathList = new ArrayList<>();
        // For 1080x2340 the ratio is about 2.17, above the threshold, so banner1 to banner4 are
        // used; for 1080x1920 it equals 16/9 exactly, not greater, so banner5 to banner8 are used,
        // as on any landscape screen.
        final float aspectRatio = (float)deviceHeightPx / deviceWidthPx;
        if (aspectRatio > ASPECT_RATIO_THRESHOLD) {
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner1));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner2));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner3));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner4));
        } else {
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner5));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner6));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner7));
            imagePathList.add(com.meituan.android.paladin.b.a(R.drawable.banner8));
        }

        // Set the banner images
        Banner banner = mBanner;
        Object[] setImagesArgs = {imagePathList};
        ChangeQuickRedirect bannerRedirect = Banner.changeQuickRedirect;
        // When patched, the returned Banner replaces the local reference, and the loader and start
        // below apply to that object.
        if (PatchProxy.isSupport(setImagesArgs, banner, bannerRedirect, false, "6b2465f8ca87ceb40a4e9f8fe2560524", 4611686018427387904L)) {
            banner = (Banner) PatchProxy.accessDispatch(setImagesArgs, banner, bannerRedirect, false, "6b2465f8ca87ceb40a4e9f8fe2560524");
        } else {
            // Images are appended rather than replacing earlier ones, so calling this twice on the
            // same banner would hold eight entries.
            banner.images.addAll(imagePathList);
            // The count is taken from this call's list, not from the size of images after appending.
            banner.imageCount = imagePathList.size();
        }
        // The loader is assigned before start, which is what renders the images.
        banner.imageLoader = new GlideImageLoader();
        banner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the background or from another activity reports
        // the views again.
        report();
    }

    private void report() {
        // The three module IDs pair with the click IDs in onClick: taut89yq is login, c78ctk0w is
        // register and 0z3bikgj is trial.
        StatisticsUtils.pageView(this, "c_business_l0gvmjg3");
        StatisticsUtils.moduleView(this, "c_business_l0gvmjg3", "b_business_taut89yq_mv");
        StatisticsUtils.moduleView(this, "c_business_l0gvmjg3", "b_business_c78ctk0w_mv");
        StatisticsUtils.moduleView(this, "c_business_l0gvmjg3", "b_business_0z3bikgj_mv");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the banner: drop all pending callbacks of its handler
        Banner banner = mBanner;
        Object[] releaseArgs = new Object[0];
        ChangeQuickRedirect bannerRedirect = Banner.changeQuickRedirect;
        if (PatchProxy.isSupport(releaseArgs, banner, bannerRedirect, false, "170cbf595503e34ae73ea98d4db94c99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(releaseArgs, banner, bannerRedirect, false, "170cbf595503e34ae73ea98d4db94c99");
        } else {
            BannerHandler bannerHandler = banner.bannerHandler;
            Object[] removeArgs = {null};
            ChangeQuickRedirect handlerRedirect = BannerHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(removeArgs, bannerHandler, handlerRedirect, false, "2fca4fd4efed8ecac1fbd1b12ccedaa2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(removeArgs, bannerHandler, handlerRedirect, false, "2fca4fd4efed8ecac1fbd1b12ccedaa2");
            } else {
                // Passing null removes every pending callback and message, so nothing queued by
                // the carousel runs after the activity is gone.
                bannerHandler.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in initViews.
        if (v == mLoginBtn) {
            if (AccountManager.getInstance().isLogin()) {
                // An already logged-in user is sent on to verification without a click report, and
                // this screen is not finished here.
                LoginStatusUtils.verifyAndOpenMain(this, false, getNetWorkTag());
            } else {
                MtEnterpriseLoginActivity.goMtEnterpriseLoginActivity();
                StatisticsUtils.moduleClick(this, "c_business_l0gvmjg3", "b_business_taut89yq_mc");
                // Finishing removes the guide from the stack once the login screen has been
                // opened.
                finish();
            }
        } else if (v == mProdTrialBtn) {
            String url = ProductTrialUtils.url("", "0");
            // The trial page is opened from this activity's context, unlike the flagged route used
            // to open this screen.
            UriRouter.getInstance().route(url).open(this);
            StatisticsUtils.moduleClick(this, "c_business_l0gvmjg3", "b_business_0z3bikgj_mc");
            finish();
        } else if (v == mRegisterBtn) {
            // Registration follows the same steps as trial: route, report the click, then finish.
            String url = EnterpriseUrls.freeRegisterUrl();
            UriRouter.getInstance().route(url).open(this);
            StatisticsUtils.moduleClick(this, "c_business_l0gvmjg3", "b_business_c78ctk0w_mc");
            finish();
        }
    }
}
