/*
 * Drives the home tab: two amount fields sharing a decimal input filter and one total watcher, a
 * horizontal list of fuel prices for a chosen city, and a swipeable pager of output and input
 * totals. initLayoutView binds views and listeners. initViewData then fetches the two repository
 * singletons and builds the pager and the price list. onResume loads nothing until both steps have
 * run, because it checks the repository and the pager adapter for null. Each resume loads all
 * records on a worker thread, then recomputes totals and rebuilds the pager pages on the UI
 * thread, while tapping the city row opens a bottom popup whose choice reloads the price list.
 */
package com.landalix.wzyj.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landalix.wzyj.R;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.adapter.WZYJDropdownAdapter;
import com.landalix.wzyj.ui.adapter.WZYJOilAdapter;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.cost.db.CostRecord;
import app.data.repo.OilPriceRepository;
import app.data.repo.RecordRepository;
import app.cost.core.ui.watcher.TotalTextWatcher;
import app.main.core.util.MarginHelper;
import app.cost.core.util.Navigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WZYJHomeFragment extends WZYJPushMsgTabFragment implements View.OnClickListener {

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static WZYJHomeFragment newInstance(){
        Bundle args = new Bundle();
        WZYJHomeFragment fragment = new WZYJHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public ConstraintLayout mainLayout;
    public ViewPager consumePager;
    /**
     * Null until setupPager runs from initViewData; onResume relies on that null to skip loading.
     */
    public WZYJPagerAdapter pagerAdapter = null;
    public EditText currentInput;
    public EditText originalInput;
    public TextView totalText;
    public RecyclerView oilList;
    public TextView cityText;
    public ImageView dropdownIcon;
    public TextWatcher totalWatcher;
    public LinearLayout cityLayout;
    public DotsIndicator pageIndicator;

    public PopupWindow cityPopup;
    /**
     * Backing list for the pager. onResume replaces it on every load with a new two-item list,
     * output first and input second, instead of editing it in place.
     */
    public ArrayList<View> consumeViews = new ArrayList<>();
    /**
     * Summed and read in the UI-thread post of an onResume load; costs are summed as decimals.
     */
    public BigDecimal outputTotal = BigDecimal.ZERO;
    public BigDecimal inputTotal = BigDecimal.ZERO;

    public OilPriceRepository oilProvider;
    /**
     * Filled when the city popup opens. The popup's row handler indexes it by position, so it must
     * be the same list the popup adapter was given.
     */
    public List<String> cityNames;

    public RecordRepository recordRepository;
    public List<CostRecord> consumeRecords;

    public WZYJOilAdapter oilAdapter;

    /**
     * Set from outside through setMainActivity. showCityPopup inflates with it, so it must be set
     * before the city row is tapped.
     */
    public WZYJMainActivity mainActivity;


    @Override public int getLayoutId() {
        return R.layout.wzyj_fragment_home;
    }

    @Override public void initLayoutView() {
        mainLayout = rootView.findViewById(R.id.cl_main);
        consumePager = rootView.findViewById(R.id.vp_consume);
        currentInput = rootView.findViewById(R.id.et_current);
        originalInput = rootView.findViewById(R.id.et_original);
        totalText = rootView.findViewById(R.id.tv_total);
        oilList = rootView.findViewById(R.id.rv_oil);
        cityText = rootView.findViewById(R.id.tv_city);
        dropdownIcon = rootView.findViewById(R.id.iv_dropdown);
        pageIndicator = rootView.findViewById(R.id.dot_vp);
        cityLayout = rootView.findViewById(R.id.ll_city);

        // 设置 点击事件
        cityLayout.setOnClickListener(this);

        // 计算文字、设置最大值
        initTotalWatcher();
        // The watcher is built first because addTextChangedListener below would otherwise receive
        // a null field. Both fields allow at most 10 integer digits and 2 decimals, so 1234.56
        // passes and 1234.567 is rejected.
        currentInput.setFilters(new DecimalInputFilter[]{new DecimalInputFilter(10, 2)});
        originalInput.setFilters(new DecimalInputFilter[]{new DecimalInputFilter(10, 2)});
        // One watcher instance listens to both fields, so an edit in either one triggers it.
        currentInput.addTextChangedListener(totalWatcher);
        originalInput.addTextChangedListener(totalWatcher);
        adjustTopMargin();
    }

    @Override public void initViewData() {
        // The repositories are fetched before setupPager and setupOilList because the price list
        // reads oilProvider as soon as it is built.
        oilProvider = OilPriceRepository.getInstance();
        recordRepository = RecordRepository.getInstance();
        setupPager();

        setupOilList();
    }

    private void setupOilList() {
        oilAdapter = new WZYJOilAdapter(context);
        oilList.setAdapter(oilAdapter);
        oilList.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));

        oilAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        // Prices for the fixed starting city are loaded directly in this call when the list is set
        // up.
        oilAdapter.setNewData(oilProvider.getPricesByType(context,"北京"));
    }

    private void initTotalWatcher() {
        totalWatcher = new TotalTextWatcher(this);
    }

    private void setupPager() {
        pagerAdapter = new WZYJPagerAdapter();
        consumePager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(consumePager);
    }
    /**
     * Each page is a view from consumeViews. instantiateItem returns that view as its own key,
     * which is why isViewFromObject compares by identity.
     */
    public class WZYJPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return consumeViews.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            container.addView(consumeViews.get(position));
            return consumeViews.get(position);

        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            super.restoreState(state, loader);
        }



        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop all current pages and
            // instantiate them again, so the views freshly inflated in onResume take their place.
            return POSITION_NONE;
        }
    }

    private void adjustTopMargin() {
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // When the existing params carry no margins, a MarginLayoutParams copy is made so
        // setMargins has a target.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) layoutParams: new ViewGroup.MarginLayoutParams(layoutParams);
        int topMargin = MarginHelper.getInstance().getTopMargin(mainLayout);
        // Only the top margin comes from MarginHelper; left, right and bottom are forced to 0.
        marginLayoutParams.setMargins(0,topMargin,0,0);
        mainLayout.setLayoutParams(marginLayoutParams);
    }

    // 限制输入为数字，整数位和小数位有上限
    public class DecimalInputFilter implements InputFilter {

        public Pattern pattern;

        public DecimalInputFilter(int digits, int decimalDigits) {
            // For (10, 2) this accepts up to 10 digits, optionally followed by a dot and up to 2
            // digits; an empty string also matches.
            String regex = String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", digits, decimalDigits);
            pattern = Pattern.compile(regex);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A lone dot typed into an empty field is replaced with a leading zero, so '.' becomes
            // '0.'.
            if (".".equals(source) && "".equals(dest.toString())) {
                return "0.";
            }

            // Builds the text as it would look after the edit. An empty source means a deletion,
            // so the selected range is cut; otherwise the source replaces the selected range.
            StringBuilder stringBuilder = new StringBuilder(dest);
            if ("".equals(source)) {
                stringBuilder.replace(dstart,dend,"");
            } else {
                stringBuilder.replace(dstart, dend, source.toString());
            }

            String newText = stringBuilder.toString();

            // Returning an empty string discards the edit and returning null keeps it. With dest
            // 12.3 and source 4 at the end, 12.34 matches and is kept; typing 5 next gives 12.345,
            // which is dropped.
            if (!pattern.matcher(newText).matches()) {
                return "";
            } else {
                return null;
            }
        }
    }

    private void showCityPopup() {

        // The icon switches to its open state here and back in the dismiss listener set below.
        dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown1);

        View customView = LayoutInflater.from(mainActivity).inflate(R.layout.wzyj_popupwindow_city, null);
        // The popup is full width, wraps its height and is focusable through the last argument.
        cityPopup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        cityPopup.setBackgroundDrawable(getResources().getDrawable(R.color.wzyj_color_FFFFFF));
        cityPopup.setOutsideTouchable(false);
        cityPopup.setContentView(customView);

        RecyclerView cityList = customView.findViewById(R.id.rv_content);
        TextView cancelButton = customView.findViewById(R.id.tv_cancel);
        TextView  confirmButton = customView.findViewById(R.id.tv_confirm);

        WZYJDropdownAdapter cityAdapter = new WZYJDropdownAdapter(context);
        cityList.setAdapter(cityAdapter);
        cityList.setLayoutManager(new LinearLayoutManager(context));

        // Picking a row shows that city's name, reloads the price list for it and closes the
        // popup.
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            cityText.setText(cityNames.get(position));
            oilAdapter.setNewData(oilProvider.getPricesByType(context,cityNames.get(position)));
            cityPopup.dismiss();
        });

        // cityNames is assigned before the adapter receives it. The row handler above reads it
        // only at click time, so positions line up with this list.
        cityNames = oilProvider.getOilTypeNames(context);
        cityAdapter.setNewData(cityNames);

        // Cancel and confirm both only dismiss; a city is applied when its row is tapped, not on
        // confirm.
        cancelButton.setOnClickListener((v) -> {
            cityPopup.dismiss();
        });
        confirmButton.setOnClickListener((v) -> {
            cityPopup.dismiss();
        });

        @SuppressLint("InflateParams")
        View rootLayout = LayoutInflater.from(mainActivity).inflate(R.layout.wzyj_activity_main, null);

        // Shown at the bottom with zero offsets, anchored to a freshly inflated main-activity
        // layout.
        cityPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        cityPopup.setOnDismissListener(() -> {
            dropdownIcon.setImageResource(R.mipmap.wzyj_dropdown);
        });
    }

    @Override
    public void onClick(View v) {
        // Only the city row is registered with this listener; any other id falls through.
        switch (v.getId()) {
            case R.id.ll_city:
                showCityPopup();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are set in initViewData, so a resume before that loads nothing.
        if (recordRepository != null && pagerAdapter != null) {
            new Thread(() -> {
                // Loading runs off the main thread; summing runs in the UI-thread post, so two
                // loads never add into the same totals at once. The totals are reset first so that
                // repeated resumes don't add onto old sums.
                List<CostRecord> records = recordRepository.getAllRecords(context);
                postToUIThread(() -> {
                    consumeRecords = records;
                    inputTotal = BigDecimal.ZERO;
                    outputTotal = BigDecimal.ZERO;
                    for (int i = 0; i < consumeRecords.size(); i++) {
                        // Category type 1 counts as output and every other type as input. Each cost
                        // is a decimal string, summed exactly. For example, costs 30 (type 1), 100
                        // (type 0) and 12.5 (type 1) give output 42.5 and input 100.
                        if (consumeRecords.get(i).category.type == 1) {
                            outputTotal = outputTotal.add(new BigDecimal(consumeRecords.get(i).cost));
                        } else {
                            inputTotal = inputTotal.add(new BigDecimal(consumeRecords.get(i).cost));
                        }
                    }
                    // View inflation and the pager update happen only on the UI thread.
                    // With no records both pages show 0; otherwise they show the computed totals.
                    // Either way output is page 0 and input is page 1, and tapping either opens
                    // the record list.
                    if (consumeRecords.size() == 0) {
                        consumeViews = new ArrayList<>();
                        LayoutInflater inflater = getLayoutInflater();
                        View outputView = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                        TextView outputTitle = outputView.findViewById(R.id.tv_title);
                        TextView outputText = outputView.findViewById(R.id.tv_cost);
                        outputTitle.setText(getResources().getString(R.string.wzyj_home_total_output));
                        outputView.setOnClickListener((v) -> {
                            Navigator.openRecordList(context);
                        });
                        outputText.setText("0");
                        consumeViews.add(outputView);
                        View inputView = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                        TextView inputTitle = inputView.findViewById(R.id.tv_title);
                        TextView inputText = inputView.findViewById(R.id.tv_cost);
                        inputTitle.setText(getResources().getString(R.string.wzyj_home_total_input));
                        inputView.setOnClickListener((v) -> {
                            Navigator.openRecordList(context);
                        });
                        inputText.setText("0");
                        consumeViews.add(inputView);
                    } else {
                        consumeViews = new ArrayList<>();
                        LayoutInflater inflater = getLayoutInflater();
                        View outputView = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                        TextView outputTitle = outputView.findViewById(R.id.tv_title);
                        TextView outputText = outputView.findViewById(R.id.tv_cost);
                        outputTitle.setText(getResources().getString(R.string.wzyj_home_total_output));
                        outputText.setText(outputTotal.stripTrailingZeros().toPlainString());
                        outputView.setOnClickListener((v) -> {
                            Navigator.openRecordList(context);
                        });
                        consumeViews.add(outputView);
                        View inputView = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                        TextView inputTitle = inputView.findViewById(R.id.tv_title);
                        TextView inputText = inputView.findViewById(R.id.tv_cost);
                        inputTitle.setText(getResources().getString(R.string.wzyj_home_total_input));
                        inputText.setText(inputTotal.stripTrailingZeros().toPlainString());
                        inputView.setOnClickListener((v) -> {
                            Navigator.openRecordList(context);
                        });
                        consumeViews.add(inputView);
                    }
                    // Together with POSITION_NONE, this forces the pager to rebuild from the new
                    // list.
                    pagerAdapter.notifyDataSetChanged();
                });
            }).start();
        }
    }

    public void setMainActivity(WZYJMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Static accessors return a given fragment's input fields, total label and page list.
     */
    public static EditText getCurrentInput(WZYJHomeFragment fragment) {
        return fragment.currentInput;
    }

    public static EditText getOriginalInput(WZYJHomeFragment fragment) {
        return fragment.originalInput;
    }

    public static TextView getTotalText(WZYJHomeFragment fragment) {
        return fragment.totalText;
    }

    public static ArrayList getConsumeViews(WZYJHomeFragment fragment) {
        return fragment.consumeViews;
    }
}
