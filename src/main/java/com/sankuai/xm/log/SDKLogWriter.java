/*
 * Buffers SDK log lines in memory and appends them to timestamp-named text files in a log
 * directory, optionally encrypting each line. writeLogToFile timestamps a line and adds it to the
 * shared mList; once enough lines are pending or a second has passed since the last timed flush,
 * dealCacheLog drains the list and queues the batch on a scheduler thread, which writes it through
 * mWriter under mWriterLock. Until init has run setLogPath, lines are only held in memory. After
 * each timed flush, writeLog may switch to a new file and prune old ones. Two atomic counters
 * bound the pending lines and the queued write tasks.
 */
package com.sankuai.xm.log;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class SDKLogWriter implements ISDKLogWriter {
    public static final int MAX_FILE_SIZE = 3;
    /**
     * deleteOldBakFiles keeps this many "-sdk-v2.txt" files with the newest names and deletes the
     * rest.
     */
    public static final int BAK_FILE_COUNT = 5;
    /**
     * Used as the BufferedWriter size in chars; encrypted writes also force a flush once half of
     * it (32768 chars) has built up.
     */
    public static final int BUFF_SIZE = 64 * 1024;

    /**
     * Set by setLogPath even for an empty path; in that case there is no writer, so later batches
     * are drained and dropped.
     */
    public volatile boolean mInit = false;
    public String mLogDir;
    public File mLogFile;
    /**
     * Elapsed-realtime stamp of the last timed flush, advanced only by writeLog on the queue
     * thread; isReachLogFlushTime compares against it too.
     */
    public long mLastMillis = 0L;
    public BufferedWriter mWriter;
    public static final long FLUSH_INTERVAL = 1000L;
    public boolean mOpenEncrypt = false;
    /**
     * Mirrors the one-char file header: '1' means the default key, '0' means the device-id key.
     */
    public boolean mUseDefaultKey = true;

    /**
     * Its format is not safe for concurrent use, so writeLogToFile formats under a lock on this
     * object.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Its fields run from year down to second, so sorting file names sorts them by time, which
     * deleteOldFiles relies on.
     */
    public static final SimpleDateFormat BAK_FILE_PART = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public final Object mWriterLock = new Object();

    public static final int MAX_RUNNABLE_COUNT = 200;
    /**
     * A drain starts on the 26th line cached since the last drain (incrementAndGet() > 25).
     */
    public static final int MAX_LOG_COUNT = 25;
    public final ArrayList<String> mList = new ArrayList<>();
    public AtomicInteger mCurrentLogCount = new AtomicInteger(0);
    /**
     * Counts drain tasks queued but not finished; above MAX_RUNNABLE_COUNT the cached lines are
     * discarded instead.
     */
    public AtomicInteger mCurrentRunnableCount = new AtomicInteger(0);

    public LogFileCipher mLogFileCipher = LogFileCipher.getInstance();

    public String getLogPath() {
        return mLogDir;
    }

    public void setLogPath(String logPath) {
        if (TextUtils.isEmpty(logPath)) {
            mInit = true;
            return;
        }
        mLogDir = logPath;
        File file = new File(mLogDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Reuses the most recently modified existing v2 file so that a restart appends to it; a
        // new name is made only when none is found.
        final String logFileName = getCurLogFileName();
        Log.d("MLog", "setLogPath logFileName：" + logFileName);
        final String targetLogFileName = TextUtils.isEmpty(logFileName) ?
                getNewLogFileName(System.currentTimeMillis()) : logFileName;
        final String logFilePath = getLogFilePath(mLogDir, targetLogFileName);
        createWriter(logFilePath);

        mInit = true;
    }

    @Override
    public void init(String logPath, Context context) {
        // Both formats must have their zone set before any timestamp or file name is produced.
        DATE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        BAK_FILE_PART.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The cipher is set up before setLogPath, because createWriter may read or write a key
        // header. setOpenEncrypt must also be called before init for that header to be handled.
        LogFileCipher.init(context);
        setLogPath(logPath);
    }

    @Override
    public void writeLogToFile(String module, String tag, String log) {
        long millis = System.currentTimeMillis();
        String time;
        synchronized (DATE_TIME_FORMAT) {
            time = DATE_TIME_FORMAT.format(millis);
        }
        StringBuffer sb = new StringBuffer(time);
        // Each line has the form "time module tag text" and ends with a newline.
        sb.append(' ').append(module).append(' ').append(tag).append(' ').append(log).append('\n');

        final String logLine = sb.toString();

        // 先写内存
        synchronized (mList) {
            mList.add(logLine);
        }

        // 未初始化前只缓存在内存中
        if (!mInit) {
            return;
        }

        // isReachLogFlushTime stays true until a queued writeLog advances mLastMillis, so several
        // calls in that window can each start a drain; dealCacheLog returns early on an empty
        // list.
        if (mCurrentLogCount.incrementAndGet() > MAX_LOG_COUNT || isReachLogFlushTime()) {
            // With more than 200 tasks outstanding, the whole pending list is dropped and the slot
            // just taken is given back.
            if (mCurrentRunnableCount.incrementAndGet() > MAX_RUNNABLE_COUNT) {
                //直接抛弃此届log
                synchronized (mList) {
                    Log.i("writer", "writeLogToFile::over max limit:MAX_RUNNABLE_COUNT thread:" + Thread.currentThread().getId());
                    mCurrentRunnableCount.decrementAndGet();
                    mCurrentLogCount.getAndSet(0);
                    mList.clear();
                }
            } else {
                dealCacheLog(millis);
            }
        }
    }

    private void dealCacheLog(final long timeMilis) {
        final List<String> tempList = new ArrayList<>();
        synchronized (mList) {
            // The count is reset under the list lock so that it matches the list being emptied.
            mCurrentLogCount.getAndSet(0);
            if (mList.isEmpty()) {
                Log.i("writer", "dealCacheLog::list is empty thread:" + Thread.currentThread().getId());
                // No task is queued, so the slot taken in writeLogToFile is released here.
                mCurrentRunnableCount.decrementAndGet();
                return;
            }
            // The batch is copied so that the file I/O runs off the caller's thread without
            // holding mList.
            tempList.addAll(mList);
            mList.clear();
        }

        ThreadPoolScheduler.getInstance().runOnQueueThread(21, new Runnable() {
            public void run() {
                try {
                    writeLog(tempList, timeMilis);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                } finally {
                    // finally releases the task slot even when writing throws, so the counter
                    // cannot creep toward the drop limit.
                    if (mCurrentRunnableCount == null) {
                        return;
                    }
                    mCurrentRunnableCount.decrementAndGet();
                }
            }
        });
    }

    private String getNewLogFileName(long millis) {
        // Two rotations within the same second produce the same name, and createWriter then
        // appends to the existing file.
        String timeStrParts = BAK_FILE_PART.format(millis);
        StringBuilder logPathBuilder = new StringBuilder(timeStrParts);
        logPathBuilder.append("-sdk-v2").append(".txt");
        return logPathBuilder.toString();
    }

    private String getLogFilePath(String perLogPath, String logFileName) {
        StringBuilder logFilePathBuilder = new StringBuilder();
        // A separator is added only when the directory path lacks one, so neither "dir" nor "dir/"
        // yields a doubled separator.
        if (perLogPath.endsWith(File.separator)) {
            logFilePathBuilder.append(perLogPath);
        } else {
            logFilePathBuilder.append(perLogPath).append(File.separator);
        }
        logFilePathBuilder.append(logFileName);
        return logFilePathBuilder.toString();
    }

    /**
     * Returns the newest file by lastModified whose name ends in "-sdk-v2.txt" and starts with a
     * digit, or null if the directory is missing, empty or has no match.
     */
    private String getCurLogFileName() {
        File dir = new File(mLogDir);
        if (!dir.exists()) {
            return null;
        }

        File[] logFiles = dir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return null;
        }

        File theLastFile = null;
        for (File f : logFiles) {
            final String name = f.getName();
            if (TextUtils.isEmpty(name)
                    || !name.endsWith("-sdk-v2.txt")
                    || !Character.isDigit(name.charAt(0))) {
                continue;
            }

            if (theLastFile == null || f.lastModified() > theLastFile.lastModified()) {
                theLastFile = f;
            }
        }

        return theLastFile != null ? theLastFile.getName() : null;
    }

    public void writeLog(List<String> log, long timeMillis) throws java.io.IOException {
        for (String logString : log) {
            // The lock is taken per line, so flush() and close() can run between lines; lines
            // arriving while mWriter is null are lost.
            synchronized (mWriterLock) {
                if (null != mWriter) {
                    writeLog(mWriter, logString);
                }
            }
        }

        // Elapsed realtime is used so that changes to the wall clock do not alter the flush
        // timing.
        long curMillis = SystemClock.elapsedRealtime();
        if (curMillis - mLastMillis >= FLUSH_INTERVAL) {
            synchronized (mWriterLock) {
                if (null != mWriter) {
                    mWriter.flush();
                    cacheFlushSize = 0;
                }
            }

            mLastMillis = curMillis;
            // Rotation check: the file length in bytes shifted right by 20 is whole MiB, so with
            // MAX_FILE_SIZE 3 a new file starts once the file holds at least 3,145,728 bytes. It
            // runs only on the timed flush, after buffered text has reached the disk. A file that
            // could not be opened leaves no writer, and a new file is tried here the same way.
            if (mLogFile != null && (mWriter == null || mLogFile.length() >>> 20 >= MAX_FILE_SIZE)) {
                // The new file is named from the batch's wall-clock time, not from the time of the
                // check.
                logToNewFile(timeMillis);
                deleteOldBakFiles();
            }
        }
    }

    /**
     * 写到新的文件中
     */
    private void logToNewFile(long millis) {
        Log.d("MLog", "logToNewFile");
        // The old writer is flushed and closed before the new path is opened.
        close();

        final String newLogFileName = getNewLogFileName(millis);
        final String logFilePath = getLogFilePath(mLogDir, newLogFileName);
        createWriter(logFilePath);
    }

    /**
     * 创建写文件
     */
    private void createWriter(String logFilePath) {
        Log.d("MLog", "createWriter logFilePath：" + logFilePath);
        boolean newFileCreated = false;

        // mLogFile is assigned even if creating or opening the file fails, which lets the rotation
        // check in writeLog try again later.
        mLogFile = new File(logFilePath);
        if (!mLogFile.exists()) {
            try {
                mLogFile.createNewFile();
                newFileCreated = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fileWriter = null;
        try {
            // Opened in append mode, so a reused file keeps its earlier content and header.
            fileWriter = new FileWriter(mLogFile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileWriter != null) {
            synchronized (mWriterLock) {
                // On failure mWriter is left as it was; after close() that is null.
                mWriter = new BufferedWriter(fileWriter, BUFF_SIZE);
            }
        }
        // A newly created file gets the key flag as its first char; an existing file has its flag
        // read back instead.
        if (mOpenEncrypt) {
            if (newFileCreated) {
                writeFileHeader();
            } else {
                // 读取已有的
                readFileHeader();
            }
        }
    }

    /**
     * 获取老版本的文件
     */
    private List<File> filterLogFileOldVersion(File files[]) {
        List<File> logFileArray = new ArrayList<>();
        if (files != null && files.length > 0) {
            try {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    if (name.endsWith("-sdk-v2.txt")) {
                        continue;
                    }
                    if (name.endsWith(".txt")) {
                        // The text before the first '.' must split on '-' into at least six parts:
                        // "a-b-c-d-e-f.txt" is selected, "a-b.txt" is not.
                        String[] temp = name.substring(0, name.indexOf('.')).split("-");
                        if (temp.length < 6) {
                            continue;
                        }
                        logFileArray.add(files[i]);
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan, and the files collected so far are still returned.
                e.printStackTrace();
            }
        }
        return logFileArray;
    }

    /**
     * 删除老版本的日志
     */
    private void clearOldVersionFiles() {

        File[] fs = null;
        File dir = new File(mLogDir);
        if (!dir.exists()) {
            return;
        }

        fs = dir.listFiles();
        List<File> listFiles = filterLogFileOldVersion(fs);
        if (listFiles != null && listFiles.size() > 0) {
            for (File file : listFiles) {
                Log.d("MLog", "deleteOldFiles 准备删除老版本file：" + file.getName());
                // A failed delete is only logged; the remaining files are still tried.
                if (!file.delete()) {
                    Log.e("SDKLogWriter", "delete log file fail");
                }
            }
        } else {
            return;
        }
    }

    private void deleteOldBakFiles() {

        // Files in the older naming scheme are removed first, whether or not any v2 files get
        // pruned.
        clearOldVersionFiles();

        File[] fs = null;
        File dir = new File(mLogDir);
        if (!dir.exists()) {
            return;
        }

        fs = dir.listFiles();
        if (fs == null || fs.length == 0) {
            return;
        }

        List<File> listFiles = new ArrayList<>();
        for (File file : fs) {
            if (file.getName().endsWith("-sdk-v2.txt")) {
                listFiles.add(file);
            }
        }
        // Example: seven v2 files leave indices 5 and 6 after the newest-first sort, so the two
        // oldest names are deleted.
        if (listFiles.size() <= BAK_FILE_COUNT) {
            return;
        }
        File[] files = new File[listFiles.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = listFiles.get(i);
            Log.d("MLog", "deleteOldBakFiles 删除前file：" + files[i].getName());
        }
        deleteOldFiles(files, BAK_FILE_COUNT);
    }

    /**
     * 删除老的文件，排序后从startIndex开始的文件都会被删除
     *
     * @param files      文件列表
     * @param startIndex 起始下标
     */
    private void deleteOldFiles(final File files[], final int startIndex) {
        //根据文件名倒序排列，即按时间从新到旧
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                return f2.getName().compareTo(f1.getName());
            }
        });

        // A startIndex at or past the array length deletes nothing.
        for (int i = startIndex; i < files.length; i++) {
            File file = files[i];
            Log.d("MLog", "deleteOldFiles 准备删除file：" + file.getName());
            if (!file.delete()) {
                Log.e("SDKLogWriter", "delete log file fail");
            }
        }
    }

    public void flush(String log) {
        try {
            // Writes one line straight to the file, bypassing mList, and makes it durable at once;
            // the lock keeps it from interleaving with a batch line.
            synchronized (mWriterLock) {
                if (null != mWriter) {
                    writeLog(mWriter, log);
                    mWriter.flush(); // 立马刷到存储中
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束write
     */
    private void close() {
        try {
            synchronized (mWriterLock) {
                if (null != mWriter) {
                    // mWriter is cleared before flushing, so even if flush or close throws, no
                    // other thread keeps using the closed writer.
                    BufferedWriter writer = mWriter;
                    mWriter = null;
                    writer.flush();
                    writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写文件头
     */
    private void writeFileHeader() {
        if (mLogFile == null) {
            return;
        }
        try {
            synchronized (mWriterLock) {
                if (null != mWriter) {
                    // "1" is written when no device-id key is available, so the file is read with
                    // the default key.
                    mUseDefaultKey = TextUtils.isEmpty(LogFileCipher.getDeviceIdAesKey());
                    mWriter.write(mUseDefaultKey ? "1" : "0");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件头
     */
    private void readFileHeader() {
        if (mLogFile == null) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(mLogFile));
            final char[] buffer = new char[1];
            // Only the first char is read; an empty file is treated as using the default key.
            int nb = reader.read(buffer, 0, 1);
            if (nb > 0) {
                String s = new String(buffer);
                mUseDefaultKey = s.equalsIgnoreCase("1");
            } else {
                mUseDefaultKey = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        // The header names the device-id key but none is available now, so a new file is started,
        // whose header will record the key actually in use.
        if (!mUseDefaultKey
                && TextUtils.isEmpty(LogFileCipher.getDeviceIdAesKey())) {
            Log.d("MLog", "log file can not get device id key");
            logToNewFile(System.currentTimeMillis());
        }
    }

    private void writeLog(BufferedWriter writer, String log) throws IOException {
        // Null writers and empty strings are skipped without writing anything.
        if (writer == null || TextUtils.isEmpty(log)) {
            return;
        }

        if (mOpenEncrypt) {
            // 加密使用
            String encryptLogStr = mLogFileCipher.encrypt(log, mUseDefaultKey);
            if (!TextUtils.isEmpty(encryptLogStr)) {
                // Each encrypted record is the cipher text's length as hex, then the cipher text,
                // then the "x-={" marker.
                String head = LogFileCipher.convertIntToHex(encryptLogStr.length());
                //结尾写入分隔标记，用来检验文件是否正确
                String writeLogStr = head + encryptLogStr + "x-={";
                writer.write(writeLogStr);
                cacheFlushSize += writeLogStr.length();
                // Example: after records totalling 32768 chars or more, the buffer is flushed and
                // the count restarts from zero.
                if (cacheFlushSize >= BUFF_SIZE / 2) {
                    writer.flush();
                    cacheFlushSize = 0;
                }
            }
        } else {
            // Plain text is not counted; it reaches the disk through the buffer filling up or the
            // timed flush.
            writer.write(log);
        }
    }

    /**
     * Chars of encrypted records written since the last flush; writeLog resets it whenever it
     * flushes.
     */
    public int cacheFlushSize = 0;

    /**
     * 是否到达了日志需要刷新到文件的时间
     *
     * @return 是否需要刷新
     */
    private boolean isReachLogFlushTime() {
        // This is the same test writeLog uses, so callers see it as due until the queue thread
        // records a flush.
        long curMillis = SystemClock.elapsedRealtime();
        return curMillis - mLastMillis >= FLUSH_INTERVAL;
    }

    /**
     * Takes effect for headers only when the next file is opened, and for line encryption from the
     * next line written.
     */
    public void setOpenEncrypt(boolean enable) {
        mOpenEncrypt = enable;
    }

    public boolean isOpenEncrypt() {
        return mOpenEncrypt;
    }
}
