/*
 * Gives the voice-print step its recording part: one button toggles a VoiceRecorder, and the
 * second tap hands the recorded bytes to the parent VoicePrintVerifyFragment.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.device.VoiceRecorder;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.sankuai.meituan.enterprise.R;

/** The recording of the voice-print step: one tap starts it, the next stops it and sends it. */
public class VoicePrintSubFragment2 extends Fragment {
    /**
     * One recorder per fragment instance; its isRecording state decides what the next tap does.
     */
    private final VoiceRecorder recorder = new VoiceRecorder();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_voiceprint_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseButton recordButton = view.findViewById(R.id.yoda_voiceprint_record);
        recordButton.setOnClickListener(v -> {
            if (!recorder.isRecording()) {
                recorder.start();
                recordButton.setText(R.string.yoda_voice_verify_stop);
            } else {
                // The label is reset before submitting, so the button reads record again if the
                // user stays on this part; the cast requires that this fragment sits inside a
                // VoicePrintVerifyFragment.
                recordButton.setText(R.string.yoda_voice_verify_record);
                ((VoicePrintVerifyFragment) getParentFragment()).submitVoice(recorder.stop());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Leaving the page mid-recording stops the recorder; its result is dropped and nothing is
        // sent.
        if (recorder.isRecording()) {
            recorder.stop();
        }
        super.onDestroyView();
    }
}
