/*
 * Shows a summary of cost records for a chosen time range. loadData fetches the records on a
 * worker thread, then on the UI thread sums them into income, expense and per-category totals and
 * fills the net text, a half-circle pie chart and a per-category list. The tab clicks in
 * onClick only switch between the two category lists and redraw from the totals already held,
 * while a pick in the range popup calls loadData again with that label. updateChart and the list
 * adapter both read categoryTotals, so they show real numbers only after a loadData pass has
 * stored it.
 */
package com.landalix.wzyj.ui.activity;

import android.content.Context;
import android.graphics.Color;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.landalix.wzyj.R;
import com.landalix.wzyj.ui.adapter.WZYJDropdownAdapter;

import app.data.repo.RecordRepository;
import app.cost.db.CostRecord;
import app.category.CategoryItem;
import app.category.CategoryKind;
import app.meltedex.listener.CategoryTotalMap;
import app.main.core.util.MarginHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WZYJReportActivity extends WZYJBaseActivity {

    public ConstraintLayout titleLayout;
    public LinearLayout rangeLayout;
    public ImageView backButton, dropdownIcon;
    public TextView rangeText, statisticsText, incomeTab, expenseTab;
    public PopupWindow rangePopup;
    public RecyclerView recyclerView;
    public WZYJReportAdapter adapter;
    public PieChart pieChart;
    public List<CostRecord> reportList;
    /**
     * Sum of cost per category kind from the last loadData, all zero until the first pass; it is
     * replaced with a fresh map on each pass and read by both updateChart and the list adapter.
     */
    public Map<CategoryKind, BigDecimal> categoryTotals = new CategoryTotalMap(this);
    /**
     * Time range labels shown in the popup; a row's position in the popup indexes into this list.
     */
    public List<String> rangeLabels;
    public RecordRepository repository;
    /**
     * selectedTab is 0 for the income side (transport types) and 1 for the expense side; both
     * totals are decimals reset to zero and rebuilt on each loadData.
     */
    public int selectedTab = 0;
    public BigDecimal expenseTotal = BigDecimal.ZERO, incomeTotal = BigDecimal.ZERO;

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_report;
    }

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_back);
        incomeTab = findViewById(R.id.tv_tab_1);
        expenseTab = findViewById(R.id.tv_tab_2);
        rangeText = findViewById(R.id.tv_range);
        dropdownIcon = findViewById(R.id.iv_dropdown);
        recyclerView = findViewById(R.id.rv_content);
        statisticsText = findViewById(R.id.tv_statistics);
        pieChart = findViewById(R.id.mp_chart);
        rangeLayout = findViewById(R.id.ll_range);

        adjustTitleMargin();

        backButton.setOnClickListener(this);
        incomeTab.setOnClickListener(this);
        expenseTab.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        repository = RecordRepository.getInstance();
        setupChart(); // Method to set up the PieChart
        initRecycler(); // Method to initialize the RecyclerView
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish(); // Close the activity
                break;
            case R.id.ll_range:
                showRangePopup(); // Show range selection popup
                break;
            case R.id.tv_tab_1:
                // Both tab cases repeat the same steps after setting selectedTab, so the ternaries
                // here always resolve to the income side; the center text shows the total from the
                // latest loadData without fetching again.
                selectedTab = 0;
                pieChart.setCenterText((selectedTab == 0 ? incomeTotal : expenseTotal).stripTrailingZeros().toPlainString() + "元");
                updateChart(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                adapter.setNewData(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                updateTabStyle(selectedTab); // Update the tab style
                break;
            case R.id.tv_tab_2:
                selectedTab = 1; // Set selected tab to expense (1)
                // Same redraw as the income tab, now resolving to the expense types and
                // expenseTotal.
                pieChart.setCenterText((selectedTab == 0 ? incomeTotal : expenseTotal).stripTrailingZeros().toPlainString() + "元");
                updateChart(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                adapter.setNewData(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                updateTabStyle(selectedTab); // Update the tab style
                break;
            default:
                break;
        }
    }

    /**
     * Computes a top margin equal to the status bar height for the title bar, using the existing
     * margin params when there are any and new ones built from the plain params otherwise.
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(params);
        int marginOffset = MarginHelper.getInstance().getStatusBarHeight(titleLayout);
        marginParams.setMargins(0, marginOffset, 0, 0);
        titleLayout.setLayoutParams(marginParams);
    }

    /**
     * A max angle of 180 with a start rotation of 180 draws the pie as a half circle, and the 70
     * percent hole turns it into a ring. The center text is moved up by 20 so it sits inside the
     * arch. That text is replaced as soon as loadData or a tab click sets a total.
     */
    private void setupChart() {
        pieChart.setBackgroundColor(Color.WHITE);
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setCenterText("9,999,999.99");
        pieChart.setHoleRadius(70f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(20);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setMaxAngle(180f);
        pieChart.setRotationAngle(180f);
        pieChart.setCenterTextOffset(0, -20);
        pieChart.animateY(1400, Easing.EaseInOutQuad);
    }

    private void initRecycler() {
        adapter = new WZYJReportAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // No action on item click
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {});
        loadData("总计"); // Load initial data with "总计" (Total)
    }

    /**
     * Builds a new popup on every open, so any earlier rangePopup is replaced; the dropdown icon
     * switches to its open form here and goes back in the dismiss listener.
     */
    private void showRangePopup() {
        dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown1);
        View popupView = LayoutInflater.from(this).inflate(R.layout.wzyj_popupwindow_city, null);
        rangePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rangePopup.setBackgroundDrawable(getResources().getDrawable(R.color.wzyj_color_FFFFFF));
        rangePopup.setOutsideTouchable(false);
        rangePopup.setContentView(popupView);

        RecyclerView rangeList = popupView.findViewById(R.id.rv_content);
        TextView cancelButton = popupView.findViewById(R.id.tv_cancel);
        TextView confirmButton = popupView.findViewById(R.id.tv_confirm);
        WZYJDropdownAdapter rangeAdapter = new WZYJDropdownAdapter(activity);

        rangeList.setAdapter(rangeAdapter);
        rangeList.setLayoutManager(new LinearLayoutManager(activity));
        // Picking a row updates the range label, starts a reload for that label and closes the
        // popup; the position matches rangeLabels because that same list is handed to the adapter
        // below.
        rangeAdapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            rangeText.setText(rangeLabels.get(position));
            loadData(rangeLabels.get(position));
            rangePopup.dismiss();
        });

        // Fetched on each open, so the labels reflect the repository at that moment.
        rangeLabels = repository.getTimeRangeLabels();
        rangeAdapter.setNewData(rangeLabels);

        // Cancel and confirm both only close the popup; a reload happens only on a row click.
        cancelButton.setOnClickListener(view -> rangePopup.dismiss());
        confirmButton.setOnClickListener(view -> rangePopup.dismiss());

        View rootView = LayoutInflater.from(this).inflate(R.layout.wzyj_activity_main, null);
        rangePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        rangePopup.setOnDismissListener(() -> dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown));
    }

    /**
     * The selected tab gets style_4 with white text and the other gets style_5 with the FFB761
     * color; index 0 highlights the income tab, and any other value highlights the expense tab.
     */
    private void updateTabStyle(int tabIndex) {
        if (tabIndex == 0) {
            incomeTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            incomeTab.setTextColor(getResources().getColor(R.color.wzyj_white));
            expenseTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            expenseTab.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
        } else {
            incomeTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            incomeTab.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            expenseTab.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            expenseTab.setTextColor(getResources().getColor(R.color.wzyj_white));
        }
    }

    /**
     * Builds one slice per category in list order, valued by that category kind's total in
     * categoryTotals and labeled with its name. The color list is built in the same order, so
     * slice i takes category i's color. An empty list gives an empty data set and a blank chart.
     */
    private void updateChart(List<CategoryItem> categories) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            entries.add(new PieEntry(categoryTotals.get(categories.get(i).getKind()).floatValue(), categories.get(i).getTitle()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawIcons(false);

        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            colors.add(categories.get(i).getColor());
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        data.setHighlightEnabled(false);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * Runs the fetch off the UI thread, then posts the summing and every view update back through
     * runOnUiThread, since views may only be touched on the UI thread and the tabs read the totals
     * there.
     */
    private void loadData(String range) {
        new Thread(() -> {
            List<CostRecord> records = repository.getRecordsByRange(activity, range);
            runOnUiThread(() -> {
                reportList = records;
                incomeTotal = BigDecimal.ZERO;
                expenseTotal = BigDecimal.ZERO;
                categoryTotals = new CategoryTotalMap(this);

                for (int i = 0; i < reportList.size(); i++) {
                    // Type 1 counts as expense and every other type as income; cost is a decimal
                    // string, such as 12.5, summed exactly.
                    if (reportList.get(i).category.type == 1) {
                        expenseTotal = expenseTotal.add(new BigDecimal(reportList.get(i).cost));
                    } else {
                        incomeTotal = incomeTotal.add(new BigDecimal(reportList.get(i).cost));
                    }
                    // Adds this record's cost to its category kind's running sum; for example, two
                    // records of one kind costing 30 and 45 leave 75.
                    BigDecimal currentTotal = categoryTotals.get(reportList.get(i).category);
                    categoryTotals.put(reportList.get(i).category, currentTotal.add(new BigDecimal(reportList.get(i).cost)));
                }

                // With no records, both texts are set to 0 and the chart and list are emptied.
                if (reportList.size() == 0) {
                    statisticsText.setText("0元");
                    pieChart.setCenterText("0元");
                    updateChart(new ArrayList<>());
                    adapter.setNewData(new ArrayList<>());
                } else {
                    // The net figure is income minus expense; for example, income 50 and expense
                    // 30 show 20元, and a larger expense gives a negative number.
                    statisticsText.setText(incomeTotal.subtract(expenseTotal).stripTrailingZeros().toPlainString() + "元");
                    pieChart.setCenterText((selectedTab == 0 ? incomeTotal : expenseTotal).stripTrailingZeros().toPlainString() + "元");
                    updateChart(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                    adapter.setNewData(selectedTab == 0 ? repository.getTransportTypes() : repository.getExpenseTypes());
                }
            });
        }).start();
    }

    /**
     * Static accessor for the per-kind totals, returned as a raw Map.
     */
    public static Map getCategoryTotals(WZYJReportActivity reportActivity) {
        return reportActivity.categoryTotals;
    }

    /**
     * An inner, non-static class, so each binding reads the activity's current categoryTotals.
     */
    public class WZYJReportAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {
        public Context context;

        public WZYJReportAdapter(Context context) {
            super(R.layout.wzyj_item_report);
            this.context = context;
        }

        @Override
        public void convert(BaseViewHolder helper, CategoryItem item) {
            ConstraintLayout mainLayout = helper.getView(R.id.cl_main);
            ImageView icon = helper.getView(R.id.iv_icon);
            TextView title = helper.getView(R.id.tv_title);
            TextView cost = helper.getView(R.id.tv_cost);

            icon.setImageResource(item.getKind().iconRes);
            title.setText(item.getKind().label);
            // Kinds of type 0 show a plus sign and all others a minus, followed by that kind's
            // total; for example, an expense kind totaling 30 shows -30.
            cost.setText((item.getKind().type == 0 ? "+" : "-") + categoryTotals.get(item.getKind()).stripTrailingZeros().toPlainString());

            helper.addOnClickListener(R.id.cl_main);
        }
    }
}
