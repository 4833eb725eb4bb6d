/*
 * Keeps at most one recorder and one player per engine, and each start first ends the one in
 * progress and tells its listener. The public methods share the engine's lock. The teardown
 * helpers endRecord and endPlay clear the device, path and listener, so a later stop or cancel
 * finds nothing left to report. The static sPlayingEngine points the one focus listener at the
 * engine that last started playing.
 */
package com.sankuai.xm.base.voicemail;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.log.MLog;

import java.io.File;

/**
 * Records AMR voice mail from the microphone with MediaRecorder and plays it with MediaPlayer,
 * one recording and one playback at a time. The time limits run on the main thread's clock.
 * Playback holds transient audio focus and pauses while another app has it.
 */
public class VoiceMailEngine {
    private static final String TAG = "VoiceMailEngine";
    /**
     * One listener serves every engine and acts on the engine that is playing.
     */
    private static volatile VoiceMailEngine sPlayingEngine;
    /**
     * Both callbacks take the engine's lock, which endPlay also holds while it releases mPlayer,
     * and they check the player again: start resumes only a paused player, and pause stops only a
     * playing one.
     */
    private static final AudioFocusManager.AudioListener FOCUS_LISTENER = new AudioFocusManager.AudioListener() {
        @Override
        public void start() {
            // Read once, since endPlay may set the field to null between the check and the use.
            VoiceMailEngine engine = sPlayingEngine;
            if (engine != null) {
                synchronized (engine) {
                    if (engine.mPlayer != null && !engine.mPlayer.isPlaying()) {
                        engine.mPlayer.start();
                    }
                }
            }
        }

        @Override
        public void pause() {
            VoiceMailEngine engine = sPlayingEngine;
            if (engine != null) {
                synchronized (engine) {
                    if (engine.mPlayer != null && engine.mPlayer.isPlaying()) {
                        engine.mPlayer.pause();
                    }
                }
            }
        }
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds, and read when a recording starts, so a change applies from the next
     * recording.
     */
    private int mMaxRecordDuration;

    public MediaRecorder mRecorder;
    private String mRecordPath;
    private IRecordListener mRecordListener;
    /**
     * Uptime at start, so the measured length leaves out deep sleep and is not moved by wall-clock
     * changes.
     */
    private long mRecordStart;
    /**
     * Reaching the limit finishes the recording normally, so the listener gets onRecordFinish
     * rather than a cancel.
     */
    private final Runnable mRecordLimit = new Runnable() {
        @Override
        public void run() {
            stopRecordVoice();
        }
    };

    public MediaPlayer mPlayer;
    private String mPlayPath;
    private IAudioPlayListener mPlayListener;
    private final Runnable mPlayLimit = new Runnable() {
        @Override
        public void run() {
            stopPlayVoiceMail();
        }
    };

    public VoiceMailEngine(int maxRecordMs) {
        mMaxRecordDuration = maxRecordMs;
    }

    public void setMaxRecordDuration(int maxRecordMs) {
        mMaxRecordDuration = maxRecordMs;
    }

    /**
     * Any recording in progress is cancelled first and its file deleted. If setup fails, the
     * listener gets onRecordError and mRecorder stays null, so a stop or cancel afterwards does
     * nothing.
     */
    public synchronized void startRecordVoice(String path, IRecordListener listener) {
        cancelRecordVoice();
        mRecordPath = path;
        mRecordListener = listener;
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MLog.e(TAG, e, "startRecordVoice failed, path=%s", path);
            recorder.release();
            // mRecorder is already null here, so this only drops the timer, path and listener.
            endRecord(false);
            listener.onRecordError(path, Const.RES_FAIL);
            return;
        }
        mRecorder = recorder;
        // The timer starts only after start() has succeeded, so a failed start leaves no timer
        // pending.
        mRecordStart = SystemClock.uptimeMillis();
        mHandler.postDelayed(mRecordLimit, mMaxRecordDuration);
    }

    /**
     * Ends the recording and hands its file and length to the listener.
     */
    public synchronized void stopRecordVoice() {
        if (mRecorder == null) {
            return;
        }
        String path = mRecordPath;
        IRecordListener listener = mRecordListener;
        // For example, a recording started at uptime 5000 and stopped at 12300 gives 7300 ms.
        long duration = SystemClock.uptimeMillis() - mRecordStart;
        boolean stopped = endRecord(true);
        if (stopped) {
            listener.onRecordFinish(path, duration);
        } else {
            // stop() threw, so the partial file is deleted and the recording is reported as an
            // error.
            new File(path).delete();
            listener.onRecordError(path, Const.RES_FAIL);
        }
    }

    /**
     * Ends the recording and deletes its file.
     */
    public synchronized void cancelRecordVoice() {
        if (mRecorder == null) {
            return;
        }
        String path = mRecordPath;
        IRecordListener listener = mRecordListener;
        endRecord(true);
        new File(path).delete();
        listener.onRecordCancel(path);
    }

    /**
     * stop=false skips stop() for a recorder that never started. release runs either way, and all
     * state is cleared even when there is no recorder. Returns false only when stop() threw.
     */
    private boolean endRecord(boolean stop) {
        mHandler.removeCallbacks(mRecordLimit);
        boolean stopped = true;
        if (mRecorder != null) {
            try {
                if (stop) {
                    mRecorder.stop();
                }
            } catch (RuntimeException e) {
                // stop() fails when nothing was recorded
                stopped = false;
            }
            mRecorder.release();
        }
        mRecorder = null;
        mRecordPath = null;
        mRecordListener = null;
        return stopped;
    }

    /**
     * Plays the file; a maxDuration above 0 cuts it after that many milliseconds.
     */
    public synchronized void playVoiceMail(String path, IAudioPlayListener listener, int maxDuration) {
        // Any playback in progress ends first, and its listener gets onPlayStop.
        stopPlayVoiceMail();
        mPlayPath = path;
        mPlayListener = listener;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            MLog.e(TAG, e, "playVoiceMail failed, path=%s", path);
            player.release();
            // Cleared so the failed request leaves no listener behind.
            mPlayPath = null;
            mPlayListener = null;
            if (listener != null) {
                listener.onPlayError(path, Const.RES_FAIL);
            }
            return;
        }
        // Set only once prepare has succeeded. Both listeners end through endPlay, which does
        // nothing if a stop or the timer has already ended this playback.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endPlay(IAudioPlayListener::onPlayComplete);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                endPlay((l, p) -> l.onPlayError(p, Const.RES_FAIL));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mPlayer = player;
        sPlayingEngine = this;
        Context context = LifecycleService.getInstance().getContext();
        if (context != null) {
            // Without a context no focus is requested, but playback still starts.
            AudioFocusManager.requestAudioFocus(context, FOCUS_LISTENER);
        }
        player.start();
        // A value of 0 or less plays the file to its end.
        if (maxDuration > 0) {
            mHandler.postDelayed(mPlayLimit, maxDuration);
        }
    }

    public synchronized void stopPlayVoiceMail() {
        if (mPlayer != null) {
            mPlayer.stop();
            endPlay(IAudioPlayListener::onPlayStop);
        }
    }

    private interface PlayEnd {
        void tell(IAudioPlayListener listener, String path);
    }

    /**
     * Later calls find mPlayer null and report nothing. Focus is released only while this engine
     * still owns sPlayingEngine, so an engine that ends late cannot drop another engine's focus.
     * The fields are cleared before the listener is told, so a listener that starts a new playback
     * keeps it.
     */
    private synchronized void endPlay(PlayEnd end) {
        mHandler.removeCallbacks(mPlayLimit);
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        mPlayer = null;
        if (sPlayingEngine == this) {
            sPlayingEngine = null;
            AudioFocusManager.releaseAudioFocus();
        }
        IAudioPlayListener listener = mPlayListener;
        String path = mPlayPath;
        mPlayListener = null;
        mPlayPath = null;
        if (listener != null) {
            end.tell(listener, path);
        }
    }

    /**
     * The recording is cancelled and its file deleted, and playback is stopped with onPlayStop.
     */
    public synchronized void release() {
        cancelRecordVoice();
        stopPlayVoiceMail();
    }
}
