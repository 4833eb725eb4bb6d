/*
 * Keeps one remote configuration file as a flat string-to-string map parsed from a JSON object.
 * loadLocalData restores the JSON last saved in shared preferences. requestFile registers a
 * callback with Horn once, and each successful response that differs from the text already applied
 * is parsed into the map, saved back and announced to listeners. The map, the listener list and
 * the applied text are guarded by the instance lock, while listeners are called outside it.
 */
package com.sankuai.xm.hornconfig;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.extend.IHornFileListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornFile {
    public HashMap<String, String> mMapKeyValue;
    /**
     * Despite its name, this holds the full raw JSON text last applied, or "" when there is none,
     * and it is the text that gets persisted.
     */
    public String mConfigVersion;
    public String mHornFileId;

    /**
     * Set on the first requestFile call, so later calls return early and Horn.register runs only
     * once per instance.
     */
    public HornCallback mHornCallback;
    public List<IHornFileListener> mListReceiver;
    public volatile boolean mLoadLocalDataFinish;

    public HornFile(String fileId) {
        mHornFileId = fileId;
        mMapKeyValue = new HashMap<>();
        mListReceiver = new ArrayList<>();
        mLoadLocalDataFinish = false;
        mConfigVersion = "";
        mHornCallback = null;
    }

    public void registerListener(IHornFileListener listener) {
        synchronized (this) {
            // Duplicates are ignored, so each listener is told once per change.
            if (mListReceiver.contains(listener)) {
                return;
            }

            mListReceiver.add(listener);
        }
    }

    public void unregisterListener(IHornFileListener listener) {
        synchronized (this) {
            mListReceiver.remove(listener);
        }
    }

    private void notifyFileChanged() {
        List<IHornFileListener> listCopy;
        synchronized (this) {
            // Listeners run on a copy and outside the lock, so an onChanged that registers or
            // unregisters a listener does not alter the list being iterated.
            listCopy = new ArrayList<>();
            listCopy.addAll(mListReceiver);
        }

        for (IHornFileListener listener : listCopy) {
            listener.onChanged();
        }
    }

    public void loadLocalData() {
        if (mLoadLocalDataFinish) {
            return;
        }

        // A missing entry yields "", which loadData treats as an empty configuration.
        String dataInfo = ElephantSharedPreference.getInstance().getString(getDataKeyName(), "");
        loadData(dataInfo);
        mLoadLocalDataFinish = true;

        // Listeners are notified even when nothing was stored.
        notifyFileChanged();
    }

    public String getStringValue(String key) {
        synchronized (this) {
            String value = mMapKeyValue.get(key);
            // Absent keys read as "", so callers never see null.
            if (value == null) {
                value = "";
            }
            return value;
        }
    }

    public void requestFile(Map<String, Object> queryMap) {
        if (mHornCallback != null) {
            return;
        }
        mHornCallback = new HornFileCallback();
        Horn.register(mHornFileId, mHornCallback, queryMap);
    }

    private class HornFileCallback implements HornCallback {
        private HornFileCallback() {
        }

        // A failed request keeps the configuration already loaded
        @Override
        public void onChanged(boolean b, String s) {
            dealRequestSucResult(!b ? null : s);
        }
    }

    private void dealRequestSucResult(String response) {
        // Text equal to the one already applied is not parsed, written or announced.
        if (response == null || !isResponseChange(response)) {
            return;
        }

        loadData(response);
        writeDataToLocal();
        notifyFileChanged();
    }

    private boolean isResponseChange(String response) {
        synchronized (this) {
            if (TextUtils.equals(response, mConfigVersion)) {
                return false;
            } else {
                return true;
            }
        }
    }

    private void writeDataToLocal() {
        String dataInfo;
        synchronized (this) {
            // If parsing failed in loadData, mConfigVersion still holds the previous text, so that
            // text is written again.
            dataInfo = TextUtils.isEmpty(mConfigVersion) ? "" : mConfigVersion;
        }
        ElephantSharedPreference.getInstance().edit().putString(getDataKeyName(), dataInfo).apply();
    }

    private String getDataKeyName() {
        // For a file id "abc", the preference key is "horn_abc".
        return "horn_" + mHornFileId;
    }

    private void loadData(String response) {
        synchronized (this) {
            if (TextUtils.equals(response, mConfigVersion)) {
                return;
            }

            try {
                // Parsed before the map is cleared, so malformed JSON leaves the map and
                // mConfigVersion as they were.
                JSONObject jsoResponse = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
                mMapKeyValue.clear();
                // An empty response leaves the map cleared and resets the applied text to "".
                if (TextUtils.isEmpty(response)) {
                    mConfigVersion = "";
                    return;
                }

                Iterator iterKey = jsoResponse.keys();
                while (iterKey.hasNext()) {
                    String key = (String)iterKey.next();
                    // optString stores non-string values as text, so the number 5 becomes "5".
                    String value = jsoResponse.optString(key);
                    mMapKeyValue.put(key, value);
                }

                mConfigVersion = response;
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

    }

}
