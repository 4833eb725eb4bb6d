/*
 * Reads the speed test's switches from the remote config object held by the base class and keeps
 * measurements and timestamps in ConfigFileWrapper under keys built from a name and the current
 * environment, so a change of environment moves to a separate set of saved values. Measurements
 * are stored per network type as one JSON object that maps an address's text to its connect time
 * in ms; getSpeedList reads back the object for the network type the platform reports now. The
 * switch getters are synchronized with the saves; each read of a missing key falls back to a
 * default.
 */
package com.sankuai.xm.login.ipspeed;

import com.sankuai.xm.IMCore;
import com.sankuai.xm.config.JsonLocalConfigBase;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.login.manager.lvs.Address;
import com.sankuai.xm.network.setting.EnvType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The LVS speed test's settings and results. The switches come from the remote config object
 * CONFIG_KEY ("open", "appids", "net_switch_open", "test_frequency" and "config_flush_time" in ms;
 * a missing key takes its default). The results (each address's connect time per network type)
 * and the times of the last tests are kept in the SDK's settings file, per environment.
 */
public class IPSpeedConfig extends JsonLocalConfigBase {
    public static final String CONFIG_KEY = "ip_speed_test";
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    public static final long DEFAULT_TEST_FREQUENCY = 10 * 60 * 1000L;
    /**
     * 24 * 60 * 60 * 1000 = 86400000 ms, one day.
     */
    public static final long DEFAULT_CONFIG_FLUSH_TIME = 24 * 60 * 60 * 1000L;
    public static volatile IPSpeedConfig sInstance;

    /**
     * Part of every settings key, so each environment keeps its own results and timestamps.
     */
    private volatile EnvType mEnv = EnvType.ENV_RELEASE;

    public static IPSpeedConfig getInstance() {
        if (sInstance == null) {
            synchronized (IPSpeedConfig.class) {
                if (sInstance == null) {
                    sInstance = new IPSpeedConfig();
                }
            }
        }
        return sInstance;
    }

    private IPSpeedConfig() {
        super(CONFIG_KEY, false);
    }

    public void init(EnvType envType) {
        mEnv = envType;
        // The app id comes from IMCore, not from the argument ConnectionClient's init received.
        load(IMCore.getInstance().getAppId(), envType, 0);
    }

    public void setEnvironment(EnvType envType) {
        // Unlike init, nothing is reloaded; only the settings keys move to the new environment.
        mEnv = envType;
    }

    public synchronized boolean isTestOpen() {
        return mJSONObject.optBoolean("open", true);
    }

    /**
     * True for every app when the config names none.
     */
    public synchronized boolean isAppTestOpen(short appId) {
        // optJSONArray gives null when "appids" is missing or not an array, and then every app is
        // open; an empty array closes all of them.
        JSONArray appIds = mJSONObject.optJSONArray("appids");
        if (appIds == null) {
            return true;
        }
        for (int i = 0; i < appIds.length(); i++) {
            // Example: appids [10, 12] opens app 12 but not app 11; optInt gives 0 for an entry
            // that is not a number, so such an entry matches only app id 0.
            if (appIds.optInt(i) == appId) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isOpenNetSwitchTest() {
        return mJSONObject.optBoolean("net_switch_open", true);
    }

    public synchronized long getTestFrequency() {
        return mJSONObject.optLong("test_frequency", DEFAULT_TEST_FREQUENCY);
    }

    public synchronized long getConfigFlushTime() {
        return mJSONObject.optLong("config_flush_time", DEFAULT_CONFIG_FLUSH_TIME);
    }

    /**
     * Example: name "list_1" in ENV_RELEASE gives the key "ip_speed_list_1_ENV_RELEASE".
     */
    private String key(String name) {
        return "ip_speed_" + name + "_" + mEnv.name();
    }

    /**
     * The connect times (ms) measured on the current network type.
     */
    public HashMap<Address, Long> getSpeedList() {
        HashMap<Address, Long> speeds = new HashMap<>();
        // Nothing stored, or unreadable text, yields an empty object and so an empty map; keys
        // that Address.parse turns into null are skipped.
        JSONObject saved = readSpeeds(getCurrentNet());
        for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
            String item = it.next();
            Address address = Address.parse(item);
            if (address != null) {
                // optLong gives 0 for a value that is not a number.
                speeds.put(address, saved.optLong(item));
            }
        }
        return speeds;
    }

    /**
     * Stored under the network type the test started on, not the current one; a later result for
     * the same address overwrites the earlier, and the read-modify-write runs under the lock so
     * two saves do not lose an entry.
     */
    public synchronized void saveIPSpeedConfig(Address address, long costMs, int startNet, long startTime) {
        JSONObject saved = readSpeeds(startNet);
        try {
            // A null address throws here and is caught, so nothing is saved.
            saved.put(address.toString(), costMs);
        } catch (Exception ignored) {
            return;
        }
        ConfigFileWrapper.getInstance().put(key("list_" + startNet), saved.toString());
    }

    private JSONObject readSpeeds(int net) {
        try {
            // The "{}" default makes a first read an empty object; corrupt text also reads as
            // empty and the next save replaces it.
            return new JSONObject(ConfigFileWrapper.getInstance().getString(key("list_" + net), "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public int getLastNet() {
        // -1 when no network type has been saved for this environment.
        return ConfigFileWrapper.getInstance().getInt(key("last_net"), -1);
    }

    public String getLastIP() {
        return ConfigFileWrapper.getInstance().getString(key("last_ip"), "");
    }

    public void saveLastNetInfoConfig(String ip, int net) {
        ConfigFileWrapper.getInstance().put(key("last_ip"), ip);
        ConfigFileWrapper.getInstance().put(key("last_net"), net);
    }

    public int getCurrentNet() {
        return PlatformHelperWrapper.getInstance().getNetType();
    }

    public String getCurrentIP() {
        return PlatformHelperWrapper.getInstance().getLocalIP();
    }

    public long getLastTestFrequency() {
        // 0 when no test time has been saved for this environment.
        return ConfigFileWrapper.getInstance().getLong(key("last_test"), 0);
    }

    public void saveLastTestFrequency(long time) {
        ConfigFileWrapper.getInstance().put(key("last_test"), time);
    }

    public long getLastConfigFlushTime() {
        return ConfigFileWrapper.getInstance().getLong(key("last_flush"), 0);
    }

    public void saveLastConfigFlushTime(long time) {
        ConfigFileWrapper.getInstance().put(key("last_flush"), time);
    }
}
