/*
 * Reuses all of FaceDetectionFragment's behaviour and overrides only getType, which reports 109
 * for this step.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionFragment2 extends FaceDetectionFragment {
    public static ChangeQuickRedirect patchRedirect;

    static {
        com.meituan.android.paladin.Paladin.record("cca500b08eea31df7000666279d978e2");
    }

    @Override
    public int getType() {
        return 109;
    }
}
