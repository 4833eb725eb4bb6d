package com.sankuai.xm.base.voicemail;

/**
 * Told how a recording started by VoiceMailEngine.startRecordVoice ended; one call per recording.
 */
public interface IRecordListener {
    /** The file is complete, durationMs long; also when the maximum duration was reached. */
    void onRecordFinish(String path, long durationMs);

    /** The recording was cancelled and its file deleted. */
    void onRecordCancel(String path);

    /** The recorder failed; code is one of Const's result codes. */
    void onRecordError(String path, int code);
}
