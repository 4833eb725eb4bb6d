/*
 * Stand-in for the city library's city record (com.sankuai.meituan.model.dao.City), as its city data
 * file holds it.
 */
package com.sankuai.meituan.model.dao;

/**
 * City record that CityController's Gson parse fills from JSON; it has getters only, and boxed
 * fields missing from the data stay null.
 */
public class City {
    private Long id;
    private String name;
    private String pinyin;
    private Double lat;
    private Double lng;
    private Boolean isForeign;
    private Boolean isDomestic;
    private int rawOffset;
    private String dstOffset;
    private String stdOffset;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Boolean getIsForeign() {
        return isForeign;
    }

    public Boolean getIsDomestic() {
        return isDomestic;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    public String getDstOffset() {
        return dstOffset;
    }

    public String getStdOffset() {
        return stdOffset;
    }
}
