/*
 * Keeps a parsed JSON copy of one remote config entry, fetched by key from MatrixConfigWrapper, as
 * an array or an object chosen at construction. load(appId, envType, uid) stores the identity,
 * re-registers this object for change notices and parses; each onChanged parses again. The raw
 * string acts as a version, so parsing and onLoadFinish run only when it differs from the last
 * string parsed. Subclasses override onLoadFinish to react to new data, which runs while this
 * object's lock is held.
 */
package com.sankuai.xm.config;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.extend.IHornFileListener;
import com.sankuai.xm.extendwrapper.MatrixConfigWrapper;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.network.setting.EnvType;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonLocalConfigBase implements IHornFileListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(8223451422198004952L);
    }

    /**
     * Picks which of mJSONArray and mJSONObject is refreshed; the other keeps its empty initial
     * value.
     */
    public boolean mUseJsonArray;
    public String mConfigKey;
    /**
     * Raw string of the last successful parse, compared with each fetched value to skip unchanged
     * configs.
     */
    public String mConfigVersion;
    public JSONArray mJSONArray;
    public JSONObject mJSONObject;
    public short mAppId;
    public long mUid;
    public EnvType mEnvType;

    public JsonLocalConfigBase(String configKey, boolean useJsonArray) {
        mConfigKey = configKey;
        mConfigVersion = "";
        mUseJsonArray = useJsonArray;
        mJSONArray = new JSONArray();
        mJSONObject = new JSONObject();
    }

    public void load(short appId, EnvType envType, long uid) {
        if(PatchProxy.isSupport(new Object[]{appId, envType, uid}, this, changeQuickRedirect, false, "7e5a52ec65ab9302d820d95e9561f8c5", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{appId, envType, uid}, this, changeQuickRedirect, false, "7e5a52ec65ab9302d820d95e9561f8c5");
            return;
        }
        // Unregistering first keeps repeated load calls from stacking registrations of this
        // object.
        MatrixConfigWrapper.getInstance().unRegisterListener(this);
        MatrixConfigWrapper.getInstance().registerListener(this);
        synchronized (this) {
            mAppId = appId;
            mEnvType = envType;
            mUid = uid;
        }

        load();
    }

    public void load() {
        try {
            synchronized (this) {
                String configValue = MatrixConfigWrapper.getInstance().getConfigStringValue(mConfigKey);
                if (TextUtils.equals(configValue, mConfigVersion))
                    return;

                if (mUseJsonArray) {
                    // A parse error throws before mConfigVersion changes, so the old data stays
                    // and the next load retries the same string.
                    mJSONArray = new JSONArray(configValue);
                } else {
                    mJSONObject = new JSONObject(configValue);
                }
                mConfigVersion = configValue;
                // If onLoadFinish throws, the error is logged but mConfigVersion is already
                // updated, so that string is not processed again.
                onLoadFinish();
            }
        } catch (Exception e) {
            BaseLog.e(e, "LocalConfigBase::load");
        }
    }

    /**
     * Hook for subclasses, run with the lock held after the new data and version are stored.
     */
    public void onLoadFinish() throws Exception {

    }

    /**
     * Does not check which key changed; the version comparison in load makes unrelated changes
     * cost only a fetch and a compare.
     */
    @Override
    public void onChanged() {
        load();
    }
}
