/*
 * Keeps each project's offline packages in step with the server. handlePid fetches a config
 * asynchronously. update then records it as the target and, for each package whose md5 changed,
 * downloads it synchronously with an md5 check. It swaps the files, records the package as
 * installed and writes both configs to disk. The singleton loads both configs once at
 * construction, and update is synchronized on the instance so that configs arriving together
 * cannot interleave their map changes and file writes.
 */
package com.meituan.android.offline.config;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.offline.OfflineLogger;
import com.meituan.android.offline.net.OfflineConfig;
import com.meituan.android.offline.net.OfflineRetrofit;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The offline packages of each project (pid). handlePid fetches the project's config.json from the
 * offline server into the target config, then downloads each package whose md5 differs from the
 * installed one (the local config). Both configs are kept as JSON in the app's files under
 * offline/, each package as offline/{pid}/{name}/{md5}.tar.gz; a download whose md5 does not match
 * is dropped.
 */
public final class OfflineConfigManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile OfflineConfigManager instance;

    private final Context context;
    private final File dir;
    private final Gson gson = new Gson();
    /**
     * Both configs are loaded in the constructor and changed only inside the synchronized update.
     */
    public final LocalConfig localConfig;
    public final LocalTargetConfig targetConfig;

    /**
     * Reads both JSON files on the calling thread. A missing or unreadable file yields a
     * default-built config, so a first run starts empty.
     */
    private OfflineConfigManager(Context context) {
        this.context = context;
        dir = new File(context.getFilesDir(), "offline");
        localConfig = read("local.json", LocalConfig.class);
        targetConfig = read("target.json", LocalTargetConfig.class);
    }

    public static OfflineConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineConfigManager.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton holds no activity.
                    instance = new OfflineConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void handlePid(final String pid) {
        // A null observable means there is no config service; this is logged and nothing changes.
        Observable<OfflineConfig> config = OfflineRetrofit.getInstance(context).getConfig(pid);
        if (config == null) {
            OfflineLogger.log("no config service for " + pid);
            return;
        }
        config.subscribe(new Action1<OfflineConfig>() {
            @Override
            public void call(OfflineConfig offlineConfig) {
                // update blocks on every download, on whatever thread the config observable emits
                // on.
                update(pid, offlineConfig);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                OfflineLogger.log("config of " + pid + " failed: " + e);
            }
        });
    }

    private synchronized void update(String pid, OfflineConfig config) {
        targetConfig.version = config.version;
        for (LocalTargetUnitConfig unit : config.packages) {
            // Each unit is stamped with its pid and filed under the key pid/name, which is also
            // its directory under offline/. For example, pid a1 and name home give a1/home.
            unit.pid = pid;
            String key = pid + "/" + unit.name;
            targetConfig.channelConfigMap.put(key, unit);
            LocalUnitConfig local = localConfig.channelConfigMap.get(key);
            // A matching md5 means the installed file is current, so nothing is downloaded; the
            // target entry above is still refreshed.
            if (local != null && unit.md5.equals(local.currentMd5)) {
                continue;
            }
            // The file is named by the new md5, so the installed file under the old md5 is not
            // overwritten while downloading.
            File file = new File(dir, key + "/" + unit.md5 + ".tar.gz");
            try {
                download(pid, unit, file);
            } catch (Exception e) {
                file.delete();
                OfflineLogger.log("package " + key + " failed: " + e);
                continue;
            }
            // The previous md5's file is deleted only after a good download; a first install gets
            // a new entry instead.
            if (local != null) {
                new File(dir, key + "/" + local.currentMd5 + ".tar.gz").delete();
            } else {
                local = new LocalUnitConfig();
            }
            local.pid = pid;
            local.name = unit.name;
            local.categories = unit.categories;
            local.currentMd5 = unit.md5;
            localConfig.channelConfigMap.put(key, local);
            OfflineLogger.log("package " + key + " is " + unit.md5);
        }
        // Both configs take the server's version and are written once, after every package has
        // been handled.
        localConfig.version = config.version;
        write("target.json", targetConfig);
        write("local.json", localConfig);
    }

    /** The body is read as it arrives: once the download's observable ends, its connection is closed. */
    private void download(String pid, final LocalTargetUnitConfig unit, final File file) {
        // toBlocking().first() makes the download synchronous. Any error, including an md5
        // mismatch wrapped by Exceptions.propagate, or an empty observable, is thrown to update's
        // catch.
        OfflineRetrofit.getInstance(context).downloadFullData(pid, unit.name, unit.md5).map(new Func1<ResponseBody, File>() {
            @Override
            public File call(ResponseBody body) {
                try {
                    save(body, unit.md5, file);
                } catch (IOException | NoSuchAlgorithmException e) {
                    throw Exceptions.propagate(e);
                }
                return file;
            }
        }).toBlocking().first();
    }

    private static void save(ResponseBody body, String expectedMd5, File file) throws IOException, NoSuchAlgorithmException {
        // Creates the package directory, for example offline/a1/home, before the file is opened.
        file.getParentFile().mkdirs();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = body.source(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The digest is fed the same chunks that are written, so the check covers exactly the
            // saved bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
                out.write(buffer, 0, n);
            }
        } finally {
            body.close();
        }
        // %032x pads the positive BigInteger to 32 hex digits, keeping the leading zeros that
        // toString(16) would drop; the comparison ignores case.
        String got = String.format("%032x", new BigInteger(1, md5.digest()));
        if (!got.equalsIgnoreCase(expectedMd5)) {
            throw new IOException("md5 " + got);
        }
    }

    /**
     * Falls back to a no-arg instance when the file is absent or unparsable, or when it holds JSON
     * null. A type without an accessible no-arg constructor throws IllegalStateException instead.
     */
    private <T> T read(String name, Class<T> type) {
        File file = new File(dir, name);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                T config = gson.fromJson(reader, type);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                OfflineLogger.log(name + " unreadable: " + e);
            }
        }
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(String name, Object config) {
        // Creates offline/ on the first save. A failed write is only logged, and update does not
        // see the failure.
        dir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            OfflineLogger.log(name + " not saved: " + e);
        }
    }
}
