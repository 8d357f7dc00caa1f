/*
 * Hosts four bottom-tab pages, each a fragment placed in its own container view, and leaves only
 * the chosen container visible. A tab click, switchTab or onActivityResult calls one of the show
 * methods. Each show method sets fragmentTag and currentTabIndex, looks up or creates its
 * fragment, optionally refreshes it, marks the bottom tab and passes the fragment to
 * switchFragment. switchFragment compares fragmentTag with the tags bindTabContainers gave each
 * container, adds the fragment once and hides the other containers. initData depends on the views
 * and container array that initViews sets up.
 */
package com.landalix.wzyj.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.gyf.barlibrary.ImmersionBar;
import com.landalix.wzyj.R;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;
import com.landalix.wzyj.ui.fragment.WZYJFindFragment;
import com.landalix.wzyj.ui.fragment.WZYJHomeFragment;
import com.landalix.wzyj.ui.fragment.WZYJRecordFragment;
import com.landalix.wzyj.ui.fragment.WZYJUserCenterFragment;
import com.landalix.wzyj.view.WZYJMainBottomTabView;

import app.main.core.util.PrefsHelper;

import java.util.ArrayList;

/**
 * 首页
 */
public class WZYJMainActivity extends WZYJBaseActivity {

    /**
     * Set on the first request, so requestNetworkPermissions asks at most once per activity
     * instance.
     */
    public boolean permissionsRequested; // 是否已申请过网络权限
    public String TAG = "MainActivity"; // 首页日志标签
    public ViewGroup tabContainer1; // 碎片容器1
    public ViewGroup tabContainer2; // 碎片容器2
    public ViewGroup tabContainer3; // 碎片容器3

    public ViewGroup tabContainer4; // 碎片容器4
    /**
     * Index i holds the container for tab position i. The array is built by bindTabContainers and
     * is null until then, which switchFragment guards against.
     */
    public ViewGroup[] tabContainers; // 碎片容器数组，用于切换显示

    public WZYJMainBottomTabView bottomTabView; // 底部标签栏

    /**
     * Stays true until showHomeTab first creates the home fragment; while it is true, an existing
     * home fragment is not refreshed.
     */
    public boolean firstLaunch = true; // 是否首次启动

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_main;
    }

    public final int tabCount = 4; // 底部标签数量

    public ArrayMap<String, Integer> tabTagIndexMap = new ArrayMap<>(); // 标签对应的碎片索引映射

    {
        tabTagIndexMap.put("main_layout_1", 0);
        tabTagIndexMap.put("main_layout_2", 1);
        tabTagIndexMap.put("main_layout_3", 2);
        tabTagIndexMap.put("main_layout_4", 3);
    }

    public int currentTabIndex; // 当前选中的标签索引

    public WZYJHomeFragment homeFragment; // 首页碎片

    public WZYJRecordFragment recordFragment; // 记录碎片

    public WZYJFindFragment findFragment; // 发现碎片

    public WZYJUserCenterFragment userCenterFragment; // 我的碎片

    /**
     * 初始化底部标签点击监听器
     */
    private void initTabListener() {
        // Positions 0 to 3 each set the tag and index and call their show method, which sets both
        // again. Any other position only moves the tab selection and index without changing the
        // visible fragment.
        bottomTabView.setOnMainTabClickListener(position -> {
            switch (position) {
                case 0: // 首页标签
                    fragmentTag = "main_layout_1";
                    currentTabIndex = position;
                    showHomeTab(); // 显示首页碎片
                    break;
                case 1: // 记录标签
                    fragmentTag = "main_layout_2";
                    currentTabIndex = position;
                    showRecordTab(); // 显示记录碎片
                    break;
                case 2: // 发现标签
                    fragmentTag = "main_layout_3";
                    currentTabIndex = position;
                    showFindTab(); // 显示发现碎片
                    break;
                case 3: // 我的标签
                    fragmentTag = "main_layout_4";
                    currentTabIndex = position;
                    showUserCenterTab(); // 显示用户中心碎片
                    break;
                default:
                    bottomTabView.setSelectPosition(position);
                    currentTabIndex = position;
                    break;
            }
        });
    }

    /**
     * 申请网络访问权限
     */
    private void requestNetworkPermissions() {
        // Runs only on Android 6.0 and later, and only once per instance. Permissions already
        // granted are dropped, and if none remain no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionsRequested) {
            permissionsRequested = true;
            ArrayList<String> permissionList = new ArrayList<>();
            String[] requiredPermissions = {Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET};
            // 检查每个权限是否已授予
            for (String permission : requiredPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0);
            }
        }
    }

    /**
     * 绑定碎片容器和对应的标签标识
     * 将容器与标签tag对应起来，方便后续查找和切换
     */
    private void bindTabContainers() {
        // The array order must match tab positions, and each tag must equal the fragmentTag of its
        // tab, because switchFragment picks the target container by comparing these tags.
        tabContainers = new ViewGroup[tabCount];
        tabContainers[0] = tabContainer1;
        tabContainers[1] = tabContainer2;
        tabContainers[2] = tabContainer3;
        tabContainers[3] = tabContainer4;
        tabContainer1.setTag("main_layout_1");
        tabContainer2.setTag("main_layout_2");
        tabContainer3.setTag("main_layout_3");
        tabContainer4.setTag("main_layout_4");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void showHomeTab() {
        currentTabIndex = 0;
        fragmentTag = "main_layout_1";
        // The lookup uses the tag switchFragment adds the fragment under, so after the first visit
        // the same instance is reused. Trace: the first call finds none, creates one and clears
        // firstLaunch; every later call finds it and, with firstLaunch now false, calls onResume.
        homeFragment = (WZYJHomeFragment) fragmentManager.findFragmentByTag(fragmentTag);
        // Coming back to the home tab reloads its totals, as the other tabs do.
        if (!firstLaunch && homeFragment != null) {
            homeFragment.onResume();
        }
        // 如果碎片不存在，新建一个
        if (homeFragment == null) {
            homeFragment = WZYJHomeFragment.newInstance();
            homeFragment.setMainActivity(this);
            firstLaunch = false;
        }

        // 设置底部标签为首页选中
        bottomTabView.setSelectPosition(0);
        switchFragment(homeFragment);
    }

    public void showFindTab() {
        currentTabIndex = 2;
        fragmentTag = "main_layout_3";
        findFragment = (WZYJFindFragment) fragmentManager.findFragmentByTag(fragmentTag);
        // 如果碎片不存在，新建一个
        if (findFragment == null) {
            findFragment = WZYJFindFragment.newInstance();
        }
        // onResume is called on every visit, including on an instance just created and not yet
        // added.
        findFragment.onResume();
        // 设置底部标签为发现选中
        bottomTabView.setSelectPosition(2);
        switchFragment(findFragment);
    }

    public void showRecordTab() {
        currentTabIndex = 1;
        fragmentTag = "main_layout_2";
        recordFragment = (WZYJRecordFragment) fragmentManager.findFragmentByTag(fragmentTag);
        // 如果碎片不存在，新建一个
        if (recordFragment == null) {
            recordFragment = WZYJRecordFragment.newInstance();
        }
        recordFragment.onResume();
        // 设置底部标签为记录选中
        bottomTabView.setSelectPosition(1);
        switchFragment(recordFragment);
    }

    /**
     * 显示里程计算（首页的两个读数输入框和合计）
     */
    public void showDistanceCalculate() {
        showHomeTab();
    }

    public void showUserCenterTab() {
        currentTabIndex = 3;
        fragmentTag = "main_layout_4";
        userCenterFragment = (WZYJUserCenterFragment) fragmentManager.findFragmentByTag(fragmentTag);
        // 如果碎片不存在，新建一个
        if (userCenterFragment == null) {
            userCenterFragment = WZYJUserCenterFragment.newInstance();
            userCenterFragment.setMainActivity(this);
        }
        // The refresh runs only when the first_user_center preference reads false. initViews
        // stores true there, so the refresh is skipped unless that flag is cleared elsewhere.
        if (!PrefsHelper.getInstance().getBoolean("first_user_center", false)) {
            userCenterFragment.onResume();
        }
        // 设置底部标签为我的选中
        bottomTabView.setSelectPosition(3);
        switchFragment(userCenterFragment);
    }

    /**
     * 根据tag切换到指定标签页
     *
     * @param tag          碎片标签标识
     * @param containerTag 容器标签（暂未使用）
     */
    public void switchTab(String tag, String containerTag) {
        // 如果tag为空，默认切换到首页
        if (tag == null || tag.equals("")) {
            // A null or empty tag falls back to the home tab, as in initData's call while
            // fragmentTag is still null.
            tag = "main_layout_1";
        }
        // The tag is stored before matching, so a non-empty tag that matches no case stays in
        // fragmentTag but shows no tab.
        fragmentTag = tag;
        // 根据tag切换
        switch (fragmentTag) {
            case "main_layout_1":
                showHomeTab();
                break;
            case "main_layout_2":
                showRecordTab();
                break;
            case "main_layout_3":
                showFindTab();
                break;
            case "main_layout_4":
                showUserCenterTab();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that finishes with result code 1001 switches to the record tab; other codes
        // leave the current tab as it is.
        if (resultCode == 1001) {
            showRecordTab();
        }
    }

    @Override
    public void initViews() {
        requestNetworkPermissions();

        // Both flags are written as true every time the views are initialised; showUserCenterTab
        // reads first_user_center.
        PrefsHelper.getInstance().putBoolean("userfirst", true);
        PrefsHelper.getInstance().putBoolean("first_user_center", true);
        // 查找底部标签栏和各碎片容器控件
        bottomTabView = findViewById(R.id.home_bottom_tab);
        tabContainer1 = findViewById(R.id.fl_1);
        tabContainer2 = findViewById(R.id.fl_2);
        tabContainer3 = findViewById(R.id.fl_3);
        tabContainer4 = findViewById(R.id.fl_4);

        // Must follow the findViewById calls, since it reads the four containers.
        bindTabContainers();
    }

    @Override
    public void initData() {
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.wzyj_color303030).statusBarDarkFont(false).init();
        initTabListener();
        // Runs after the tab listener is set; with fragmentTag null or empty, this opens the home
        // tab.
        switchTab(fragmentTag, "");
    }

    @Override
    public void switchFragment(WZYJPushMsgTabFragment targetFragment) {
        // Selecting the fragment already shown does nothing. Otherwise, with fragmentTag set to
        // main_layout_2, for example, the loop shows the second container, adds the record
        // fragment there if no fragment has that tag yet, and hides the other three.
        if (currentFragment != null && currentFragment.equals(targetFragment))
            return;
        if (tabContainers == null) return;
        // 遍历所有容器，显示目标容器，隐藏其他容器
        for (ViewGroup container : tabContainers) {
            String containerTag = (String) container.getTag();
            // 找到目标容器，如果碎片尚未添加则进行替换
            if (fragmentTag.equals(containerTag)) {
                // Each tag is added by replace only once; later switches only toggle container
                // visibility, so added fragments stay in place. commitAllowingStateLoss lets the
                // commit go through even after the activity's state has been saved, in which case
                // the change may not be restored.
                if (getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(container.getId(), targetFragment, containerTag).commitAllowingStateLoss();
                }
                container.setVisibility(View.VISIBLE);
            } else {
                // 隐藏非目标容器
                if (container.getVisibility() == View.VISIBLE)
                    container.setVisibility(View.GONE);
            }
        }
        this.currentFragment = targetFragment;
    }

}
