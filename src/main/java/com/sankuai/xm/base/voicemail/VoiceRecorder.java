/*
 * Singleton front end over one VoiceMailEngine that records voice messages into AMR files under a
 * folder and plays files back, answering with the Const codes. init must succeed before
 * startRecord, because the permission check and the file path both use the context and folder it
 * stores; without it the null context makes startRecord return RES_NO_PERMISSION. release frees
 * the engine and drops the instance, so the next getInstance builds a fresh recorder with a new
 * engine that needs init again.
 */
package com.sankuai.xm.base.voicemail;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 语音消息处理
 */
public class VoiceRecorder {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(7190566049683904099L);
    }

    public Context mContext = null;
    /**
     * init replaces this starting limit through setMaxRecordDuration.
     */
    public VoiceMailEngine mVoiceMailEngine = new VoiceMailEngine(60000);
    public String mFolder;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile VoiceRecorder sInstance;

    public static VoiceRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "087fe1c0caf7e1a48a2f72145ac4e41b", 6917529027641081856L)) {
            return (VoiceRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "087fe1c0caf7e1a48a2f72145ac4e41b");
        }
        if (sInstance == null) {
            synchronized (VoiceRecorder.class) {
                if (sInstance == null) {
                    sInstance = new VoiceRecorder();
                }
            }
        }
        return sInstance;
    }

    /**
     * Callers still holding the old instance keep its released engine; only getInstance yields the
     * new one.
     */
    public static void release() {
        if (sInstance != null) {
            if (sInstance.mVoiceMailEngine != null) {
                sInstance.mVoiceMailEngine.release();
            }
        }
        sInstance = null;
    }

    public int init(Context context, String dir, int maxDuration) {
        if (PatchProxy.isSupport(new Object[]{context, dir, new Integer(maxDuration)}, this, changeQuickRedirect, false, "6570c269e915e78ab6ad74ed8e371736", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, dir, new Integer(maxDuration)}, this, changeQuickRedirect, false, "6570c269e915e78ab6ad74ed8e371736")).intValue();
        }
        // Checks run before any field is set, so a failed init leaves earlier settings intact;
        // maxDuration 999 fails while 1000 passes.
        if (context == null || TextUtils.isEmpty(dir) || maxDuration < 1000) {
            return Const.RES_FAIL;
        }

        mContext = context;
        mFolder = dir;
        // The result of mkdirs is not checked, so a success code here does not show the folder
        // exists.
        File file = new File(mFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (mVoiceMailEngine != null) {
            mVoiceMailEngine.setMaxRecordDuration(maxDuration);
        }
        return Const.RES_SUCCESS;
    }

    public int startRecord(IRecordListener recordListener) {
        if (PatchProxy.isSupport(new Object[]{recordListener}, this, changeQuickRedirect, false, "61c237b0eda56b3fe78218cce9942278", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{recordListener}, this, changeQuickRedirect, false, "61c237b0eda56b3fe78218cce9942278")).intValue();
        }
        if (recordListener == null) {
            return Const.RES_FAIL;
        }
        // mContext is null until init succeeds, which lands here as RES_NO_PERMISSION rather than
        // RES_FAIL.
        if (!Utils.checkSelfAudioRecordPermission(mContext)) {
            return Const.RES_NO_PERMISSION;
        }

        if (mVoiceMailEngine != null) {
            // Each recording gets a fresh random name, e.g. folder "/v" gives "/v/<uuid>.amr", so
            // earlier files are not overwritten.
            String path = Utils.makePath(mFolder,Utils.uuid() + ".amr");
            mVoiceMailEngine.startRecordVoice(path, recordListener);
            // Success means the request was handed to the engine; this method does not see whether
            // recording actually began.
            return Const.RES_SUCCESS;
        }
        return Const.RES_FAIL;
    }

    public void stopRecord() {
        if (mVoiceMailEngine != null) {
            mVoiceMailEngine.stopRecordVoice();
        }
    }

    public void cancelRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3538b33e04905eb74ebc23d9d3a5c07", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3538b33e04905eb74ebc23d9d3a5c07");
            return;
        }
        if (mVoiceMailEngine != null) {
            mVoiceMailEngine.cancelRecordVoice();
        }
    }

    /**
     * Playback does not need init or a permission check; the arguments go straight to the engine.
     */
    public void startPlay(String path, IAudioPlayListener playListener, int maxDuration) {
        if (PatchProxy.isSupport(new Object[]{path, playListener, new Integer(maxDuration)}, this, changeQuickRedirect, false, "dc6d586d4e55df437f01e308f44b6f3c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{path, playListener, new Integer(maxDuration)}, this, changeQuickRedirect, false, "dc6d586d4e55df437f01e308f44b6f3c");
            return;
        }
        if (mVoiceMailEngine != null) {
            mVoiceMailEngine.playVoiceMail(path, playListener, maxDuration);
        }
    }

    public void stopPlay() {
        if (mVoiceMailEngine != null) {
            mVoiceMailEngine.stopPlayVoiceMail();
        }
    }

}
