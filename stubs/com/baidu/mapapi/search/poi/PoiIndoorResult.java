/*
 * Stand-in for Baidu map's PoiIndoorResult: named by the search listener; this stand-in never sends one.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
