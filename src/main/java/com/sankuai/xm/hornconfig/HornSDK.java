package com.sankuai.xm.hornconfig;

import com.sankuai.xm.extend.IHornFileListener;
import com.sankuai.xm.extend.IMatrixConfig;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's remote config: the Horn files HORN_FILE_ANDROID and HORN_FILE_COMMON, where a key of
 * the Android file wins over the same key of the common one. init loads the cached copies and
 * asks Horn for both files for this app id and environment; listeners hear of every change.
 */
public class HornSDK implements IMatrixConfig {
    public static volatile HornSDK sInstance;

    private final HornFile mAndroidFile = new HornFile(HornConst.HORN_FILE_ANDROID);
    private final HornFile mCommonFile = new HornFile(HornConst.HORN_FILE_COMMON);

    public static HornSDK getInstance() {
        if (sInstance == null) {
            synchronized (HornSDK.class) {
                if (sInstance == null) {
                    sInstance = new HornSDK();
                }
            }
        }
        return sInstance;
    }

    public void init(short appId, EnvType envType) {
        mCommonFile.loadLocalData();
        mAndroidFile.loadLocalData();
        Map<String, Object> query = new HashMap<>();
        query.put(HornConst.HORN_QUERY_KEY_ENV, envType.name());
        query.put(HornConst.HORN_QUERY_KEY_APPID, appId);
        mCommonFile.requestFile(query);
        mAndroidFile.requestFile(query);
    }

    /**
     * The value of key, "" when neither file has it.
     */
    @Override
    public String getConfigStringValue(String key) {
        String value = mAndroidFile.getStringValue(key);
        return value.isEmpty() ? mCommonFile.getStringValue(key) : value;
    }

    @Override
    public void registerListener(IHornFileListener listener) {
        mCommonFile.registerListener(listener);
        mAndroidFile.registerListener(listener);
    }

    @Override
    public void unRegisterListener(IHornFileListener listener) {
        mCommonFile.unregisterListener(listener);
        mAndroidFile.unregisterListener(listener);
    }
}
