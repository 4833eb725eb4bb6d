package com.meituan.mmp.main;

/**
 * The city the host app has chosen, as the mini-program library sees it.
 */
public class CityController {
    private final long cityId;
    private final String cityName;

    public CityController(long cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
