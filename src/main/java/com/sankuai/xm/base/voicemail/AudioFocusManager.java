/*
 * Gates voice playback on Android audio focus, turning system focus gains and losses into start
 * and pause calls on a caller-supplied listener. One AudioManager and one focus-change listener
 * are created lazily and kept in static fields, so every request and the later release use the
 * same listener object, which abandonAudioFocus must receive to match the request. The focus
 * listener reads sAudioListener when each callback arrives instead of capturing it, so a newer
 * request redirects callbacks without building a new focus listener.
 */
package com.sankuai.xm.base.voicemail;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 音频焦点
 */
public class AudioFocusManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * start is called on any kind of focus gain and pause on any kind of focus loss; no other
     * focus codes reach it.
     */
    public interface AudioListener{
        void start();
        void pause();
    }

    static {
        Paladin.record(-6941068776711416838L);
    }

    public static AudioManager mAudioManager;
    public static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Volatile so that a focus callback sees the listener stored by the latest request;
     * releaseAudioFocus does not clear it, so the last listener stays referenced.
     */
    private static volatile AudioListener sAudioListener;


    /**
     * Requests transient focus on the music stream and returns the AudioManager result code. The
     * manager and focus listener are created once and kept in static fields; focus changes are
     * forwarded to the audioListener passed by the most recent call.
     */
    public static int requestAudioFocus(Context context, final AudioListener audioListener) {
        Object[] objArr = {context, audioListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6f057f6eb1bf0cf33e5976cf98a0171d", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6f057f6eb1bf0cf33e5976cf98a0171d")).intValue();
        }
        // Only the first call's context is used to look up the service; contexts passed later are
        // ignored here.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Stored before the focus listener is built, so even the first callback finds a listener.
        sAudioListener = audioListener;
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAudioFocusChange(final int focusChange) {
                    if (PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, "0cc8ecc29cbed7d433e5fc9fd28bf0a7", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, "0cc8ecc29cbed7d433e5fc9fd28bf0a7");
                        return;
                    }
                    // Read once into a local so that a concurrent request replacing sAudioListener
                    // cannot change it between the null check and the call.
                    final AudioListener listener = sAudioListener;
                    switch (focusChange) {
                        // All three gain kinds resume playback; codes outside both groups match no
                        // case and call nothing.
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (listener != null) {
                                listener.start();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // A loss that would allow ducking still pauses rather than lowering
                        // volume.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (listener != null) {
                                listener.pause();
                            }
                            break;
                    }
                }
            };
        }
        // When focus is granted at once, the grant is reported only by this return value, since
        // onAudioFocusChange runs on later changes, so start is not called for it.
        return mAudioManager.requestAudioFocus(
                mAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void releaseAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9a0df7102ae1af7b41743541bfc25557", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9a0df7102ae1af7b41743541bfc25557");
            return;
        }
        // Both fields stay null until the first requestAudioFocus, so a release before any request
        // does nothing.
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
}
