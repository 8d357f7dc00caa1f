/*
 * Stand-in for Baidu map's nearby search option: what to look for (keyword), around where
 * (location, radius in metres) and which page of the nearest-first list (pageNum from 0,
 * pageCapacity places a page). radiusLimit and scope are kept as given but change nothing
 * here: the stand-in search always keeps to the radius.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public String keyword = "";
    public LatLng location;
    public int radius = 1000;
    public int pageNum = 0;
    public int pageCapacity = 10;
    public boolean radiusLimit = false;
    public int scope = 1;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }

    public PoiNearbySearchOption scope(int scope) {
        this.scope = scope;
        return this;
    }
}
