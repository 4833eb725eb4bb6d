package com.meituan.android.mtnb.fingerprint;

/** Gives the device fingerprint. */
public interface OnGetFingerprintListener {
    String onGetFingerprint();
}
