package com.sankuai.meituan.mapsdk.services.poi;

import java.util.List;

/**
 * A page of a POI search.
 */
public class PoiResult {
    public int count;
    public List<Poi> pois;

    public static class Poi {
        public String id;
        public String name;
        public String address;
        /** "lat,lng" */
        public String location;
    }
}
