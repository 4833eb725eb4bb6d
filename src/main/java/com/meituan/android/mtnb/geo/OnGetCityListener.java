package com.meituan.android.mtnb.geo;

/** Gives the current (chosen) city and the located city. */
public interface OnGetCityListener {
    int getCurCityId();

    int getLocCityId();

    String getCurCityName();

    String getLocCityName();
}
