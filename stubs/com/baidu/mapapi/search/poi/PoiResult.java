/*
 * Stand-in for Baidu map's PoiResult: one page of places from a nearby search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    public List<PoiInfo> poiList = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }
}
