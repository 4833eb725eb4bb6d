package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.fragment.voiceprint.VoicePrintSubFragment1;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.enterprise.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Voice-print step: an intro that asks for the microphone, then the recording, which is sent
 * (16 kHz PCM, base64) to verify. A refused voice goes back to the intro.
 */
public class VoicePrintVerifyFragment extends BaseFragment {
    public static final int TYPE = 116;

    public FragmentSwitcher fragmentSwitcher;

    @Override
    public int getType() {
        return TYPE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_voiceprint, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentSwitcher = new FragmentSwitcher(getChildFragmentManager(), R.id.yoda_voiceprint_container);
        if (savedInstanceState == null) {
            fragmentSwitcher.switchFragment(new VoicePrintSubFragment1(), "voice_fragment1");
        }
    }

    public void submitVoice(byte[] pcm) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("voice", Base64.encodeToString(pcm, Base64.NO_WRAP));
        verify(params, requestCode);
    }

    @Override
    public void onVerifySuccess(String requestCode, String responseCode) {
        hideLoading();
    }

    @Override
    public void onVerifyError(String requestCode, Error error) {
        hideLoading();
        if (!handleError(requestCode, error, true)) {
            if (shouldShowErrorToast(requestCode, error)) {
                showError(error);
            }
            fragmentSwitcher.switchFragment(new VoicePrintSubFragment1(), "voice_fragment1");
        }
    }

    @Override
    public void onNextVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    @Override
    public void onSwitchVerify(String requestCode, int type, @Nullable Bundle extras) {
        hideLoading();
    }

    @Override
    public void onVerifyCancel(String requestCode) {
        hideLoading();
    }

    /** Shows one part of the step at a time in the step's container. */
    public static final class FragmentSwitcher {
        private final FragmentManager manager;
        private final int containerId;

        FragmentSwitcher(FragmentManager manager, int containerId) {
            this.manager = manager;
            this.containerId = containerId;
        }

        public void switchFragment(Fragment fragment, String tag) {
            manager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }
}
