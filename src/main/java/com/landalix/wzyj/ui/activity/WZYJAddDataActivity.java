/*
 * Form for adding a cost record, or for editing one passed in as the bean extra. The user picks a
 * tab, a category from a four-column grid, an amount, a remark and a date, then saves through
 * RecordRepository. record is the single shared state: tab clicks, category clicks and the date
 * popup all write to it, and updateSaveButton reads it to enable saving only when cost is
 * non-empty and a category is chosen. getLayoutId runs before initViews in the base onCreate, so
 * record and isEditMode are set there, and initData must create recordRepository before
 * refreshEntries first uses it.
 */
package com.landalix.wzyj.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.landalix.wzyj.R;
import com.landalix.wzyj.ui.adapter.WZYJEntryAdapter;

import app.category.CategoryItem;
import app.category.CategoryKind;
import app.cost.db.CostRecord;
import app.data.repo.RecordRepository;
import app.meltedex.listener.TextWatcherImpl;
import app.main.core.util.MarginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 消费数据添加、编辑页面
 */
public class WZYJAddDataActivity extends WZYJBaseActivity {
    public ConstraintLayout titleLayout;
    public ImageView backView;
    public TextView saveView;
    public TextView dateView;
    public TextView titleView;
    public TextView tab1View;
    public TextView tab2View;
    public EditText costEdit;
    public EditText remarkEdit;
    public TextWatcher textWatcher;
    public RecyclerView recyclerView;
    public PopupWindow datePopup;
    public RecordRepository recordRepository;
    public WZYJEntryAdapter adapter;
    /**
     * Built in getLayoutId, either taken from the intent or created fresh with the current time;
     * the screen's actions write their choices into it.
     */
    public CostRecord record;
    public List<CategoryItem> entries;
    /**
     * 交易类型选择
     */
    public int tabIndex = 0;
    /**
     * 交易時間選择
     */
    public long selectedDate = new Date().getTime();
    /**
     * 是否为编辑模式
     */
    public boolean isEditMode = false;

    /**
     * These static accessors expose record, costEdit and updateSaveButton to code outside this
     * class.
     */
    public static CostRecord getRecord(WZYJAddDataActivity target) {
        return target.record;
    }

    public static EditText getCostEdit(WZYJAddDataActivity target) {
        return target.costEdit;
    }

    public static void refreshSaveButton(WZYJAddDataActivity target) {
        target.updateSaveButton();
    }

    @Override
    public int getLayoutId() {
        // Runs inside the base onCreate before setContentView and initViews, so the record must be
        // ready here. Any non-null bean extra switches the screen to edit mode.
        Intent intent = getIntent();
        if (intent.getSerializableExtra("bean") != null) {
            isEditMode = true;
            record = (CostRecord) intent.getSerializableExtra("bean");
        } else {
            isEditMode = false;
            record = new CostRecord();
            // A new record starts dated now, but the date label is only filled in for edit mode.
            record.date = new Date().getTime();
        }
        return R.layout.wzyj_activity_add_data;
    }

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        backView = findViewById(R.id.iv_back);
        tab1View = findViewById(R.id.tv_tab_1);
        tab2View = findViewById(R.id.tv_tab_2);
        recyclerView = findViewById(R.id.rv_category);
        dateView = findViewById(R.id.tv_date);
        saveView = findViewById(R.id.tv_save);
        costEdit = findViewById(R.id.et_cost);
        titleView = findViewById(R.id.tv_title);
        remarkEdit = findViewById(R.id.et_remark);
        //编辑模式赋值
        if (isEditMode) {
            titleView.setText(getResources().getString(R.string.wzyj_edit_data));
            costEdit.setText(record.cost);
            remarkEdit.setText(record.remark);
            dateView.setText(new SimpleDateFormat("(E) MM/dd h:mm a", Locale.CHINA).format(new Date(record.date)));
            // The tab is taken from the stored category, so the grid later lists that category's
            // group.
            tabIndex = record.category.tab;
            updateTabStyle(tabIndex);
        }
        initTextWatcher();
        // Called once here so the save button starts disabled or enabled to match the loaded
        // record.
        updateSaveButton();
        adjustTitleMargin();
        backView.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        dateView.setOnClickListener(this);
        // 設置輸入位數限制
        costEdit.setFilters(new InputFilter[]{new AmountInputFilter(7, 2)});
        costEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        recordRepository = RecordRepository.getInstance();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // 数据保存
                // The button lets go of its listener while saving, so a second tap saves nothing.
                saveView.setOnClickListener(null);
                new Thread(() -> {
                    // Runs on a worker thread so the repository write stays off the main thread.
                    // The remark is read at save time, while the category and date were written
                    // into record earlier.
                    record.remark = String.valueOf(remarkEdit.getText());
                    if (isEditMode) {
                        // 编辑
                        recordRepository.updateRecord(activity, record);
                    } else {
                        // 新增
                        recordRepository.insertRecord(activity, record);
                    }
                    finish();
                }).start();
                break;
            case R.id.tv_date:
                // 交易日期選择
                showDatePicker();
                break;
            case R.id.tv_tab_1:
                // Switching tab resets the category to NONE, which disables saving until a
                // category from the new list is chosen.
                tabIndex = 0;
                // 重置类型为无
                record.category = CategoryKind.NONE;
                adapter.setSelectedType(record.category);
                refreshEntries();
                updateSaveButton();
                updateTabStyle(tabIndex);
                break;
            case R.id.tv_tab_2:
                tabIndex = 1;
                record.category = CategoryKind.NONE;
                adapter.setSelectedType(record.category);
                refreshEntries();
                updateSaveButton();
                updateTabStyle(tabIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 消费输入框信息监听
     */
    private void initTextWatcher() {
        textWatcher = new TextWatcherImpl(this);
    }

    /**
     * 交易类型适配器初始化
     */
    private void initAdapter() {
        adapter = new WZYJEntryAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // A grid click stores that entry's kind in record, marks it as selected, rebuilds the list
        // so the highlight moves, and then rechecks the save button.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            record.category = entries.get(position).getKind();
            adapter.setSelectedType(entries.get(position).getKind());
            refreshEntries();
            updateSaveButton();
        });
        refreshEntries();
    }

    /**
     * 交易类型适配器数据更新
     */
    private void refreshEntries() {
        //1.获取交易类型列表
        entries = getEntries(tabIndex);
        //2.设置选中状态
        adapter.setSelectedType(record.category);
        //3.设置交易列表数据
        adapter.setNewData(entries);
    }

    /**
     * 保存按钮是否可点击
     */
    private void updateSaveButton() {
        CategoryKind type = record.category;
        // Saving is enabled only when cost is non-empty and the category is not NONE. In the
        // disabled state the listener is removed as well as clickability, so a disabled button
        // cannot reach the tv_save branch of onClick.
        if (record.cost.equals("") || type == CategoryKind.NONE) {
            saveView.setOnClickListener(null);
            saveView.setClickable(false);
            saveView.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            saveView.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
        } else {
            saveView.setOnClickListener(this);
            saveView.setClickable(true);
            saveView.setTextColor(getResources().getColor(R.color.wzyj_white));
            saveView.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
        }
    }

    /**
     * 重新调整TitleLayout的高度margin
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
        mlp.setMargins(0, MarginHelper.getInstance().getTopMargin(titleLayout), 0, 0);
        titleLayout.setLayoutParams(mlp);
    }

    /**
     * 获取交易类型（收入//支出）
     */
    private List<CategoryItem> getEntries(int tabIndex) {
        // Tab 0 lists getTransportTypes, and any other index lists getExpenseTypes.
        return tabIndex == 0 ? recordRepository.getTransportTypes() : recordRepository.getExpenseTypes();
    }

    /**
     * 更新交易类型模式
     */
    private void updateTabStyle(int tabIndex) {
        //列表背景颜色
        if (tabIndex == 0) {
            tab1View.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            tab1View.setTextColor(getResources().getColor(R.color.wzyj_white));
            tab2View.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            tab2View.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
        } else {
            tab1View.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_5));
            tab1View.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            tab2View.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_4));
            tab2View.setTextColor(getResources().getColor(R.color.wzyj_white));
        }
    }

    /**
     * 日期选择Dialog
     */
    private void showDatePicker() {
        //填充布局
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.wzyj_popupwindow_date_picker, null);
        //创建对象
        datePopup = new PopupWindow(viewDialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.wzyj_color_FFFFFF));
        //设置触摸外面时不消失
        datePopup.setOutsideTouchable(false);
        //设置视图
        datePopup.setContentView(viewDialog);
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = viewDialog.findViewById(R.id.tv_confirm);
        SingleDateAndTimePicker pickerDay = viewDialog.findViewById(R.id.single_day_picker);
        //日期初始化
        pickerDay.setDayFormatter(new SimpleDateFormat("(E) MM/dd", Locale.CHINA));
        // Each picker change overwrites selectedDate. It starts at the record's date, so if the
        // picker is never moved, confirming keeps that date.
        selectedDate = record.date;
        pickerDay.addOnDateChangedListener((displayed, date) -> selectedDate = date.getTime());
        // 取消監聽
        tvCancel.setOnClickListener(v -> datePopup.dismiss());
        // 確認監聽
        tvConfirm.setOnClickListener(v -> {
            // Only confirm copies selectedDate into record and refreshes the label; cancel leaves
            // record.date as it was.
            record.date = selectedDate;
            dateView.setText(new SimpleDateFormat("(E) MM/dd h:mm a", Locale.CHINA).format(new Date(record.date)));
            updateSaveButton();
            datePopup.dismiss();
        });
        View contentView = LayoutInflater.from(WZYJAddDataActivity.this).inflate(R.layout.wzyj_activity_main, null);
        //设置拉出位置
        datePopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 输入框内容过滤
     */
    public class AmountInputFilter implements InputFilter {
        public Pattern pattern;

        public AmountInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
            // For AmountInputFilter(7, 2) the pattern accepts either 0 or a nonzero digit followed
            // by up to six more digits, then an optional dot with up to two digits.
            pattern = Pattern.compile(String.format("(0|[1-9][0-9]{0,%d}+)(\\.[0-9]{0,%d})?$", maxIntegerDigits - 1, maxDecimalDigits));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A dot typed into an empty field is replaced by 0., because the pattern rejects a
            // leading dot.
            if (".".equals(source) && "".equals(dest.toString())) {
                return "0.";
            }
            // Rebuilds the text as it would look after the edit. An empty source means the range
            // from dstart to dend is deleted; otherwise the source replaces that range.
            StringBuilder builder = new StringBuilder(dest);
            if ("".equals(source)) {
                builder.replace(dstart, dend, "");
            } else {
                builder.replace(dstart, dend, source.toString());
            }
            String resultText = builder.toString();
            // Returning null accepts the edit, and returning an empty string drops the typed text.
            // With 12.3 in the field, typing 4 gives 12.34 and is kept, and typing 5 after that
            // gives 12.345 and is dropped. Typing 5 after 0 gives 05 and is also dropped. For a
            // deletion the empty return changes nothing, so deletions always go through.
            if (pattern.matcher(resultText).matches()) {
                return null;
            }
            return "";
        }
    }
}
