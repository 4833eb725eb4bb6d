package com.sankuai.xm.base.voicemail;

/**
 * Told how a playback started by VoiceMailEngine.playVoiceMail ended; one call per playback.
 */
public interface IAudioPlayListener {
    /** The file was played to its end. */
    void onPlayComplete(String path);

    /** The playback was stopped, or cut at its maximum duration. */
    void onPlayStop(String path);

    /** The file could not be played; code is one of Const's result codes. */
    void onPlayError(String path, int code);
}
