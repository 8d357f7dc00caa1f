/*
 * Stand-in for Baidu map's POI search service. It searches a small bundled data file
 * (poi_data.json beside this class: gas stations and car parks near a few cities) instead of
 * the map server: places whose name holds the keyword and that lie within the radius of the
 * location, nearest first, one page of them. The result is posted to the listener on the main
 * thread; an empty page is RESULT_NOT_FOUND. With no active network, as the server cannot be
 * reached, the answer is NETWORK_ERROR and holds no places.
 */
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import gw.com.sdk.app.AppMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    public static List<PoiInfo> places;
    public OnGetPoiSearchResultListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        PoiResult result = new PoiResult();
        NetworkInfo network = ((ConnectivityManager) AppMain.getApp().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        } else {
            List<PoiInfo> found = new ArrayList<>();
            for (PoiInfo place : getPlaces()) {
                if (place.name.contains(option.keyword) && distance(option.location, place.location) <= option.radius) {
                    found.add(place);
                }
            }
            Collections.sort(found, (x, y) -> Double.compare(distance(option.location, x.location), distance(option.location, y.location)));
            int from = option.pageNum * option.pageCapacity;
            if (from < found.size()) {
                result.poiList.addAll(found.subList(from, Math.min(from + option.pageCapacity, found.size())));
            } else {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    /**
     * No result is delivered after this.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static synchronized List<PoiInfo> getPlaces() {
        if (places == null) {
            places = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("poi_data.json")) {
                if (in == null) {
                    throw new IOException("poi_data.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PoiInfo place = new PoiInfo();
                    place.name = item.getString("name");
                    place.address = item.getString("address");
                    place.location = new LatLng(item.getDouble("latitude"), item.getDouble("longitude"));
                    places.add(place);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return places;
    }
}
