/*
 * Plain holder for one parsed shark setting, holding the app id, the enable flag and the URL
 * substrings that select requests; ConfigChooseManager fills it from JSON and reads it to route
 * requests.
 */
package com.sankuai.xm.network.net.config;

import java.util.List;

public class SharkConfig {
    public int mAppId;

    /**
     * Null when the JSON had no url_filters; null or empty means every URL matches.
     */
    public List<String> mUrlFilters;

    public boolean mSharkEnable;

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public List<String> getUrlFilters() {
        return mUrlFilters;
    }

    public void setUrlFilters(List<String> urlFilters) {
        this.mUrlFilters = urlFilters;
    }

    public boolean isSharkEnable() {
        return mSharkEnable;
    }

    public void setSharkEnable(boolean sharkEnable) {
        this.mSharkEnable = sharkEnable;
    }

    @Override
    public String toString() {
        return "SharkConfig{" +
                "mAppId=" + mAppId +
                ", mUrlFilters=" + mUrlFilters +
                ", mSharkEnable=" + mSharkEnable +
                '}';
    }
}
