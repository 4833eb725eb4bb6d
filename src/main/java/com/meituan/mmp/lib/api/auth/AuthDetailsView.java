/*
 * Shows a slide-in panel with a mini program's name and a description of one authorization scope,
 * followed by a tappable customer-service link. The constructor inflates the layout, starts the
 * slide-in animation and wires the back button to slideOut. slideOut hides the view once its
 * slide-out animation ends. The text views stay empty until setAuthDetails is called, which builds
 * the styled text through buildAuthDetailsText and getScopeDescription. Tapping the link opens a
 * WebPageDialog whose URL carries city, app and system details.
 */
package com.meituan.mmp.lib.api.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.mmp.main.CityController;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

public class AuthDetailsView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up in the constructor and filled only by setAuthDetails.
     */
    public TextView miniAppNameTextView;
    public TextView authDetailsTextView;
    /**
     * Kept as a field after being attached to the back button, so it is reachable outside the
     * constructor.
     */
    public View.OnClickListener backClickListener;

    static {
        com.meituan.android.paladin.b.a("b6af52126830a0b9b5042ceba254b016");
    }

    /*
     * Secondary view showing the details of a mini program authorization scope.
     */
    public AuthDetailsView(Context context) {
        super(context);
        // Inflating with this as the root makes the layout's views children of this LinearLayout;
        // it has to run before the findViewById calls below, which would otherwise find nothing.
        LayoutInflater.from(context).inflate(com.meituan.android.paladin.b.a(R.layout.mmp_dialog_auth_secondary), this);

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.mmp_slide_in_right));
        backClickListener = createBackClickListener();
        findViewById(R.id.mmp_back).setOnClickListener(backClickListener);
        miniAppNameTextView = findViewById(R.id.mmp_mini_app_name);
        authDetailsTextView = findViewById(R.id.mmp_auth_details);
    }

    public void setAuthDetails(String miniAppName, String scope) {
        Object[] objArr = {miniAppName, scope};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // the body below is skipped; the other methods use the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63d25b3416be0e5e8bf36ef8e62a2ee7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63d25b3416be0e5e8bf36ef8e62a2ee7");
            return;
        }
        miniAppNameTextView.setText(miniAppName);
        authDetailsTextView.setText(buildAuthDetailsText(scope));
        // A transparent highlight keeps a tap on the link from painting a colored background
        // behind it.
        authDetailsTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        authDetailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableStringBuilder buildAuthDetailsText(String scope) {
        Object[] objArr = {scope};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7313ec27cc0c45138ea0b7c95995bf23", 4611686018427387904L)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7313ec27cc0c45138ea0b7c95995bf23");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String detail = getScopeDescription(scope);

        SpannableString spannableStringDetail = new SpannableString(detail);

        int grayColor = getResources().getColor(R.color.mmp_half_transparent_black);
        // The exclusive flags stop this gray span from stretching over text appended after it,
        // such as the blue link.
        spannableStringDetail.setSpan(new ForegroundColorSpan(grayColor), 0, spannableStringDetail.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableStringDetail);

        final String customServiceTitle = getResources().getString(R.string.mmp_custom_service);
        SpannableString spannableStringLink = new SpannableString(customServiceTitle);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // City id, followed by the city name when one is known
                String locCity = null;
                CityController cityController = MMPEnvHelper.getCityController();
                if (cityController != null) {
                    if (TextUtils.isEmpty(cityController.getCityName())) {
                        locCity = String.valueOf(cityController.getCityId());
                    } else {
                        locCity = cityController.getCityId() + "_" + cityController.getCityName();
                    }
                }
                // The base path is extended with query parameters for city, app version, app alias
                // name, OS name and OS release.
                Uri url = Uri.parse("https://kf.example/csCenter/access/" + "Examplezhinengfuwu_yinsitanchuang_EX_APP")
                        .buildUpon()
                        .appendQueryParameter("locCity", locCity)
                        .appendQueryParameter("appVer", MMPEnvHelper.getEnvInfo().getAppVersionName())
                        .appendQueryParameter("appName", MMPEnvHelper.getEnvInfo().getAliasAppName())
                        .appendQueryParameter("sysName", "android")
                        .appendQueryParameter("sysVer", Build.VERSION.RELEASE)
                        .build();

                WebPageDialog dialog = new WebPageDialog(getContext(), url.toString());
                // The dialog's title is set before show so it is visible as soon as the dialog
                // opens.
                dialog.titleTextView.setText(getResources().getString(R.string.mmp_custom_service_title));
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Object[] objArr3 = {ds};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "ffa5ae6752901678b3b9a7108c40b494", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "ffa5ae6752901678b3b9a7108c40b494");
                    return;
                }
                // Only the underline is turned off; the link's color comes from the blue
                // ForegroundColorSpan set on the same range.
                ds.setUnderlineText(false);
            }
        };
        // The clickable and blue spans both cover the whole link text, so every character of it is
        // tappable and blue.
        spannableStringLink.setSpan(clickableSpan, 0, spannableStringLink.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int blueColor = getResources().getColor(R.color.mmp_blue);
        spannableStringLink.setSpan(new ForegroundColorSpan(blueColor), 0, spannableStringLink.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(spannableStringLink);


        return spannableStringBuilder;
    }

    private void slideOut() {
        Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.mmp_slide_out_right);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only in onAnimationEnd keeps the panel visible while it slides out;
                // hiding it earlier would cut the animation short.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(slideOut);
    }

    @Override
    public void onClick(View v) {

    }

    private String getScopeDescription(String scope) {
        // A null scope makes this String switch throw NullPointerException. Matching is exact and
        // case-sensitive, so "scope.phoneNumber" falls through to the default text.
        switch (scope) {
            case "scope.userInfo":
                return getResources().getString(R.string.mmp_auth_user_info);
            case "scope.userLocation":
                return getResources().getString(R.string.mmp_auth_location);
            case "scope.writePhotosAlbum":
                return getResources().getString(R.string.mmp_auth_photos_album);
            case "scope.PhoneNumber":
                return getResources().getString(R.string.mmp_auth_phone_number);
            default:
                return getResources().getString(R.string.mmp_auth_default);
        }
    }

    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the back button, and the id check keeps it from
                // sliding out if it is ever attached to another view.
                if (v.getId() == R.id.mmp_back) {
                    slideOut();
                }
            }
        };
    }

}
