/*
 * Result codes returned by VoiceRecorder.init and startRecord; zero means success, and the short
 * values widen to int returns.
 */
package com.sankuai.xm.base.voicemail;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;

public class Const {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-8388850119522007877L);
    }

    public static final short RES_SUCCESS = 0;
    /** 失败 */
    public static final short RES_FAIL = 1;
    /** 权限问题 */
    public static final short RES_NO_PERMISSION = 2;

}
