/*
 * Screen tab that searches for gas stations or parking lots around a chosen city with Baidu's
 * PoiSearch and lists them. initLayoutView must run before initViewData, which loads city
 * coordinates, creates the search, selects the gas tab and fires the first search. Results arrive
 * asynchronously in onGetPoiResult, which turns them into StationInfo, caches them per tab and
 * hands them to the adapter. mTarget picks the keyword, and searchTargets keeps it as the cache
 * slot of the answer. cityText holds the city that searchStations resolves to coordinates.
 * selectedCities remembers which city each tab last searched, so switching tabs can reuse a cached
 * list.
 */
package com.landalix.wzyj.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landalix.wzyj.R;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;
import com.landalix.wzyj.ui.adapter.WZYJDropdownAdapter;
import com.landalix.wzyj.ui.adapter.WZYJStationAdapter;
import com.landalix.wzyj.view.WZYJTagLayout;

import app.data.repo.LocationRepository;
import app.data.repo.OilPriceRepository;
import app.model.CityInfo;
import common.oil.base.model.StationInfo;
import app.service.NetworkUtils;
import app.base.core.DebugLog;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;

import gw.com.sdk.app.GTConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WZYJFindFragment extends WZYJPushMsgTabFragment implements View.OnClickListener, OnGetPoiSearchResultListener {
    public ConstraintLayout titleLayout; // 标题
    public TextView gasTab; // 加油站
    public TextView parkingTab; // 停车场
    public WZYJTagLayout tagLayout; // 城市标签
    public TextView cityText; // 城市
    public ImageView dropdownIcon; // 下拉图标
    public PopupWindow cityPopup;  // 下拉框
    public RecyclerView stationList; // 站点列表
    public WZYJStationAdapter stationAdapter; // 站点适配器
    public ConstraintLayout noDataLayout;  // 没有数据
    public LinearLayout cityLayout; // 选择城市
    public TextView cannotUseText; // 该功能不可用

    public LocationRepository cityRepository;
    public OilPriceRepository oilPriceRepository;

    // poi搜索
    public PoiSearch poiSearch = null;
    /**
     * Indexed by mTarget, so index 0 must stay the gas keyword and index 1 the parking keyword.
     */
    public String[] searchKeywords = new String[]{"加油站", "停车场"}; // 搜索关键字  加油站 和 停车场
    public List<PoiInfo> poiInfos; // poi
    public List<String> popupItems; // 弹框数据
    public List<CityInfo> cities;
    /**
     * The station click handler indexes this list by adapter position, so it must always be the
     * list most recently given to the adapter.
     */
    public List<StationInfo> stations; // 存储当前显示的站点
    public List<StationInfo> gasStations;  // 加油站信息
    public List<StationInfo> parkingStations; // 停车站信息
    public int mTarget = 0; // 0: 加油站; 1:停车场
    /**
     * The tab (mTarget) of each search sent and not yet answered, oldest first; answers come back
     * in the order the searches were sent.
     */
    public ArrayDeque<Integer> searchTargets = new ArrayDeque<>();
    /**
     * Kept between searches: when cityText matches no entry in cities, searchStations reuses the
     * last coordinates, or these starting values.
     */
    public double longitude = 116.433547; // 经度
    public double latitude = 39.909462; // 纬度

    public List<String> cityNames = Arrays.asList("北京", "湖北", "四川", "贵州", "山西"); // 标签城市
    /**
     * A tab's cached list is reused only after that tab has recorded the city now shown in
     * cityText.
     */
    public String[] selectedCities = new String[]{"", ""}; // 选择的城市  [加油站城市, 停车场城市]

    public static WZYJFindFragment newInstance() {
        Bundle args = new Bundle();
        WZYJFindFragment fragment = new WZYJFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_fragment_find;
    }

    @Override
    public void initLayoutView() {
        titleLayout = mRootView.findViewById(R.id.cl_title);
        gasTab = mRootView.findViewById(R.id.tv_tab_gas); // 加油站
        parkingTab = mRootView.findViewById(R.id.tv_tab_parking); // 停车场
        tagLayout = mRootView.findViewById(R.id.tl_tag_city); // 标签城市
        cityText = mRootView.findViewById(R.id.tv_city); // 下拉城市
        dropdownIcon = mRootView.findViewById(R.id.iv_dropdown); // 下拉图标
        stationList = mRootView.findViewById(R.id.rv_station); // 站点列表
        noDataLayout = mRootView.findViewById(R.id.cl_no_data); // 没有数据
        cityLayout = mRootView.findViewById(R.id.ll_city); // 选择城市
        cannotUseText = mRootView.findViewById(R.id.tv_can_not_use); // 该功能不可用

        // 设置title的距离顶部的高度
        adjustTitleMargin();
        // 设置监听
        gasTab.setOnClickListener(this);
        parkingTab.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        oilPriceRepository = OilPriceRepository.getInstance();
        cityRepository = LocationRepository.getInstance();
        // Loaded once; on every search, searchStations looks up coordinates in this list by city
        // name.
        cities = cityRepository.loadLocationData(mContext);

        // 创建POI检索实例
        poiSearch = PoiSearch.newInstance();
        // Results come back asynchronously through this fragment's onGetPoiResult, so the listener
        // must be set before the first search below.
        poiSearch.setOnGetPoiSearchResultListener(this);
        // 默认是加油站
        selectTab(0);

        // 设置标签城市
        setupTagLayout();
        // 设置站点列表
        setupStationList();
        // 检索站点
        searchStations();

        // The search has already been sent either way; this check only shows the no-data layout
        // when there is no network.
        if (!NetworkUtils.checkNetworkOrToast()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // When the userfirstPrivate config flag is false, the cannot-use notice is shown in
        // addition to the normal setup.
        if (!GTConfig.instance().getBooleanValue("userfirstPrivate")) {
            cannotUseText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标签城市
     */
    private void setupTagLayout() {
        tagLayout.setTags(cityNames);
        tagLayout.setOnSelectChangeListener((view, position, selected) -> {
            // Tapping the city already shown does nothing. Otherwise the tapped city becomes the
            // current tab's searched city and a new search runs; the selected flag is not
            // consulted.
            if (!cityText.getText().equals(cityNames.get(position))) {
                cityText.setText(cityNames.get(position));
                if(mTarget == 0) {
                    selectedCities[0] = cityNames.get(position);
                } else {
                    selectedCities[1] = cityNames.get(position);
                }
                searchStations();
            }
        });
    }

    /**
     * 设置站点列表
     */
    private void setupStationList() {
        stationAdapter = new WZYJStationAdapter(mContext);
        stationList.setAdapter(stationAdapter);
        // 关闭滚动
        stationList.setNestedScrollingEnabled(false);
        stationList.setLayoutManager(new LinearLayoutManager(mContext));
        // Handles taps on a row's tv_go_baidu view. The station at that position in stations is
        // turned into a Baidu map marker web address that carries its latitude, longitude and
        // name, and the address is opened with BrowserLauncher.
        stationAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_go_baidu:
                    // 去百度地图
                    DebugLog.debug("tester", "tv_go_baidu");
                    DebugLog.debug("tester", "mStationBeans.get(position).getLatitude(): " + stations.get(position).getLatitude());
                    DebugLog.debug("tester", "mStationBeans.get(position).getLongitude(): " + stations.get(position).getLongitude());
                    DebugLog.debug("tester", "mStationBeans.get(position).getName(): " + stations.get(position).getName());
                    // Uri.encode percent-encodes the name for both the title and content
                    // parameters, so spaces, ampersands and Chinese characters cannot break the
                    // query.
                    String url = "https://api.map.baidu.com/marker?location="
                            + stations.get(position).getLatitude() + ","
                            + stations.get(position).getLongitude() + "&title="
                            + Uri.encode(stations.get(position).getName()) + "&content="
                            + Uri.encode(stations.get(position).getName()) + "&output=html&src=webapp.YOUR_COMPANY.YOUR_APP";
                    DebugLog.debug("tester", "url: " + url);
                    BrowserLauncher.open(mContext, url);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 调整标题margin偏移
     */
    private void adjustTitleMargin() {
        // If the current params are not margin params, new margin params are built from them; the
        // top margin comes from MarginHelper for titleLayout.
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams params = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
        // 设置标题的顶部边距
        params.setMargins(0, MarginHelper.getInstance().getTopMargin(titleLayout), 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // selectTab runs first because searchStations reads mTarget for the keyword and
        // onGetPoiResult reads it to pick the cache slot. If the tab last searched the city now
        // shown, its cached list is passed back to the adapter with no new search; otherwise that
        // city is recorded and searched. Example: gas searched in 北京, then a parking tap records
        // 北京 and searches; tapping gas again finds 北京 in slot 0 and reuses gasStations.
        switch (v.getId()) {
            case R.id.tv_tab_gas:
                // 加油站
                selectTab(0);
                if (selectedCities[0].equals(cityText.getText())) {
                    stations = gasStations;
                    stationAdapter.setNewData(stations);
                } else {
                    selectedCities[0] = cityText.getText().toString();
                    searchStations();
                }
                break;
            case R.id.tv_tab_parking:
                // 停车场
                selectTab(1);
                if (selectedCities[1].equals(cityText.getText())) {
                    stations = parkingStations;
                    stationAdapter.setNewData(stations);
                } else {
                    selectedCities[1] = cityText.getText().toString();
                    searchStations();
                }
                break;
            case R.id.ll_city:
                // 展示城市选择框
                showCityPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the PoiSearch created in initViewData before the rest of the teardown; this relies
     * on initViewData having run, because poiSearch starts as null.
     */
    @Override
    public void onDestroy() {
        // 释放POI检索实例
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The tab the answer was searched for; with no search waiting, the tab now chosen.
        int target = searchTargets.isEmpty() ? mTarget : searchTargets.poll();
        // A null result, RESULT_NOT_FOUND or an empty POI list shows the no-data layout, if that
        // tab is chosen, and leaves the list untouched; the tab forgets its city, so coming back
        // to it searches again. Any other error code besides NO_ERROR changes nothing.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            selectedCities[target] = "";
            if (target == mTarget) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            poiInfos = poiResult.getAllPoi();
            if(poiInfos.isEmpty()) {
                selectedCities[target] = "";
                if (target == mTarget) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            List<StationInfo> found = new ArrayList<>();
            for (int i = 0; i < poiInfos.size(); i++) {
                // Each POI keeps only its latitude, longitude, name and address, in result order,
                // and that order also decides the numbered badges.
                found.add(new StationInfo(poiInfos.get(i).location.latitude, poiInfos.get(i).location.longitude, poiInfos.get(i).name, poiInfos.get(i).address));
            }
            // The list is cached under the tab it was searched for, and shown, hiding the no-data
            // layout while the list is on, only if that tab is still chosen.
            if(target == 0) {
                gasStations = found;
            } else {
                parkingStations = found;
            }
            if (target == mTarget) {
                stations = found;
                stationAdapter.setNewData(stations);
                if (stationList.getVisibility() == View.VISIBLE) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Detail and indoor callbacks are required by OnGetPoiSearchResultListener; this fragment
     * sends only nearby searches, so they do nothing.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onResume() {
        super.onResume();
        String account = PrefsHelper.getInstance().getString("now_account", "");
        if (stationList != null) {
            if (PrefsHelper.getInstance().getBoolean("sp_guess_" + account, true)) {
                stationList.setVisibility(View.VISIBLE);
                // Offline, the no-data view that initViewData showed stays.
                noDataLayout.setVisibility(NetworkUtils.isCurrentNetworkConnected() ? View.GONE : View.VISIBLE);
            } else {
                stationList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加油站或停车场tab选择
     * @param target 0: 加油站; 1:停车场
     */
    private void selectTab(int target) {
        // The chosen tab gets wzyj_button_style_4 with white text, and the other tab gets
        // wzyj_button_style_5 with wzyj_color_FFB761 text; any target other than 0 counts as
        // parking. mTarget is set last.
        if (target == 0) {
            gasTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            gasTab.setTextColor(getResources().getColor(R.color.wzyj_white));

            parkingTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            parkingTab.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
        } else {
            gasTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            gasTab.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));

            parkingTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            parkingTab.setTextColor(getResources().getColor(R.color.wzyj_white));
        }
        mTarget = target;
    }

    /**
     * 显示城市选择框
     */
    private void showCityPopup() {
        // The dropdown arrow shows wzyj_dropdown1 while the popup is open and returns to
        // wzyj_dropdown in the dismiss listener set at the end.
        dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown1);
        // 加载布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.wzyj_popupwindow_city, null);
        // 创建PopupWindow对象
        cityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A new popup is created on every call: full width, content height, focusable through the
        // constructor's last argument, with a white background.
        cityPopup.setBackgroundDrawable(getResources().getDrawable(R.color.wzyj_color_FFFFFF));
        cityPopup.setOutsideTouchable(false);
        cityPopup.setContentView(popupView);

        RecyclerView content = popupView.findViewById(R.id.rv_content); // 列表
        TextView cancel = popupView.findViewById(R.id.tv_cancel); // 取消
        TextView confirm = popupView.findViewById(R.id.tv_confirm); // 确定
        // 适配器
        WZYJDropdownAdapter adapter = new WZYJDropdownAdapter(mContext);
        content.setAdapter(adapter);
        // 布局管理
        content.setLayoutManager(new LinearLayoutManager(mContext));
        // Tapping a region applies it at once: it becomes the current tab's searched city and the
        // shown city, a search starts, and the popup closes.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if(mTarget == 0) {
                selectedCities[0] = popupItems.get(position);
            } else {
                selectedCities[1] = popupItems.get(position);
            }
            cityText.setText(popupItems.get(position));
            searchStations();
            cityPopup.dismiss();
        });
        // Region names come from OilPriceRepository while coordinates come from
        // LocationRepository, so a name missing from cities leaves searchStations on the previous
        // coordinates.
        popupItems = oilPriceRepository.getOilTypeNames(mContext);
        adapter.setNewData(popupItems); // 刷新数据
        // Cancel and confirm both only dismiss; a choice takes effect only through the item tap
        // above.
        cancel.setOnClickListener(v -> {cityPopup.dismiss();});
        confirm.setOnClickListener(v -> {cityPopup.dismiss();});
        // A freshly inflated wzyj_activity_main view serves only as the anchor for showing the
        // popup at the bottom.
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.wzyj_activity_main, null);
        cityPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        cityPopup.setOnDismissListener(() -> dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown));
    }

    /**
     * 检索站点
     */
    public void searchStations() {
        // Linear scan by name over cities: if several match, the last one wins, and if none match,
        // latitude and longitude keep their previous values. The option then asks for the current
        // tab's keyword with a radius of 100 * 1000 = 100000, page 0 and at most 20 results; the
        // answer arrives in onGetPoiResult.
        for(int i = 0; i < cities.size(); i++) {
            if(cities.get(i).getName().equals(cityText.getText())) {
                latitude = cities.get(i).getLatitude();
                longitude = cities.get(i).getLongitude();
            }
        }
        // 构建检索参数
        PoiNearbySearchOption param = new PoiNearbySearchOption()
                .keyword(searchKeywords[mTarget])
                .location(new LatLng(latitude, longitude))
                .radius(100 * 1000)
                .pageNum(0)
                .pageCapacity(20)
                .radiusLimit(false).scope(2);

        // 检索周边POI
        searchTargets.add(mTarget);
        poiSearch.searchNearby(param);
    }
}
