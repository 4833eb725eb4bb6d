/*
 * Runs a login screen where the user types a phone number or email, must accept the user agreement
 * and privacy policy, and then asks the server for a dynamic verification code. onCreate calls
 * initView, which wires the views, builds the clickable agreement text and ends with
 * initAccountLoginDesc, which restores the saved account and its type. mCurAccountType is the
 * shared state: switchLoginType flips it between 0 and 1, and loginRequest reads it to choose the
 * phone or email endpoint and to save the account. The response code then decides whether the
 * verify-code page opens, a dialog appears or a toast is shown.
 */
package com.sankuai.meituan.enterprise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinTracker;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.enterprise.common.MtEnterpriseBaseActivity;
import com.sankuai.meituan.enterprise.entity.StaffVerifyCode;
import com.sankuai.meituan.enterprise.entity.UserAccount;
import com.sankuai.meituan.enterprise.network.AccountManager;
import com.sankuai.meituan.enterprise.network.EnterpriseUrls;
import com.sankuai.meituan.enterprise.request.MtEnterpriseLoginApi;
import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.meituan.enterprise.utils.KeyboardUtils;
import com.sankuai.meituan.enterprise.utils.PreferenceUtils;
import com.sankuai.meituan.enterprise.utils.SpannableTextUtils;
import com.sankuai.meituan.enterprise.utils.log.EventLogger;
import com.sankuai.meituan.wmnetwork.WMNetwork;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.meituan.wmnetwork.response.ErrorResponse;
import com.sankuai.meituan.wmnetwork.response.ResponseCallback;
import com.sankuai.wme.RouteBuilder;
import com.sankuai.wme.UriRouter;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.utils.LogUtil;
import com.sankuai.wme.utils.ToastUtils;

import java.util.HashMap;

/**
 * 登录页面
 */
public class MtEnterpriseLoginActivity extends MtEnterpriseBaseActivity {
    public static final String TAG = "MtEnterpriseLoginActivity";

    /**
     * Compared against StaffVerifyCode.getCode() in loginRequest's success callback. 200 and 220
     * both open the verify-code page and differ only in the isSingleEnterPrise flag. 400 and 620
     * each open their own dialog, and any other code falls through to a toast of the server's
     * desc.
     */
    public static final int CODE_SUCCESS_SINGLE_ENTERPRISE = 200;
    public static final int CODE_SUCCESS_MULTI_ENTERPRISE = 220;
    public static final int CODE_FAILED_NO_FIND_ENTERPRISE = 400;
    public static final int CODE_FAILED_NO_OPENED_ENTERPRISE = 620;

    // 用户协议与隐私政策
    public TextView mPrivacyTextView;
    // 登录按钮
    public Button mPrivacyLoginButton;
    // 账号输入框
    public MtEnterpriseAccountLayout mtEnterpriseLoginEditText;
    // 用户协议与隐私政策勾选框
    public CheckBox mPrivacyCheckBox;
    // 免费入驻企业版布局
    public LinearLayout mFreeRegisterLayout;
    // 登录布局
    public LinearLayout mLoginLayout;
    // 切换登录方式（图标）
    public ImageView mSwitchLoginGuideIcon;
    // 切换登录方式（说明）
    public TextView mSwitchLoginView;
    // 切换登录方式（说明Layout）
    public LinearLayout mSwitchLoginLayout;

    // 弹窗提示
    public EnterpriseAlertDialog mMtEnterpriseDialog;
    // 账号类型：0 手机号，1 邮箱
    public int mCurAccountType;

    static {
        // Runs once when the class is initialized, before any instance's onCreate.
        PaladinTracker.register("4d7200c0942298f09e2800c6fca5d95f");
    }

    //-------------------------------------------------------------------------------------------------------------
    //活动生命周期内接口
    //-------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id is passed through PaladinTracker.trackLayout, and the int it returns is
        // what setContentView inflates.
        setContentView(PaladinTracker.trackLayout(R.layout.activity_mt_enterprise_login));

        //init view
        initView();
        //log埋点
        EventLogger.logEvent("page_show", MtEnterpriseLoginActivity.class.getSimpleName(), (HashMap) null);

        // This is called after the views are set up and the page_show event is logged, and it runs
        // on every onCreate, including when the activity is recreated.
        AppShellManager.getInstance().init();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The account type is read first because initAccountLoginDesc, called at the end, relies on
     * mCurAccountType already being set.
     */
    private void initView() {
        // 初始化账号类型
        mCurAccountType = AccountManager.getInstance().getUserAccount().accountType;

        // 初始化
        mPrivacyTextView = findViewById(R.id.tv_mt_enterprise_privacy_explanation);
        mPrivacyLoginButton = findViewById(R.id.btn_mt_enterprise_privacy_login);
        mtEnterpriseLoginEditText = findViewById(R.id.view_mt_enterprise_login_edit);
        mPrivacyCheckBox = findViewById(R.id.cb_mt_enterprise_privacy_explanation);
        mFreeRegisterLayout = findViewById(R.id.layout_mt_enterprise_free_register_enterprise);
        mLoginLayout = findViewById(R.id.layout_mt_enterprise_login);
        // Tapping the background hides the soft keyboard and asks for focus on the layout, so the
        // input field loses its focus.
        mLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                KeyboardUtils.hideKeyboard(MtEnterpriseLoginActivity.this, v.getWindowToken());
                mLoginLayout.requestFocus();
            }
        });
        // 初始化登录方式
        mSwitchLoginGuideIcon = findViewById(R.id.switch_login_icon);
        // Tints the switch icon with the normal font color so it matches the text beside it.
        mSwitchLoginGuideIcon.setColorFilter(getResources().getColor(R.color.normal_font));
        mSwitchLoginView = findViewById(R.id.switch_login_view);
        mSwitchLoginLayout = findViewById(R.id.switch_login_layout);
        mSwitchLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switchLoginType();
            }
        });
        // Builds the agreement sentence from four appended pieces in display order: plain lead
        // text, the orange clickable user agreement, plain connecting text, and the orange
        // clickable privacy policy.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        SpannableTextUtils.appendText(spb, getString(R.string.read_and_agree_dialog_content), false, getResources().getColor(R.color.normal_font), null);

        // 用户协议
        // 点击用户协议事件
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View view) {
                final String url = EnterpriseUrls.userAgreementUrl();
                RouteBuilder routeBuilder = UriRouter.getInstance().route(url);
                routeBuilder.open(MtEnterpriseLoginActivity.this);

                LogUtil.info(TAG, "Open User Agreement in APP");
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops the default link color and underline that
                // ClickableSpan would draw.
                ds.setUnderlineText(false);
            }
        };
        SpannableTextUtils.appendText(spb, getString(R.string.mt_enterprise_user_agreement), false, getResources().getColor(R.color.orange_font), clickableSpanAgreement);
        // 隐私政策
        SpannableTextUtils.appendText(spb, getString(R.string.show_privacy_dialog_content3), false, getResources().getColor(R.color.normal_font), null);
        // 点击隐私政策事件
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View widget) {
                final String url = EnterpriseUrls.privacyPolicyUrl();
                RouteBuilder routeBuilder = UriRouter.getInstance().route(url);
                routeBuilder.open(MtEnterpriseLoginActivity.this);

                LogUtil.info(TAG, "Open Privacy Policy in APP");
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableTextUtils.appendText(spb, getString(R.string.mt_enterprise_privacy_policy), false, getResources().getColor(R.color.orange_font), clickableSpanPrivacy);

        // 协议文字设置
        mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored block that LinkMovementMethod would otherwise
        // paint behind a pressed link.
        mPrivacyTextView.setHighlightColor(getResources().getColor(R.color.transparent));
        mPrivacyTextView.setText(spb);

        // 免费入驻企业版
        mFreeRegisterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                LogUtil.info(TAG, "Open Free Register Enterprise Account in APP");
                final String url = EnterpriseUrls.freeRegisterUrl();
                UriRouter.getInstance().route(url).open(MtEnterpriseLoginActivity.this);
            }
        });

        // 获取验证码登录
        mPrivacyLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The checkbox gates the request. When it is unchecked, showPrivacyDialog opens
                // instead, and its agree button checks the box and sends the same request, so the
                // user does not need a second tap.
                if (mPrivacyCheckBox.isChecked()) {
                    // 输入的电话或邮箱
                    String account = mtEnterpriseLoginEditText.accountInput.getText();
                    loginRequest(account);
                } else {
                    showPrivacyDialog();
                }
            }
        });

        initAccountLoginDesc();
    }

    /**
     * Sets the labels for the current type. For type 0 (phone), the switch text offers email and
     * the button asks for a phone code; any other type gets the reverse. This is the same mapping
     * switchLoginType applies after it flips the type. The method then fills in the saved account.
     */
    private void initAccountLoginDesc() {
        // 监听输入的变化
        mtEnterpriseLoginEditText.setTextWatcher(mPrivacyLoginButton);
        // Passes false here, where switchLoginType passes true.
        mtEnterpriseLoginEditText.setAccountType(mCurAccountType, false);
        if (mCurAccountType == 0) {
            mSwitchLoginView.setText(R.string.login_type_email_desc);
            mPrivacyLoginButton.setText(R.string.get_dynamic_verify_code);
        } else {
            mSwitchLoginView.setText(R.string.login_type_phone_number_desc);
            mPrivacyLoginButton.setText(R.string.get_dynamic_verify_code_email);
        }

        UserAccount userAccount = AccountManager.getInstance().getUserAccount();
        mtEnterpriseLoginEditText.setEditTextContent(userAccount.account);
        // This only ever enables the button. If the restored account is invalid, the button stays
        // in whatever state the layout and text watcher gave it.
        if (mtEnterpriseLoginEditText.accountInput.isValid()) {
            mPrivacyLoginButton.setAlpha(1.0f);
            mPrivacyLoginButton.setEnabled(true);
        }
    }

    // 用户协议与隐私政策弹窗
    private void showPrivacyDialog() {
        LogUtil.info(TAG, "Open the ShowPrivacyDialog");
        SpannableStringBuilder spbDialogContent = new SpannableStringBuilder();
        SpannableTextUtils.appendText(spbDialogContent, getString(R.string.show_privacy_dialog_content), false, getResources().getColor(R.color.normal_font), null);

        // 点击用户协议事件
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View view) {
                LogUtil.info(TAG, "Open User Agreement in APP");
                final String url = EnterpriseUrls.userAgreementUrl();
                RouteBuilder routeBuilder = UriRouter.getInstance().route(url);
                routeBuilder.open(MtEnterpriseLoginActivity.this);
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableTextUtils.appendText(spbDialogContent, getString(R.string.mt_enterprise_user_agreement), false, getResources().getColor(R.color.orange_font), clickableSpanAgreement);
        // 点击隐私政策事件
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View widget) {
                LogUtil.info(TAG, "Open Privacy Policy in APP");
                final String url = EnterpriseUrls.privacyPolicyUrl();
                RouteBuilder routeBuilder = UriRouter.getInstance().route(url);
                routeBuilder.open(MtEnterpriseLoginActivity.this);
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableTextUtils.appendText(spbDialogContent, getString(R.string.mt_enterprise_privacy_policy), false, getResources().getColor(R.color.orange_font), clickableSpanPrivacy);

        final EnterpriseAlertDialog dialog = new EnterpriseAlertDialog(this);
        // The dialog is shown first, and its title, content, button texts and listeners are set on
        // the already-showing dialog.
        dialog.show();
        dialog.setTitle("")
                .setContent(spbDialogContent)
                .setPositiveText(getString(R.string.agree))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveClickListener(new View.OnClickListener() {
                    // Agreeing checks the page checkbox, so the next tap on the login button skips
                    // this dialog. It then sends the request with whatever the input currently
                    // holds.
                    @Override
                    public final void onClick(View view) {
                        mPrivacyCheckBox.setChecked(true);
                        dialog.dismiss();
                        // 输入的电话或邮箱
                        String mCurEnterpriseLogin = mtEnterpriseLoginEditText.accountInput.getText();
                        loginRequest(mCurEnterpriseLogin);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        dialog.dismiss();
                    }
                });
    }

    // 未找到企业弹窗
    private void showLoginNoBusinessFoundDialog(String desc) {
        LogUtil.info(TAG, "Open the ShowLoginNoBusinessFoundDialog");
        SpannableStringBuilder spbDialogContent = new SpannableStringBuilder();
        SpannableTextUtils.appendText(spbDialogContent, desc, false, getResources().getColor(R.color.normal_font), null);

        final EnterpriseAlertDialog dialog = new EnterpriseAlertDialog(this);
        mMtEnterpriseDialog = dialog;
        dialog.show();
        dialog.setTitle("")
                .setContent(spbDialogContent)
                .setPositiveText(getString(R.string.free_business_registration))
                .setNegativeText(getString(R.string.cancel_the_login))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        // Opens the same free-registration route as the layout at the bottom of
                        // the page, then closes the dialog.
                        final String url = EnterpriseUrls.freeRegisterUrl();
                        UriRouter.getInstance().route(url).open(MtEnterpriseLoginActivity.this);
                        mMtEnterpriseDialog.dismiss();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        mMtEnterpriseDialog.dismiss();
                    }
                });
    }

    // 企业未开通弹窗
    private void showLoginEnterpriseNoOpenedDialog(String desc) {
        LogUtil.info(TAG, "Open the ShowLoginEnterpriseNoOpenedDialog");
        SpannableStringBuilder spbDialogContent = new SpannableStringBuilder();
        SpannableTextUtils.appendText(spbDialogContent, desc, false, getResources().getColor(R.color.normal_font), null);

        final EnterpriseAlertDialog dialog = new EnterpriseAlertDialog(this);
        dialog.show();
        dialog.setTitle("")
                .setContent(spbDialogContent)
                .setPositiveText(getString(R.string.i_know_it))
                .setNegativeText("")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        dialog.dismiss();
                    }
                })
                .setNegativeClickListener(null);
    }

    //拉取验证码
    private void loginRequest(String account) {
        EventLogger.logEvent("account_login", "get_verify_code", (HashMap) null);

        final ResponseCallback<BaseResponse<StaffVerifyCode>> callback = new ResponseCallback<BaseResponse<StaffVerifyCode>>() {
            @Override
            public final void onSuccess(@NonNull BaseResponse<StaffVerifyCode> result) {
                // Progress is hidden before any check, so the spinner also clears on the null-data
                // early return below.
                hideProgress();
                // A null result or a null data payload is only logged as a failure. The user sees
                // no message, and no event or timestamp below is recorded.
                if (result == null || result.data == null) {
                    EventLogger.logFailure("account_login", "get_verify_code_response_null");
                    return;
                }

                StaffVerifyCode staffVerifyCode = result.data;
                int code = staffVerifyCode.getCode();
                String desc = staffVerifyCode.getDesc();

                if (code == CODE_SUCCESS_SINGLE_ENTERPRISE) {
                    LogUtil.info(TAG, "loginRequest succeeds in the case of a single enterprise and go to VerifyCodeActivity from LoginActivity");
                    UriRouter.getInstance().route("/sqt/verifyCode")
                            .withParam("isSingleEnterPrise", true)
                            .open(WmeBundleFactory.createBundle());
                    // The account is saved only on the two success codes, together with the type
                    // current when the response arrives, so the next initAccountLoginDesc can fill
                    // it back in.
                    AccountManager.getInstance().saveAccount(mCurAccountType, account);

                } else if (code == CODE_SUCCESS_MULTI_ENTERPRISE) {
                    LogUtil.info(TAG, "loginRequest succeeds in the case of a multi enterprise and go to VerifyCodeActivity from LoginActivity");
                    UriRouter.getInstance().route("/sqt/verifyCode")
                            .withParam("isSingleEnterPrise", false)
                            .open(WmeBundleFactory.createBundle());
                    AccountManager.getInstance().saveAccount(mCurAccountType, account);

                } else if (code == CODE_FAILED_NO_FIND_ENTERPRISE) {
                    LogUtil.info(TAG, "code:" + code + ", loginRequest failed in the case of no find enterprise from LoginActivity");
                    showLoginNoBusinessFoundDialog(desc);
                } else if (code == CODE_FAILED_NO_OPENED_ENTERPRISE) {
                    LogUtil.info(TAG, "code:" + code + ", loginRequest failed in the case of no opened enterprise from LoginActivity");
                    showLoginEnterpriseNoOpenedDialog(desc);
                } else {
                    LogUtil.info(TAG, "code:" + code + ", loginRequest failed in other cases from LoginActivity");
                    // For unmatched codes, the server's desc is shown directly as a toast.
                    ToastUtils.show(desc);
                }

                // Reached for every non-null response, including failure codes such as 400 or 620,
                // so the event records the code, desc and account type whatever the outcome.
                HashMap<String, Object> data = new HashMap<>();
                data.put("code", code);
                data.put("desc", desc);
                data.put("accountType", mCurAccountType);
                EventLogger.logEvent("account_login", "get_verify_code_suc", data);

                // The agreement time is stored after every non-null response, whatever the code.
                // Getting here requires the checkbox to be checked, either on the page or through
                // the dialog's agree button.
                PreferenceUtils.putLong(
                        "user_agreement_agree_time",
                        System.currentTimeMillis(),
                        MtEnterpriseLoginActivity.this);
            }

            @Override
            public final void onError(@NonNull ErrorResponse<BaseResponse<StaffVerifyCode>> error) {
                // super.onError runs before the progress is hidden. Apart from what the superclass
                // does, no dialog or toast is shown here, only a logged message with the error's
                // text.
                super.onError(error);
                hideProgress();
                EventLogger.logMessage("account_login", "get_verify_code_error", error.toString());
            }
        };

        // 展示状态显示
        showProgress("");
        // 拉取验证码请求
        if (mCurAccountType == 0) {
            // For type 0, the raw input string goes to sendVerifyByPhoneOrEmail, and
            // getNetWorkTag() tags the request.
            WMNetwork.sendRequest(WMNetwork.getService(MtEnterpriseLoginApi.class)
                    .sendVerifyByPhoneOrEmail(account), callback, getNetWorkTag());
        } else {
            // For any other type, the input is wrapped in a field map under the key "email" and
            // sent to reqVerifyCodeForEmail with the same callback.
            HashMap<String, Object> fields = new HashMap<>();
            fields.put("email", account);
            WMNetwork.sendRequest(WMNetwork.getService(MtEnterpriseLoginApi.class)
                    .reqVerifyCodeForEmail(fields), callback, getNetWorkTag());
        }
    }

    /**
     * Toggles the type. 0 becomes 1, which makes the switch text offer phone and the button ask
     * for an email code. Any non-zero value becomes 0, which gives the reverse labels. The input
     * layout is then told the new type with true, unlike the false used at startup.
     */
    private void switchLoginType() {
        if (mCurAccountType == 0) {
            mSwitchLoginView.setText(R.string.login_type_phone_number_desc);
            mPrivacyLoginButton.setText(R.string.get_dynamic_verify_code_email);
            mCurAccountType = 1;
        } else {
            mSwitchLoginView.setText(R.string.login_type_email_desc);
            mPrivacyLoginButton.setText(R.string.get_dynamic_verify_code);
            mCurAccountType = 0;
        }
        mtEnterpriseLoginEditText.setAccountType(mCurAccountType, true);
    }

    /**
     * Static entry point that opens the login route from outside this activity.
     */
    public static void goMtEnterpriseLoginActivity() {
        RouteBuilder routeBuilder = UriRouter.getInstance().route("/sqt/login");
        // FLAG_ACTIVITY_CLEAR_TASK, combined with FLAG_ACTIVITY_NEW_TASK as Android requires,
        // clears the existing task. The login screen becomes its root, so back does not return to
        // earlier screens.
        routeBuilder.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        routeBuilder.open(WmeBundleFactory.createBundle());
    }
}
