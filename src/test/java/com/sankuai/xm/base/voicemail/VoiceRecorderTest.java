/*
 * Drives VoiceRecorder through recording and playback on Robolectric's MediaRecorder, MediaPlayer
 * and AudioManager. The listeners append each callback to mEvents as a line of text, so tests can
 * assert the order and values of events. Time passes only when the main looper is idled, which is
 * how recording lengths, the recording limit and the end of playback are reached. Each test resets
 * the IM SDK, initialises the shell and records into a voice folder under the app's files dir, and
 * tearDown releases the recorder.
 */
package com.sankuai.xm.base.voicemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.sankuai.meituan.enterprise.shell.AppShellManager;
import com.sankuai.xm.XmInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice mail recorded from the microphone (Robolectric's recorder) and played back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {
    private Application mApp;
    private String mDir;
    /**
     * Each callback adds one line, for example finish <path> 1500, so whole events can be compared
     * in order.
     */
    private final List<String> mEvents = new ArrayList<>();

    private final IRecordListener mRecordListener = new IRecordListener() {
        @Override
        public void onRecordFinish(String path, long durationMs) {
            mEvents.add("finish " + path + " " + durationMs);
        }

        @Override
        public void onRecordCancel(String path) {
            mEvents.add("cancel " + path);
        }

        @Override
        public void onRecordError(String path, int code) {
            mEvents.add("error " + code);
        }
    };

    private final IAudioPlayListener mPlayListener = new IAudioPlayListener() {
        @Override
        public void onPlayComplete(String path) {
            mEvents.add("complete " + path);
        }

        @Override
        public void onPlayStop(String path) {
            mEvents.add("stop " + path);
        }

        @Override
        public void onPlayError(String path, int code) {
            mEvents.add("play error " + code);
        }
    };

    @Before
    public void setUp() {
        XmInit.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        AppShellManager.getInstance().init();
        // The folder is not created here; init is expected to make it.
        mDir = new File(mApp.getFilesDir(), "voice").getPath();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one where nothing was recorded.
        VoiceRecorder.release();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due in that window; the tests
     * use it for recording time and playback length.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordStoppedThenPlayed() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        // init returns a result code and creates the folder. 60000 is the recording limit in ms,
        // as the 3000 case below shows.
        assertEquals(Const.RES_SUCCESS, recorder.init(mApp, mDir, 60000));
        assertTrue(new File(mDir).isDirectory());

        assertEquals(Const.RES_SUCCESS, recorder.startRecord(mRecordListener));
        // The engine's recorder field is read directly to get its shadow state.
        ShadowMediaRecorder mic = shadowOf(recorder.mVoiceMailEngine.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, mic.getOutputFormat());
        // 1500 ms on the main looper clock becomes the duration reported to onRecordFinish.
        idle(1500);
        recorder.stopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        String path = mic.getOutputPath();
        // Each recording gets an .amr file in the voice folder, matching the AMR_NB output format.
        assertTrue(path.startsWith(mDir + "/") && path.endsWith(".amr"));
        assertEquals("finish " + path + " 1500", mEvents.get(0));

        // Registers the path with the shadow player as 1500 ms of media, so playback can start and
        // then end after 1500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
        recorder.startPlay(path, mPlayListener, 0);
        MediaPlayer player = recorder.mVoiceMailEngine.mPlayer;
        assertTrue(player.isPlaying());
        ShadowAudioManager audio = shadowOf((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        // Calling the recorder's focus listener with a transient loss pauses playback. The later
        // gain resumes it, since playback still completes after 1500 ms.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(false, player.isPlaying());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(1500);
        assertEquals("complete " + path, mEvents.get(1));
        // On completion, the same listener gives up audio focus and the engine drops its player.
        assertEquals(focus.listener, audio.getLastAbandonedAudioFocusListener());
        assertNull(recorder.mVoiceMailEngine.mPlayer);
    }

    @Test
    public void recordingEndsAtItsLimitAndCancelDropsIt() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        // With a 3000 ms limit, idling exactly that long should end the recording on its own, with
        // a duration of 3000.
        recorder.init(mApp, mDir, 3000);
        recorder.startRecord(mRecordListener);
        idle(3000);
        assertTrue(mEvents.get(0), mEvents.get(0).endsWith(".amr 3000"));

        recorder.startRecord(mRecordListener);
        String path = shadowOf(recorder.mVoiceMailEngine.mRecorder).getOutputPath();
        // Idling 3000 ms after the cancel shows that the limit no longer ends this recording,
        // leaving just the one cancel event.
        recorder.cancelRecord();
        idle(3000);
        assertEquals(2, mEvents.size());
        assertEquals("cancel " + path, mEvents.get(1));
    }

    @Test
    public void withoutTheMicrophonePermissionNothingIsRecorded() {
        // No RECORD_AUDIO grant here, so startRecord returns RES_NO_PERMISSION and no
        // MediaRecorder is created.
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        recorder.init(mApp, mDir, 60000);
        assertEquals(Const.RES_NO_PERMISSION, recorder.startRecord(mRecordListener));
        assertNull(recorder.mVoiceMailEngine.mRecorder);
    }
}
