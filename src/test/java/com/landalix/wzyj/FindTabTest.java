/*
 * Find tab: station search through the POI search, tabs, city tags and region popup,
 * the map link, the offline notice and the push switch, driven through WZYJMainActivity; then the
 * fragment's own rules for search answers.
 */
package com.landalix.wzyj;

import static com.landalix.wzyj.HomeTabTest.rows;
import static com.landalix.wzyj.HomeTabTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.activity.WZYJWebActivity;
import com.landalix.wzyj.ui.fragment.WZYJFindFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.main.core.util.PrefsHelper;
import app.meltedex.core.util.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    WZYJMainActivity main;
    WZYJFindFragment find;

    /** Starts the main screen, with privacy terms agreed and the network up or not, and taps the find tab. */
    void openFind(boolean agreed, boolean online) {
        main = HomeTabTest.startMain();
        if (agreed) AppInitializer.getInstance().init(main);
        if (!online) shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.bottomTabView.listView.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        find = main.findFragment;
    }

    /** Each listed station as "name address". */
    List<String> stations() {
        List<String> texts = new ArrayList<>();
        for (View row : rows(find.stationList)) {
            texts.add(text(row, R.id.tv_station_name) + " " + text(row, R.id.tv_address));
        }
        return texts;
    }

    void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void findTabListsGasStationsNearFirstCity() {
        openFind(true, true);
        assertEquals(asList("中国石化东四加油站 北京市东城区东四北大街", "中国石油朝阳门加油站 北京市朝阳区朝阳门外大街",
                "中国石化西直门加油站 北京市西城区西直门外大街"), stations());
        ImageView badge = rows(find.stationList).get(1).findViewById(R.id.iv_number);
        assertEquals(R.mipmap.wzyj_num_2, shadowOf(((BitmapDrawable) badge.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(View.GONE, find.noDataLayout.getVisibility());
        assertEquals(View.GONE, find.cannotUseText.getVisibility());
    }

    @Test
    public void parkingTabSearchesCarParks() {
        openFind(true, true);
        tap(find.parkingTab);
        assertEquals(asList("王府井地下停车场 北京市东城区王府井大街", "西单公共停车场 北京市西城区西单北大街"), stations());
    }

    @Test
    public void cityTagAndRegionPopupSearchThere() {
        openFind(true, true);
        tap(rows(find.tagLayout).get(1));
        assertEquals("湖北", find.cityText.getText().toString());
        assertEquals("中国石油汉口解放大道加油站 武汉市江汉区解放大道", stations().get(0));

        tap(find.cityLayout);
        tap(rows(find.cityPopup.getContentView().findViewById(R.id.rv_content)).get(2));
        assertEquals("四川", find.cityText.getText().toString());
        assertFalse(find.cityPopup.isShowing());
        assertEquals("中国石油天府大道加油站 成都市高新区天府大道", stations().get(0));
    }

    @Test
    public void switchingBackToTabReusesItsList() {
        openFind(true, true);
        tap(rows(find.tagLayout).get(1)); // the gas tab searches 湖北 and records it
        List<?> gas = find.stations;
        tap(find.parkingTab);
        assertNotSame(gas, find.stations);
        // Back on the gas tab for 湖北: its list returns at once and no new search replaces it.
        find.gasTab.performClick();
        assertSame(gas, find.stations);
        ShadowLooper.idleMainLooper();
        assertSame(gas, find.stations);
        assertEquals("中国石油汉口解放大道加油站 武汉市江汉区解放大道", stations().get(0));
    }

    @Test
    public void answerAfterATabSwitchStaysWithItsTab() {
        openFind(true, true);
        rows(find.tagLayout).get(1).performClick(); // the gas search for 湖北 is sent
        find.parkingTab.performClick(); // and the parking one before the gas answer arrives
        ShadowLooper.idleMainLooper();
        assertEquals("江汉路步行街停车场 武汉市江汉区江汉路", stations().get(0));
        tap(find.gasTab);
        assertEquals("中国石油汉口解放大道加油站 武汉市江汉区解放大道", stations().get(0));
    }

    @Test
    public void goOpensMapMarkerPage() {
        openFind(true, true);
        tap(rows(find.stationList).get(0).findViewById(R.id.tv_go_baidu));
        Intent intent = shadowOf(main).getNextStartedActivity();
        String name = Uri.encode("中国石化东四加油站");
        String url = "https://api.map.baidu.com/marker?location=39.9296,116.4172&title=" + name + "&content=" + name
                + "&output=html&src=webapp.YOUR_COMPANY.YOUR_APP";
        assertEquals(WZYJWebActivity.class.getName(), intent.getComponent().getClassName());
        WZYJWebActivity page = Robolectric.buildActivity(WZYJWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsNoDataWithNetworkMessage() {
        openFind(false, false);
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
        assertEquals(main.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), stations());
        // Privacy terms not agreed: the notice shows too.
        assertEquals(View.VISIBLE, find.cannotUseText.getVisibility());
    }

    @Test
    public void pushSwitchOffHidesList() {
        PrefsHelper.getInstance().putString("now_account", "13800138000", true);
        PrefsHelper.getInstance().putBoolean("sp_guess_13800138000", false);
        openFind(true, true);
        assertEquals(View.GONE, find.stationList.getVisibility());
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
    }

    @Test
    public void searchWithNoMatchShowsNoData() {
        openFind(true, true);
        List<?> beijing = find.stations;
        find.searchKeywords[0] = "充电站";
        tap(rows(find.tagLayout).get(2));
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
        // A found list hides the notice again.
        tap(find.parkingTab);
        assertEquals(View.GONE, find.noDataLayout.getVisibility());
        // Back on the gas tab, 四川 is searched again rather than 北京's stations shown.
        tap(find.gasTab);
        assertNotSame(beijing, find.stations);
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
    }

    @Test
    public void answerRules() {
        openFind(true, true);
        List<?> gas = find.stations;
        // Tapping the city already shown sends no search.
        find.searchKeywords[0] = "充电站";
        tap(rows(find.tagLayout).get(0));
        assertEquals(View.GONE, find.noDataLayout.getVisibility());

        // No answer, or an empty one, shows the no-data view and keeps the list.
        find.onGetPoiResult(null);
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
        find.noDataLayout.setVisibility(View.GONE);
        find.onGetPoiResult(new PoiResult());
        assertEquals(View.VISIBLE, find.noDataLayout.getVisibility());
        assertSame(gas, find.stations);

        // An answer with no search waiting is kept for the tab now chosen.
        find.mTarget = 1;
        PoiResult park = new PoiResult();
        PoiInfo place = new PoiInfo();
        place.name = "P";
        place.address = "A";
        place.location = new LatLng(1, 2);
        park.poiList.add(place);
        find.onGetPoiResult(park);
        assertSame(gas, find.gasStations);
        assertSame(find.stations, find.parkingStations);
        assertEquals(asList("P A"), stations());
    }
}
