/*
 * Hosts one request code's verification as a single tagged step fragment. onCreate gets the
 * offered types from cached or freshly requested page data; applyPage stores the action and the
 * type list; showType swaps the step in. Steps call back through HostCallback to go to the next
 * step, switch type, redirect, toggle loading or report an outcome. end lets the request's
 * listener, looked up in ActionDispatcher, hear at most one outcome before the page closes, and
 * handOver closes the page silently when another code's page takes over. The types, current type
 * and action survive recreation through saved state.
 */
package com.meituan.android.yoda;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.android.yoda.action.ActionDispatcher;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.data.DataCache;
import com.meituan.android.yoda.data.DataRecord;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CompleteBankCardFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompleteIDCardFragment;
import com.meituan.android.yoda.fragment.CompleteNameFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.FaceDetectionFragment2;
import com.meituan.android.yoda.fragment.FaceDetectionLoginFragment2;
import com.meituan.android.yoda.fragment.HistoryBoughtFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.NewImgSelectionVerifyFragment;
import com.meituan.android.yoda.fragment.NineDiagramDialogFragment;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.interfaces.HostCallback;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DisplayUtils;
import com.sankuai.meituan.enterprise.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * The verification page of one request code. It asks the server which types it offers ("page"),
 * shows the step of the first (or of the type it was opened for), switches on "choose other type"
 * and tells the request's listener how the check ended.
 */
public class YodaConfirmActivity extends AppCompatActivity implements HostCallback {
    /**
     * Intent extras read in onCreate; a type of -1 means the first type the server offers.
     */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_TYPE = "type";
    /**
     * Saved-state keys. A restored current type of 0 or more skips loading, because the fragment
     * manager restores the shown step itself.
     */
    private static final String STATE_TYPES = "yoda_types";
    private static final String STATE_TYPE = "yoda_type";
    private static final String STATE_ACTION = "yoda_action";
    /**
     * One tag is used for whichever step is shown, so currentStep can find it and showType can
     * remove it.
     */
    private static final String STEP_TAG = "yoda_step";

    private String requestCode;
    private String action;
    /**
     * Empty until a page answer arrives, so hasOtherType is false before then.
     */
    private int[] types = new int[0];
    private int currentType = -1;
    /**
     * Set once an outcome is told or the check is handed over; after that, end returns null.
     */
    private boolean ended;
    /**
     * Stops a network answer that arrives after onDestroy from touching the finished page.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.init(this);
        setContentView(R.layout.yoda_activity_confirm);
        requestCode = getIntent().getStringExtra(EXTRA_REQUEST_CODE);
        if (savedInstanceState != null) {
            types = savedInstanceState.getIntArray(STATE_TYPES);
            currentType = savedInstanceState.getInt(STATE_TYPE);
            action = savedInstanceState.getString(STATE_ACTION);
            // A step was already shown and comes back with the activity, so nothing is requested
            // again.
            if (currentType >= 0) {
                return;
            }
        }
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // A page answer cached for this code is used without a request; if it offers no type, the
        // network is asked after all.
        DataRecord record = DataCache.get(requestCode);
        if (record != null && applyPage(record.result, type)) {
            return;
        }
        setLoading(true);
        // action is null here unless it was restored from saved state with no step shown.
        YodaNetwork.getInstance().requestPage(requestCode, action, new ResponseListener<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                if (destroyed) {
                    return;
                }
                setLoading(false);
                DataRecord page = new DataRecord();
                page.result = result;
                // Cached under the code the server passed back, so a later page for it skips this
                // request.
                DataCache.put(code, page);
                // A success that offers no type is reported as an error with the default message.
                if (!applyPage(result, type)) {
                    onError(code, DisplayUtils.getDefaultError());
                }
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                if (destroyed) {
                    return;
                }
                setLoading(false);
                DisplayUtils.showToast(YodaConfirmActivity.this, error.message);
                // Calls the activity's onError, not this listener's, so the listener is told and
                // the page closes.
                YodaConfirmActivity.this.onError(code, error);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(STATE_TYPES, types);
        outState.putInt(STATE_TYPE, currentType);
        outState.putString(STATE_ACTION, action);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /** Reads the page answer: its action and types. False when it offers no type. */
    private boolean applyPage(YodaResult result, int type) {
        Map<String, Object> data = result == null ? null : result.data;
        if (data == null) {
            return false;
        }
        // action is stored even when the types turn out to be missing.
        if (data.get("action") != null) {
            action = data.get("action").toString();
        }
        // The types must be a non-empty list; each element is read as a Number, so 18.0 becomes
        // 18.
        if (!(data.get("types") instanceof List) || ((List<?>) data.get("types")).isEmpty()) {
            return false;
        }
        List<?> offered = (List<?>) data.get("types");
        types = new int[offered.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((Number) offered.get(i)).intValue();
        }
        // A type from the intent wins over the server's first type and is not checked against the
        // offered list.
        showType(type >= 0 ? type : types[0]);
        return true;
    }

    /**
     * Maps a type code to its step fragment, or to null for an unknown code, which showType
     * reports. Code 109 depends on action, so action must be set before the step is created.
     */
    private Fragment createStep(int type) {
        switch (type) {
            case 18:
                return new PwdFragment();
            case 69:
                return new HistoryBoughtFragment();
            case 87:
                return new CompletePhoneFragment();
            case 89:
                return new CompleteBirthdayFragment();
            case 97:
                return new MerchantTradeNumber();
            case 100:
                return new CompleteNameFragment();
            case 103:
                return new NineDiagramDialogFragment();
            case 109:
                return "login".equals(action) ? new FaceDetectionLoginFragment2() : new FaceDetectionFragment2();
            case 110:
                return new CompleteIDCardFragment();
            case 111:
                return new CompleteBankCardFragment();
            case 130:
                return new NewImgSelectionVerifyFragment();
            case SmsFragment.TYPE:
                return new SmsFragment();
            case VoiceFragment.TYPE:
                return new VoiceFragment();
            case VoicePrintVerifyFragment.TYPE:
                return new VoicePrintVerifyFragment();
            default:
                return null;
        }
    }

    private void showType(int type) {
        Fragment step = createStep(type);
        if (step == null) {
            // An unsupported type ends the whole check with an error rather than trying another
            // offered type.
            onError(requestCode, new Error(0, getString(R.string.yoda_type_unsupported)));
            return;
        }
        currentType = type;
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_REQUEST_CODE, requestCode);
        args.putString(BaseFragment.ARG_ACTION, action);
        step.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment shown = currentStep();
        // The old step is removed in the same transaction, so at most one fragment holds STEP_TAG
        // after the commit.
        if (shown != null) {
            transaction.remove(shown);
        }
        // Dialog steps are added without a container and show over the page.
        if (step instanceof BaseDialogFragment) {
            transaction.add(step, STEP_TAG);
        } else {
            // Page style 0 puts the step in the scrolling container and any other style in the
            // full-page container; the unused container is hidden.
            boolean scrolls = ((BaseFragment) step).getPageStyle() == 0;
            findViewById(R.id.yoda_confirm_scroll).setVisibility(scrolls ? View.VISIBLE : View.GONE);
            findViewById(R.id.yoda_confirm_page).setVisibility(scrolls ? View.GONE : View.VISIBLE);
            transaction.add(scrolls ? R.id.yoda_confirm_content : R.id.yoda_confirm_page, step, STEP_TAG);
        }
        // Allowing state loss lets a late network answer change the step after
        // onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }

    private Fragment currentStep() {
        return getSupportFragmentManager().findFragmentByTag(STEP_TAG);
    }

    /**
     * Runs for every attached fragment, including dialogs restored after recreation, so their
     * callbacks are wired again each time.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseDialogFragment) {
            BaseDialogFragment dialog = (BaseDialogFragment) fragment;
            // Held weakly, so the dialog does not keep the activity alive.
            dialog.responseListeners.add(new WeakReference<>(this));
            dialog.launchCallback = this::handOver;
            dialog.resultCallback = ActionDispatcher.listenerOf(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // The step hears the cancel first, then the listener is told and the page closes; the
        // default back handling never runs.
        if (currentStep() instanceof BaseFragment) {
            ((BaseFragment) currentStep()).onVerifyCancel(requestCode);
        }
        onCancel(requestCode);
    }

    // ---- HostCallback

    @Override
    public void onNextStep(int type) {
        showType(type);
    }

    @Override
    public void switchType() {
        int index = 0;
        while (index < types.length && types[index] != currentType) {
            index++;
        }
        // Moves to the next offered type and wraps around: with types [a,b,c], showing c gives a.
        // A current type that is not in the list leaves index at the list's length, so with two or
        // more types the move lands on types[1].
        int next = types[(index + 1) % types.length];
        // The old step is told of the switch before it is replaced.
        if (currentStep() instanceof BaseFragment) {
            ((BaseFragment) currentStep()).onSwitchVerify(requestCode, next, null);
        }
        showType(next);
    }

    @Override
    public boolean hasOtherType() {
        return types.length > 1;
    }

    @Override
    public void redirect(String nextRequestCode) {
        // Opens the page for the next code with this code's listener; handOver then closes this
        // page without telling, because the new page reports the outcome.
        ActionDispatcher.of(ActionDispatcher.PAGE).start(LaunchConfig.getInstance().getLaunchInfo(), requestCode, nextRequestCode,
                this, -1, this::handOver, ActionDispatcher.listenerOf(requestCode));
    }

    /** The check went on under another request code, whose page reports it: this one just closes. */
    private void handOver() {
        // ended keeps a later back press or error on this closing page from telling the listener
        // again.
        ended = true;
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        findViewById(R.id.yoda_confirm_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onYodaResponse(String code, String responseCode) {
        // end returns null once an outcome has been told, so repeated outcomes are dropped.
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onYodaResponse(code, responseCode);
        }
    }

    @Override
    public void onCancel(String code) {
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onCancel(code);
        }
    }

    @Override
    public void onError(String code, Error error) {
        YodaResponseListener listener = end();
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    /** Closes the page once; the listener to tell, or null when the end was told already. */
    private YodaResponseListener end() {
        if (ended) {
            return null;
        }
        ended = true;
        // The listener is looked up before release removes its entry, and the page finishes before
        // the caller tells the listener.
        YodaResponseListener listener = ActionDispatcher.listenerOf(requestCode);
        ActionDispatcher.release(requestCode);
        finish();
        return listener;
    }
}
