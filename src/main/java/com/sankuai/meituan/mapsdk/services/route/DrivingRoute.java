package com.sankuai.meituan.mapsdk.services.route;

/**
 * One driving route: metres, seconds, and its path as "lat,lng;lat,lng;...".
 */
public class DrivingRoute {
    public int distance;
    public int duration;
    public String polyline;
}
