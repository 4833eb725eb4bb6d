/*
 * Keeps one process-wide shark config and uses it to decide, per request URL, whether the shark
 * client should handle that request. loadConfig parses a JSON string with appid, shark_enable and
 * url_filters into a SharkConfig, replaces the current config, clears the per-URL match cache and
 * tells a listener when the enabled state changed. saveConfig stores the raw string and a
 * timestamp in ElephantSharedPreference, and loadFromLocal reloads that stored string when no load
 * has completed yet and it is still within the validity window. Every public path is gated by
 * mUseShark, so setUseShark(true) must be called before loads or queries have any effect.
 */
package com.sankuai.xm.network.net.config;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.network.NetLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigChooseManager {

    /**
     * 1000 ms * 60 * 30 * 60 = 108,000,000 ms, which is 30 hours, measured from the timestamp
     * written by saveConfig.
     */
    public static final long SHARK_CACHE_VALIDATE_TIME = 1000 * 60 * 30 * 60;

    public boolean mUseShark = false;
    public int mCurrentAppId;

    /**
     * Set at the end of every loadConfig that gets past the mUseShark check, so loadFromLocal
     * never overwrites a config already loaded from the network. Volatile so the flag is seen
     * across threads.
     */
    public volatile boolean isLoaded = false;

    public interface SharkSwitchChangeListener {
        void configSharkChange();
    }

    /**
     * The holder class is initialized on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class ConfigChoseManagerHolder {
        public static final ConfigChooseManager HOLDER = new ConfigChooseManager();
    }

    private ConfigChooseManager() {
        // Remembers match results for at most 15 URLs, evicting the least recently used.
        mCache = new LruCache<String, Boolean>(15);
    }

    public static ConfigChooseManager getInstance() {
        return ConfigChoseManagerHolder.HOLDER;
    }

    public SharkConfig mSharkConfig = null;
    public LruCache<String, Boolean> mCache;

    /**
     * If the string cannot be parsed, config stays null, so the current config is cleared and, if
     * one existed, that counts as a switch change.
     */
    public void loadConfig(String shark, SharkSwitchChangeListener listener) {

        NetLogUtil.i("ConfigChooseManager loadConfig mUseShark " + mUseShark + " mSharkConfig is not null? " + (mSharkConfig != null) + " sharkSwitchChangeListener is not null? " + (listener != null));
        if (!mUseShark) {
            return;
        }

        SharkConfig config = null;
        try {
            JSONObject jsonObject = new JSONObject(shark);

            config = new SharkConfig();
            config.setAppId(jsonObject.optInt("appid"));
            // Only the string "true" in any case enables shark; a missing key yields "" and
            // therefore false.
            config.setSharkEnable(jsonObject.optString("shark_enable", "").equalsIgnoreCase("true"));

            JSONArray jsonArray = jsonObject.optJSONArray("url_filters");
            // Without url_filters the list stays null, which isUseSharkClient treats as matching
            // every URL.
            if (jsonArray != null) {
                int filterSize = jsonArray.length();
                List<String> filters = new ArrayList<>();
                for (int i = 0; i < filterSize; i++) {
                    // Empty entries are dropped because url.contains("") is true for every URL and
                    // would match everything.
                    if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                        filters.add(jsonArray.optString(i));
                    }
                }
                config.setUrlFilters(filters);
            }

            NetLogUtil.i("ConfigChooseManager loadConfig mUseShark id=" + mCurrentAppId + ",mSharkConfig=" + config);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isSharkSwitchChange = false;

        // The switch changed if a config appeared or disappeared, or its enable flag flipped
        if ((mSharkConfig == null && config != null) || mSharkConfig != null && config == null) {
            isSharkSwitchChange = true;
        } else if (mSharkConfig != null && config != null && mSharkConfig.isSharkEnable() != config.isSharkEnable()) {
            isSharkSwitchChange = true;
        }

        // The cache is cleared because its entries were computed from the previous filter list.
        mSharkConfig = config;
        mCache.evictAll();

        // loadFromLocal passes a null listener, so a config restored from storage never triggers
        // the callback.
        if (isSharkSwitchChange && listener != null) {
            NetLogUtil.i("ConfigChooseManager::isSharkSwitchChange");
            listener.configSharkChange();
        }
        isLoaded = true;
    }

    /**
     * Restores the stored config on startup; it is skipped when a load already completed, when
     * shark is off, or when the stored copy is empty or expired.
     */
    public void loadFromLocal() {
        if (isLoaded) {
            NetLogUtil.i("ConfigChooseManager loadFromLocal isLoaded");
            return;
        }


        if (!mUseShark) {
            NetLogUtil.i("ConfigChooseManager loadFromLocal mUseShark " + mUseShark);
            return;
        }

        String cache = getCacheAndCheck();
        if (TextUtils.isEmpty(cache)) {
            NetLogUtil.i("ConfigChooseManager getCacheAndCheck null");
            return;
        }

        loadConfig(cache, null);

    }

    public void saveConfig(String shark) {
        NetLogUtil.i("ConfigChooseManager saveConfig " + shark);
        // apply() writes asynchronously; the time and string are stored together so their ages
        // match.
        ElephantSharedPreference.getInstance().edit().putLong("dx_sdk_shark_config_time", System.currentTimeMillis()).putString("dx_sdk_shark_config", shark).apply ();
    }

    // A stored config older than SHARK_CACHE_VALIDATE_TIME is cleared and ignored
    private String getCacheAndCheck() {

        // With no stored time the default is now, so the difference is 0 and the stored string is
        // treated as fresh.
        long validate = ElephantSharedPreference.getInstance().getLong("dx_sdk_shark_config_time", System.currentTimeMillis());

        if ((System.currentTimeMillis() - validate) >= SHARK_CACHE_VALIDATE_TIME) {
            // An expired entry is overwritten with "" and a new timestamp, so the next check finds
            // an empty string.
            saveConfig("");
            return "";
        }
        return ElephantSharedPreference.getInstance().getString("dx_sdk_shark_config", "");
    }

    public void setUseShark(boolean useShark) {
        this.mUseShark = useShark;
    }

    public boolean isShark() {
        return mUseShark && mSharkConfig != null && mSharkConfig.isSharkEnable();
    }

    public SharkConfig getSharkConfig() {
        if (!mUseShark) {
            return null;
        }

        return mSharkConfig;
    }


    public boolean isUseSharkClient(String url) {
        if (!mUseShark) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        SharkConfig config = getSharkConfig();

        if (config == null) {
            return false;
        }

        if (config.isSharkEnable()) {
            List<String> filters = config.getUrlFilters();
            // A null or empty filter list means every non-empty URL goes through shark.
            if (filters == null || filters.isEmpty()) {
                return true;
            }

            NetLogUtil.i("ConfigChooseManager isUseSharkClient url " + url + " use shark ? " + mCache.get(url));

            // Match results per url are kept until the next config load
            Boolean cached = mCache.get(url);
            if (cached != null) {
                return cached;
            }


            for (String filter : filters) {
                if (url.contains(filter)) {
                    NetLogUtil.i("ConfigChooseManager isUseSharkClient match url " + filter);
                    mCache.put(url, true);
                    return true;
                }
            }
            // Non-matches are cached too, so repeated misses skip the scan until the next
            // loadConfig.
            mCache.put(url, false);
        }

        // Reached when the config is disabled; nothing is cached in that case.
        return false;
    }


    public int getCurrentAppId() {
        return mCurrentAppId;
    }

    public void setCurrentAppId(int currentAppId) {
        this.mCurrentAppId = currentAppId;
    }

}
