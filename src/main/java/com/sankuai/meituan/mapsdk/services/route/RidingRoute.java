package com.sankuai.meituan.mapsdk.services.route;

/**
 * One riding route: metres, seconds, and its path as "lat,lng;lat,lng;...".
 */
public class RidingRoute {
    public int distance;
    public int duration;
    public String polyline;
}
