package com.sankuai.meituan.mapsdk.services.route;

/**
 * One transit route: metres, seconds, and its path as "lat,lng;lat,lng;...".
 */
public class TransitRoute {
    public int distance;
    public int duration;
    public String polyline;
}
