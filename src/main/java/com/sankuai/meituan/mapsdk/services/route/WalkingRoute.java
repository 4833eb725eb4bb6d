package com.sankuai.meituan.mapsdk.services.route;

/**
 * One walking route: metres, seconds, and its path as "lat,lng;lat,lng;...".
 */
public class WalkingRoute {
    public int distance;
    public int duration;
    public String polyline;
}
