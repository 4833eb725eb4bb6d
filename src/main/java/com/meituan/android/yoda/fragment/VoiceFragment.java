package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.yoda.YodaResponseListener;

/**
 * Voice code step: as the SMS step, but the server calls the mobile (mainland numbers only) and
 * reads the code out.
 */
public class VoiceFragment extends SmsFragment {
    public static final int TYPE = 40;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    protected String countryCode() {
        return "86";
    }

    @Override
    protected String codeKey() {
        return "voicecode";
    }

    @Override
    protected TextWatcher phoneWatcher() {
        return new VoiceFragment$1(this);
    }

    @Override
    protected TextWatcher codeWatcher() {
        return new VoiceFragment$2(this);
    }

    @Override
    protected YodaResponseListener checkListener() {
        return new VoiceFragment$4(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getCountryCodeView(this).setVisibility(View.GONE);
    }
}
