package com.sankuai.wme.seed;

import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.utils.LogUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Writes seed logs: each goes to the store; once the store holds a batch of its level, the oldest
 * batch is uploaded and, when the server took it, deleted. One upload runs at a time; logs the
 * server refused stay for the next one.
 */
public final class SeedLogger {
    private static final String TAG = "SEED";

    private final SeedManager manager;
    private final AtomicBoolean uploading = new AtomicBoolean();

    SeedLogger(SeedManager manager) {
        this.manager = manager;
    }

    public void log(String code, String action, String category, String info, String result, String... fields) {
        final LogStore store = manager.logStore;
        if (store == null) {
            LogUtil.info(TAG, "no log store, dropped " + code + " " + action);
            return;
        }
        SeedAppInfo appInfo = manager.appInfo;
        final Log log = new Log(code, action, category, info, result, appInfo.getAcctId(), appInfo.getPoiId(),
                System.currentTimeMillis(), fields);
        Observable.just(log).observeOn(store.getScheduler()).subscribe(new Action1<Log>() {
            @Override
            public void call(Log l) {
                store.insert(l);
                uploadIfFull(store, l.getLevel());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUtil.info(TAG, e);
            }
        });
    }

    private void uploadIfFull(final LogStore store, String level) {
        SeedAppInfo appInfo = manager.appInfo;
        LogUploader uploader = manager.logUploader;
        if (store.count(level) < appInfo.getBatchSize() || !uploading.compareAndSet(false, true)) {
            return;
        }
        uploader.upload(WmeBundleFactory.createBundle(), store.query(appInfo.getBatchSize()))
                .observeOn(store.getScheduler())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        uploading.set(false);
                    }
                })
                .subscribe(new Action1<List<Log>>() {
                    @Override
                    public void call(List<Log> uploaded) {
                        if (uploaded != null) {
                            store.delete(uploaded);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtil.info(TAG, e);
                    }
                });
    }
}
