/*
 * Keeps per-day network traffic counts, split by app id into download and upload byte totals, and
 * converts a date-keyed collection of days to and from a JSON array string. Each DayTraffic holds
 * a date and a map from app id to a nested Traffic pair. dayTrafficMap2Json writes one object per
 * day, with the date under "date" and each app's non-zero traffic under its id as a string.
 * json2DayTrafficMap rebuilds days from that form but reads only app ids -1 through 4. Because
 * zero traffic is never written, an app whose totals are both zero drops out of a round trip.
 */
package com.sankuai.xm.monitor.statistics;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayTraffic {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String DATE = "date";

    /**
     * The day this record covers. json2DayTrafficMap uses it as the map key, while
     * dayTrafficMap2Json ignores the outer map key and writes this value instead.
     */
    public String mDate;

    /**
     * App id to traffic; setTraffic never stores null values, so getTotalSize can add up the
     * values without checking them.
     */
    public Map<Integer, Traffic> mTrafficMap = new HashMap<>();

    static {
        Paladin.record(3173983119042662421L);
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    /**
     * Returns null for an app id with no stored traffic.
     */
    public Traffic getTraffic(int appId) {
        Traffic accessDispatch;
        Object[] args = {new Integer(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for the call, the dispatched result replaces the normal
        // body; the other methods follow the same pattern.
        if (PatchProxy.isSupport(args, this, redirect, false, "f34346b61b8c2e54ad7ca8e42b401328", 6917529027641081856L)) {
            accessDispatch = (Traffic) PatchProxy.accessDispatch(args, this, redirect, false, "f34346b61b8c2e54ad7ca8e42b401328");
        } else {
            accessDispatch = mTrafficMap.get(appId);
        }
        return accessDispatch;
    }

    public void setTraffic(int appId, Traffic traffic) {
        Object[] args = {new Integer(appId), traffic};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b572fc9bf1827c925e5ad4402df123cf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b572fc9bf1827c925e5ad4402df123cf");
            return;
        }
        // A null traffic leaves any existing entry for the app id unchanged, which lets
        // json2DayTrafficMap pass through missing apps without a check.
        if (traffic != null) {
            mTrafficMap.put(appId, traffic);
        }
    }

    public Map<Integer, Traffic> getTrafficMap() {
        return mTrafficMap;
    }

    /**
     * Returns "" for a null or empty map and also when building the JSON fails. Otherwise it
     * returns an array; for example, one day "d1" with app 1 at download 10 and upload 5 gives
     * [{"date":"d1","1":{"download_size":10,"upload_size":5}}].
     */
    public static String dayTrafficMap2Json(Map<String, DayTraffic> dayTrafficMap) {
        Object[] args = {dayTrafficMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean success = true;
        if (PatchProxy.isSupport(args, null, redirect, true, "ee2df250980e7ad706839c2618d1dc81", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "ee2df250980e7ad706839c2618d1dc81");
        } else if (dayTrafficMap == null || dayTrafficMap.size() == 0) {
            return "";
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                // Only the values are used; each day's own date goes into the JSON, not the map
                // key.
                Iterator<Map.Entry<String, DayTraffic>> iterator = dayTrafficMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    DayTraffic dayTraffic = iterator.next().getValue();
                    if (dayTraffic != null) {
                        JSONObject dayTrafficJson = new JSONObject();
                        dayTrafficJson.put("date", dayTraffic.getDate());
                        Iterator<Map.Entry<Integer, Traffic>> trafficIterator = dayTraffic.getTrafficMap().entrySet().iterator();
                        while (trafficIterator.hasNext()) {
                            Map.Entry<Integer, Traffic> trafficEntry = trafficIterator.next();
                            JSONObject trafficJson = Traffic.traffic2Json(trafficEntry.getValue());
                            // traffic2Json returns null for zero traffic, so those apps are left
                            // out of the day object.
                            if (trafficJson != null) {
                                dayTrafficJson.put(String.valueOf(trafficEntry.getKey()), trafficJson);
                            }
                        }
                        jsonArray.put(dayTrafficJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = null;
            }
            // jsonArray is null only after a JSONException, and then the whole result becomes ""
            // rather than a partly built array.
            if (jsonArray == null) {
                success = false;
            }
            return success ? jsonArray.toString() : "";
        }
    }

    /**
     * Reads the array form produced by dayTrafficMap2Json. If a JSONException occurs, the days
     * parsed before it are still returned, so input that is not an array yields an empty map.
     */
    public static Map<String, DayTraffic> json2DayTrafficMap(String dayTrafficMapStr) {
        Object[] args = {dayTrafficMapStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2a82a597cd5a0fc5d24bf9fc3018a687", 6917529027641081856L)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, true, "2a82a597cd5a0fc5d24bf9fc3018a687");
        }
        Map<String, DayTraffic> dayTrafficMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(dayTrafficMapStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                DayTraffic dayTraffic = new DayTraffic();
                JSONObject dayTrafficJson = jsonArray.optJSONObject(i);
                dayTraffic.setDate(dayTrafficJson.optString("date"));
                // Only app ids -1 through 4 are looked up; other keys in the object are ignored.
                // An absent or non-object key returns null, which setTraffic skips.
                dayTraffic.setTraffic(-1, Traffic.json2Traffic(dayTrafficJson, String.valueOf(-1)));
                dayTraffic.setTraffic(0, Traffic.json2Traffic(dayTrafficJson, String.valueOf(0)));
                dayTraffic.setTraffic(1, Traffic.json2Traffic(dayTrafficJson, String.valueOf(1)));
                dayTraffic.setTraffic(2, Traffic.json2Traffic(dayTrafficJson, String.valueOf(2)));
                dayTraffic.setTraffic(3, Traffic.json2Traffic(dayTrafficJson, String.valueOf(3)));
                dayTraffic.setTraffic(4, Traffic.json2Traffic(dayTrafficJson, String.valueOf(4)));
                // Days with the same date overwrite each other, so the later array element wins.
                dayTrafficMap.put(dayTraffic.getDate(), dayTraffic);
            }
            return dayTrafficMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return dayTrafficMap;
        }
    }

    /**
     * Sums download plus upload over every app; for example, app 0 at (10, 5) and app 1 at (3, 0)
     * gives 18.
     */
    public long getTotalSize() {
        long size = 0;
        for (Traffic traffic : mTrafficMap.values()) {
            size += traffic.getTotalSize();
        }
        return size;
    }

    @Override
    public String toString() {
        return "DayTraffic{mDate='" + mDate + '\'' + ", mTrafficMap=" + mTrafficMap + '}';
    }

    /**
     * Download and upload byte counts for one app on one day, with JSON helpers used per app
     * entry.
     */
    public static class Traffic {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String DOWNLOAD_SIZE = "download_size";
        public static final String UPLOAD_SIZE = "upload_size";
        public long mDownloadSize;
        public long mUploadSize;

        public long getTotalSize() {
            return this.mDownloadSize + this.mUploadSize;
        }

        public long getDownloadSize() {
            return this.mDownloadSize;
        }

        public void setDownloadSize(long downloadSize) {
            Object[] args = {new Long(downloadSize)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b409b8f4fefb3ce8deb3fad5a9c5b22e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b409b8f4fefb3ce8deb3fad5a9c5b22e");
                return;
            }
            mDownloadSize = downloadSize;
        }

        public long getUploadSize() {
            return this.mUploadSize;
        }

        public void setUploadSize(long uploadSize) {
            Object[] args = {new Long(uploadSize)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a0117f194ee4f0f4d4e44a89ce3efbcc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "a0117f194ee4f0f4d4e44a89ce3efbcc");
                return;
            }
            mUploadSize = uploadSize;
        }

        public static JSONObject traffic2Json(Traffic traffic) {
            Object[] args = {traffic};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "c977861d4fbc5afbd98a400565275968", 6917529027641081856L)) {
                return (JSONObject) PatchProxy.accessDispatch(args, null, redirect, true, "c977861d4fbc5afbd98a400565275968");
            } else if (traffic == null || traffic.getTotalSize() == 0) {
                return null;
            } else {
                JSONObject trafficJson = new JSONObject();
                try {
                    trafficJson.put(DOWNLOAD_SIZE, traffic.getDownloadSize());
                    trafficJson.put(UPLOAD_SIZE, traffic.getUploadSize());
                    return trafficJson;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Reads the object stored under the given app id key. A missing download_size or
         * upload_size field becomes 0 through optLong.
         */
        public static Traffic json2Traffic(JSONObject json, String appId) {
            Object[] args = {json, appId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "a03935567cf9e0b729e5d740f37397c2", 6917529027641081856L)) {
                return (Traffic) PatchProxy.accessDispatch(args, null, redirect, true, "a03935567cf9e0b729e5d740f37397c2");
            } else if (json == null) {
                return null;
            } else {
                JSONObject trafficJson = json.optJSONObject(appId);
                if (trafficJson == null) {
                    return null;
                }
                Traffic traffic = new Traffic();
                traffic.setDownloadSize(trafficJson.optLong(DOWNLOAD_SIZE));
                traffic.setUploadSize(trafficJson.optLong(UPLOAD_SIZE));
                return traffic;
            }
        }

        @Override
        public String toString() {
            return "Traffic{mDownloadSize=" + this.mDownloadSize + ", mUploadSize=" + this.mUploadSize + '}';
        }
    }
}
