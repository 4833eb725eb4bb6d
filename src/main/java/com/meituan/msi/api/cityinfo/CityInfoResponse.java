/*
 * Carries the current city's data as public fields that GetCityInfo fills in one by one and hands
 * back as the getCityInfo result.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.android.paladin.Paladin;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
@SuppressWarnings("unused")
public class CityInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Long id;

    // 城市名称
    public String name;

    // 城市拼音
    public String pinyin;

    // 纬度
    public Double latitude;

    // 经度
    public Double longitude;

    // 是否是国外
    public Boolean isOversea;

    // 是否是国内
    public Boolean isDomestic;

    // 时区（不包括夏令时）
    public int rawOffset;

    // 时区（包括夏令时）
    public String destinationOffset;

    /**
     * Filled from City.getStdOffset(), while destinationOffset above comes from getDstOffset().
     */
    public String standardOffset;

    static {
        Paladin.register("e52a31bbd0e52378a228e5857170c844");
    }
}
