/*
 * Shows the first step of a voice-print check: a tip text and a start button inside a parent
 * VoicePrintVerifyFragment. onAttach takes the parent fragment, onCreate reads the two argument
 * strings, and onViewCreated fills the tip and wires both the button and the parent's
 * choose-other-type link, so the parent must already be set when the view is built. Tapping start
 * checks microphone permission through the Privacy permission guard. A positive result makes the
 * parent's switcher show VoicePrintSubFragment2; otherwise permission is requested, and
 * permissionCallback either switches the same way or shows a dialog that points to the app's
 * settings.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;

@SuppressLint("NewApi")
public class VoicePrintSubFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Hook used by the PatchProxy checks in this class; when a patch applies, the method's result
     * comes from PatchProxy.accessDispatch instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle keys under which newInstance stores the two strings and onCreate reads them back.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the arguments in onCreate; a non-empty fragmentParam1 replaces the default tip
     * text in onViewCreated.
     */
    public String fragmentParam1;
    public String fragmentParam2;

    public BaseButton startVerifyButton;
    public BaseTextView tipsView;

    /**
     * Parent fragment, set in onAttach; its bindChooseOtherType and fragmentSwitcher drive
     * navigation out of this step.
     */
    public VoicePrintVerifyFragment verifyFragment;

    public static final String TAG = "VoicePrintSubFragment1";

    static {
        com.meituan.android.paladin.Paladin.register("8c905b4fac2319bdd23b27d6298db73f");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VoicePrintSubFragment1.
     */
    private static VoicePrintSubFragment1 newInstance(String param1, String param2) {
        Object[] objArr = new Object[]{param1, param2};
        ChangeQuickRedirect changeQuickRedirect = VoicePrintSubFragment1.changeQuickRedirect;
        // If PatchProxy reports a patch for this method, the patched result is returned and the
        // normal construction is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "113907780aaf3b929496d799fc028e30", 4611686018427387904L)) {
            return (VoicePrintSubFragment1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "113907780aaf3b929496d799fc028e30");
        }
        // Arguments go through a Bundle so they survive the fragment being recreated, and onCreate
        // reads them back by ARG_PARAM1 and ARG_PARAM2.
        VoicePrintSubFragment1 fragment = new VoicePrintSubFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VoicePrintSubFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor alone; both
        // fields then stay null and the default tip is shown.
        if (getArguments() != null) {
            fragmentParam1 = getArguments().getString(ARG_PARAM1);
            fragmentParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.meituan.android.paladin.Paladin.resolveLayout(R.layout.fragment_voice_print_sub_fragment1), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startVerifyButton = (BaseButton) view.findViewById(R.id.btn_start_verify);
        tipsView = (BaseTextView) view.findViewById(R.id.tips);
        // Custom tip text takes priority; with a null or empty fragmentParam1 the default string
        // resource is used, but only while a Context is available.
        if (!TextUtils.isEmpty(fragmentParam1)) {
            tipsView.setText(fragmentParam1);
        } else {
            if (getContext() != null) {
                String tips = DisplayUtils.getString(R.string.yoda_voice_verify_tips1);
                tipsView.setText(tips);
            }
        }
        startVerifyButton.setOnClickListener(this);
        // Hands the choose-other-type view to the parent with logEvent as the callback; this
        // dereferences verifyFragment, so onAttach must have run first.
        verifyFragment.bindChooseOtherType(view, R.id.yoda_voiceprint_choose_other_type, null, VoicePrintSubFragment1::logEvent);
    }

    public static void logEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VoicePrintSubFragment1.changeQuickRedirect;
        // Same patch hook as in newInstance; a patched call returns before logging.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c59f4a4ca8392b908e253c3010dda111", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c59f4a4ca8392b908e253c3010dda111");
            return;
        }
        Log.d(TAG, "onEvent: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must be a VoicePrintVerifyFragment; any other parent type makes this
        // cast throw.
        verifyFragment = (VoicePrintVerifyFragment) getParentFragment();
    }

    @Override
    public void onClick(View view) {
        // A positive value from checkPermission is treated as granted and moves straight to the
        // recording step; any other value starts a permission request whose outcome arrives in
        // permissionCallback.
        int permissionCheck = Privacy.createPermissionGuard().checkPermission(getContext(), "Microphone", "jcyf-0268d593bb3f5183");
        if (permissionCheck > 0) {
            verifyFragment.fragmentSwitcher.switchFragment(new VoicePrintSubFragment2(), "voice_fragment2");
        }
        else {
            Privacy.createPermissionGuard().requestPermission(getActivity(), "Microphone", "jcyf-0268d593bb3f5183", permissionCallback);
        }
    }
    /**
     * Receives the result of the request made in onClick; a positive result switches to
     * VoicePrintSubFragment2 under the tag voice_fragment2, the same as an immediate grant.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onResult(String permission, final int result) {
            if (result > 0) {
                verifyFragment.fragmentSwitcher.switchFragment(new VoicePrintSubFragment2(), "voice_fragment2");
            } else {
                // On denial the permission state is read again; both branches below build the same
                // settings dialog from string resources, and fall back to a toast with the message
                // if building or showing it throws.
                int errorState = Privacy.createPermissionGuard().checkPermission(getContext(), "Microphone", "jcyf-0268d593bb3f5183");
                if (errorState == -7) {
                    try {
                        String title = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_title);
                        String msg = DisplayUtils.getString(R.string.yoda_voice_verify_permission_request_message);
                        String positive = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negative = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showOpenDetailDialog(getActivity(), title, msg, positive, negative);
                    } catch (Exception e) {
                        DisplayUtils.showToast(getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                } else {
                    //permission denied popup warning
                    try {
                        String title = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_title);
                        String msg = DisplayUtils.getString(R.string.yoda_voice_verify_permission_request_message);
                        String positive = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negative = DisplayUtils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showOpenDetailDialog(getActivity(), title, msg, positive, negative);
                    } catch (Exception e) {
                        DisplayUtils.showToast(getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
