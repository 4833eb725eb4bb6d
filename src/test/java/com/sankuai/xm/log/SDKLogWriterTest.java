/*
 * Exercises SDKLogWriter on a real temporary directory: size-based rotation with pruning of old
 * files, the encrypted record layout, and recovery when a rotated file cannot be opened. Writes go
 * through queue thread 21, so each check first waits for that queue. Where time must pass, the
 * tests move both the wall clock and Robolectric's SystemClock.
 */
package com.sankuai.xm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SDKLogWriterTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Waits until the log queue has written what was handed to it. */
    private static void drainLogQueue() throws InterruptedException {
        // The latch task is queued behind the earlier writes on queue 21, so the latch opening
        // means those writes were handled.
        CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolScheduler.getInstance().runOnQueueThread(21, latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void rotatesAtThreeMegabytesAndKeepsFiveFiles() throws Exception {
        File dir = mFolder.newFolder("log");
        SDKLogWriter writer = new SDKLogWriter();
        writer.init(dir.getPath(), mApp);
        // Six empty logs dated 2020-01-01 to 2020-01-06 sort before any current file name.
        for (int day = 1; day <= 6; day++) {
            assertTrue(new File(dir, "2020-01-0" + day + "-10-00-00-sdk-v2.txt").createNewFile());
        }
        // 800 lines of 4000 chars make 3,200,000 bytes, past 3 MiB (3,145,728), so the first file
        // fills.
        char[] text = new char[4000];
        Arrays.fill(text, 'x');
        String line = new String(text);
        for (int i = 0; i < 800; i++) {
            writer.writeLogToFile("I", "tag", line);
        }
        drainLogQueue();
        File first = writer.mLogFile;

        // A second later, on the wall clock (file names) and the SDK's flush clock.
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        writer.writeLogToFile("I", "tag", "after a second");
        drainLogQueue();

        assertTrue(first.length() >= 3 * 1024 * 1024);
        assertFalse(first.equals(writer.mLogFile));
        String[] names = dir.list();
        Arrays.sort(names);
        // Trace: the six old files plus the filled file and the new one make eight. Keeping five
        // drops the three oldest, which leaves 2020-01-04 first.
        assertEquals(5, names.length);
        assertEquals("2020-01-04-10-00-00-sdk-v2.txt", names[0]);
        assertTrue(Arrays.asList(names).contains(first.getName()));
        assertTrue(Arrays.asList(names).contains(writer.mLogFile.getName()));
    }

    @Test
    public void encryptedRecordReadsBack() throws Exception {
        File dir = mFolder.newFolder("secret");
        SDKLogWriter writer = new SDKLogWriter();
        writer.setOpenEncrypt(true);
        writer.init(dir.getPath(), mApp);
        // The file is read back without draining the queue, so flush is expected to have written
        // it by the time it returns.
        writer.flush("uid 1001 logged in");

        String file = new String(Files.readAllBytes(writer.mLogFile.toPath()), StandardCharsets.UTF_8);
        assertFalse(file.contains("1001"));
        // Layout: a '1' marker, the record length as eight hex digits, the encrypted record, then
        // LOG_FILE_REPAIR_TAG.
        assertEquals('1', file.charAt(0));
        int length = LogFileCipher.convertHexToInt(file.substring(1, 9));
        String record = file.substring(9, 9 + length);
        assertEquals(MLogConst.LOG_FILE_REPAIR_TAG, file.substring(9 + length));
        assertEquals("uid 1001 logged in", LogFileCipher.getInstance().decrypt(record, true));
    }

    @Test
    public void logsAgainOnceARotationThatCouldNotOpenItsFileIsRetried() throws Exception {
        File dir = mFolder.newFolder("rotate");
        // An existing log already at 3 MiB means the next write must rotate.
        try (RandomAccessFile full = new RandomAccessFile(new File(dir, "2020-01-01-10-00-00-sdk-v2.txt"), "rw")) {
            full.setLength(3 * 1024 * 1024);
        }
        SDKLogWriter writer = new SDKLogWriter();
        writer.init(dir.getPath(), mApp);
        // Folders named like the next log files make opening them fail.
        long now = System.currentTimeMillis();
        File[] blocked = new File[4];
        for (int i = 0; i < blocked.length; i++) {
            blocked[i] = new File(dir, SDKLogWriter.BAK_FILE_PART.format(now + i * 1000L) + "-sdk-v2.txt");
            assertTrue(blocked[i].mkdir());
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        writer.writeLogToFile("I", "tag", "rotate");
        drainLogQueue();
        // The folders are removed so the retried rotation can create its file.
        for (File folder : blocked) {
            assertTrue(folder.delete());
        }

        // Two later writes come a second apart; the file now current must exist and hold the last
        // line.
        for (int i = 0; i < 2; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            writer.writeLogToFile("I", "tag", "line " + i);
            drainLogQueue();
        }
        assertTrue(writer.mLogFile.isFile());
        String file = new String(Files.readAllBytes(writer.mLogFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("line 1"));
    }
}
