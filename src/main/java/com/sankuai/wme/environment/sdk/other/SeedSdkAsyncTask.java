/*
 * Launcher task that plugs three callbacks into the SeedManager singleton. The first is an
 * uploader that posts batches of Log records as a JSON array form field. The second is an app-info
 * source for batch size, account and POI. The third is a store backed by SeedLogDb and LogDao.
 * Uploads flow from WmLogUploader.upload through buildLogJson for each record, then
 * uploadLogRequest, whose network Observable UploadResponseMapper maps to the sent list on success
 * or null on failure. Every method first offers the call to PatchProxy and skips its own body when
 * a patch handles it.
 */
package com.sankuai.wme.environment.sdk.other;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.wmnetwork.WMNetwork;
import com.sankuai.meituan.wmnetwork.response.BaseResponse;
import com.sankuai.wme.db.LogDao;
import com.sankuai.wme.environment.app.AppEnvironment;
import com.sankuai.wme.environment.sdk.other.seed.SeedLogDb;
import com.sankuai.wme.launcher.config.LauncherConfig;
import com.sankuai.wme.monitor.ExceptionMonitor;
import com.sankuai.wme.seed.Log;
import com.sankuai.wme.seed.LogStore;
import com.sankuai.wme.seed.LogUploader;
import com.sankuai.wme.seed.SeedAppInfo;
import com.sankuai.wme.seed.SeedManager;
import com.sankuai.wme.thread.HandlerWorker;
import com.sankuai.wme.thread.ThreadManager;
import com.sankuai.wme.thread.ThreadWorker;
import com.sankuai.wme.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.HandlerScheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SeedSdkAsyncTask extends LauncherConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("b4378bd39b82b0845b0d4ca54fa33191");
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final int getDelay() {
        return -1;
    }

    @Override
    public final String getTaskName() {
        return "SeedSdk";
    }

    @Override
    public final void execute(Application app) {
        initSeedCallbacks();
    }

    /**
     * Each run replaces the three SeedManager callbacks with fresh instances. None of them holds
     * state of its own beyond its static patch field.
     */
    private static void initSeedCallbacks() {
        SeedManager.getInstance().logUploader = new WmLogUploader();
        SeedManager.getInstance().appInfo = new AppInfoProvider();
        SeedManager.getInstance().logStore = new DbLogStore();
    }

    /**
     * Turns a batch of Log records into one POST request and, through UploadResponseMapper, yields
     * the same batch when the server answers with code 0.
     */
    private static final class WmLogUploader implements LogUploader {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Observable<List<Log>> upload(@NonNull Context context, @NonNull List<Log> logs) {
            Object[] objArr = new Object[]{context, logs};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39092410abe9f6a27632556122ce3d43", 4611686018427387904L)) {
                return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39092410abe9f6a27632556122ce3d43");
            }
            HashMap<String, String> params = new HashMap<>();
            int length = logs.size();
            JSONArray array = new JSONArray();
            // Null entries are skipped, so the JSON array can be shorter than the list: a list of
            // 3 logs with one null sends 2 objects.
            for (int i = 0; i < length; i++) {
                Log log = logs.get(i);
                if (log != null) {
                    final JSONObject jsonObject = buildLogJson(log);
                    array.put(jsonObject);
                }
            }
            // A batch with no non-null logs never reaches the network and fails at once with an
            // IllegalStateException.
            if (array.length() <= 0) {
                return Observable.error(new IllegalStateException());
            }
            // The whole batch travels as one form field holding the JSON array text.
            params.put("wmLogEventList", array.toString());
            // The original list, nulls included, is handed on, so the success result matches what
            // the caller passed in.
            return uploadLogRequest(params, logs);
        }
    }

    /**
     * Supplies a fixed batch size and reads the account and POI IDs from AppEnvironment on each
     * call, so changes there show up without re-registering.
     */
    private static final class AppInfoProvider implements SeedAppInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final int getBatchSize() {
            return 200;
        }

        @Override
        public final String getAcctId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d67315a81cac3423bcc422e6cd67aeb", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d67315a81cac3423bcc422e6cd67aeb") : AppEnvironment.getInstance().getAcctId();
        }

        @Override
        public final String getPoiId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c770615f4f04e192d8a3feb40510c271", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c770615f4f04e192d8a3feb40510c271") : AppEnvironment.getInstance().getPoiId();
        }
    }

    /**
     * Inserts, queries and counts go through SeedLogDb, while deletion goes through LogDao.
     * getScheduler supplies an Rx Scheduler tied to the database worker thread when one exists.
     */
    private static final class DbLogStore implements LogStore {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void insert(Log log) {
            Object[] objArr = {log};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22c2bab3157c912976e7b9187bbda15f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22c2bab3157c912976e7b9187bbda15f");
            } else {
                SeedLogDb.insert(log);
            }
        }

        @Override
        public final List<Log> query(int max) {
            // The int is boxed as an Integer for the PatchProxy argument array.
            Object[] objArr = {new Integer(max)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1e83b61afe4d292b2de7e8e107aee3a", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1e83b61afe4d292b2de7e8e107aee3a") : SeedLogDb.query(max);
        }

        @Override
        public final int count(String level) {
            Object[] objArr = {level};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a116a614a16e1f10514fa22bcd82f958", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a116a614a16e1f10514fa22bcd82f958")).intValue() : SeedLogDb.count(level);
        }

        @Override
        public final void delete(List<Log> uploadedLogs) {
            Object[] objArr = {uploadedLogs};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f62c02d5aeb690aea7fea26663d4b2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f62c02d5aeb690aea7fea26663d4b2d");
            } else {
                LogDao.delete(uploadedLogs);
            }
        }

        @Override
        public final Scheduler getScheduler() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d5d3e3768acc731988a915de69cc149", 4611686018427387904L)) {
                return (Scheduler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d5d3e3768acc731988a915de69cc149");
            }
            // Look up the handler of the DB thread, if it is a handler-backed worker.
            ThreadManager manager = ThreadManager.getInstance();
            // Checks ThreadManager's patch field with its own key, so a patch installed on
            // ThreadManager can supply the handler instead of the lookup below.
            Object[] managerArgs = new Object[0];
            ChangeQuickRedirect managerRedirect = ThreadManager.changeQuickRedirect;
            Handler dbHandler;
            if (PatchProxy.isSupport(managerArgs, manager, managerRedirect, false, "c2712150223829bb23b5c3b8c64b42f1", 4611686018427387904L)) {
                dbHandler = (Handler) PatchProxy.accessDispatch(managerArgs, manager, managerRedirect, false, "c2712150223829bb23b5c3b8c64b42f1");
            } else if (manager.workers != null) {
                ThreadWorker worker = manager.workers.get(ThreadManager.ThreadType.DB);
                dbHandler = worker instanceof HandlerWorker ? ((HandlerWorker) worker).handler : null;
            } else {
                dbHandler = null;
            }
            // Without a DB handler, the work falls back to the shared Rx IO scheduler. Otherwise
            // it is posted to the DB thread's Handler, which runs tasks one at a time in posting
            // order.
            if (dbHandler == null) {
                return Schedulers.io();
            }
            return HandlerScheduler.from(dbHandler);
        }
    }

    /**
     * Obtains the LogUploadApi service through WMNetwork on each call and maps the response with
     * UploadResponseMapper, which holds on to the sent logs.
     */
    private static Observable<List<Log>> uploadLogRequest(@NonNull HashMap<String, String> params, @NonNull
            final List<Log> logs) {
        Object[] objArr = {params, logs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bc49bcd499c1de76289f9cfe1ac12b87", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bc49bcd499c1de76289f9cfe1ac12b87");
        }
        return WMNetwork.getService(LogUploadApi.class).upload(params).map(new UploadResponseMapper(logs));
    }

    @NonNull
    private static JSONObject buildLogJson(Log log) {
        Object[] objArr = {log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b8c55a91ac92f9e0abd7cd3ac860e92", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b8c55a91ac92f9e0abd7cd3ac860e92");
        }
        // The JSONObject constructor cannot fail, so the object exists before any put. If a put
        // throws, the partly filled object is still returned, keeping the @NonNull promise.
        JSONObject object = null;
        try {
            object = new JSONObject();
            // The eight core keys are always attempted, even when a value is empty; org.json's put
            // with a null value removes the key instead of storing it.
            object.put("code", log.getCode());
            object.put("action", log.getAction());
            object.put("category", log.getCategory());
            object.put("acctId", log.getAcctId());
            object.put("info", log.getInfo());
            object.put("wmPoiId", log.getWmPoiId());
            object.put("result", log.getResult());
            object.put("time", log.getTime());
            // field0 to field5 are optional: a null or empty value leaves its key out of the JSON
            // entirely.
            if (!TextUtils.isEmpty(log.getField0())) {
                object.put("field0", log.getField0());
            }
            if (!TextUtils.isEmpty(log.getField1())) {
                object.put("field1", log.getField1());
            }
            if (!TextUtils.isEmpty(log.getField2())) {
                object.put("field2", log.getField2());
            }
            if (!TextUtils.isEmpty(log.getField3())) {
                object.put("field3", log.getField3());
            }
            if (!TextUtils.isEmpty(log.getField4())) {
                object.put("field4", log.getField4());
            }
            if (!TextUtils.isEmpty(log.getField5())) {
                object.put("field5", log.getField5());
            }
        } catch (JSONException e) {
            // The failure is logged and reported to ExceptionMonitor, and execution then continues
            // to the return.
            LogUtil.info("", e);
            ExceptionMonitor.getInstance().report(e, "");
        }
        return object;
    }

    /**
     * Retrofit-style interface: upload sends the map's entries as form-encoded fields in a POST to
     * the relative path api/log/c.
     */
    private interface LogUploadApi {
        @FormUrlEncoded
        @POST("api/log/c")
        Observable<BaseResponse<String>> upload(@FieldMap HashMap<String, String> map);
    }

    public static final class UploadResponseMapper implements Func1<BaseResponse<String>, List<Log>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The batch that was sent, held so that call can return it on success.
         */
        public final List logs;

        public UploadResponseMapper(List logs) {
            this.logs = logs;
        }

        @Override
        public final List call(BaseResponse<String> response) {
            Object[] objArr = {response};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73f8add371d5d1e997134bb39d7817b7", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73f8add371d5d1e997134bb39d7817b7");
            } else if (response == null || response.code != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("upload log onError : code = ");
                sb.append(response == null ? "" : Integer.valueOf(response.code));
                sb.append("\t");
                sb.append("msg");
                sb.append(response == null ? "" : response.msg);
                LogUtil.error("SEED", sb.toString(), new Object[0]);
                return null;
            } else {
                LogUtil.info("SEED", "upload log onSuccess");
                // Success returns the very list given to the constructor, not a copy.
                return logs;
            }
        }
    }
}
