/*
 * Shows the current month's records with their monthly input, output and balance, and opens
 * screens to add a record or view one. initLayoutView binds the views and the add button, and
 * initViewData gets the record repository and builds the list. Each onResume reloads the month's
 * records on a worker thread, then sums and applies them on the UI thread. The nested adapter
 * formats each row and groups rows by day, hiding a repeated date label by comparing against the
 * date of the row above it.
 */
package com.landalix.wzyj.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.R;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;

import app.cost.db.CostRecord;
import app.data.repo.RecordRepository;
import app.main.core.util.MarginHelper;
import app.cost.core.util.Navigator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WZYJRecordFragment extends WZYJPushMsgTabFragment implements View.OnClickListener {

    public static WZYJRecordFragment newInstance(){
        Bundle args = new Bundle();
        WZYJRecordFragment fragment = new WZYJRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ConstraintLayout titleLayout;
    public ConstraintLayout noDataLayout;
    public Button addButton;
    public RecyclerView recordList;
    public TextView monthBalance;
    public TextView monthOutput;
    public TextView monthInput;
    public WZYJRecordAdapter recordAdapter;
    public RecordRepository recordRepository;
    public List<CostRecord> records;
    /**
     * Summed and read in the UI-thread post of an onResume load.
     */
    public BigDecimal outputTotal = BigDecimal.ZERO;
    public BigDecimal inputTotal = BigDecimal.ZERO;


    @Override public int getLayoutId() {
        return R.layout.wzyj_fragment_record;
    }

    @Override public void initLayoutView() {
        titleLayout = rootView.findViewById(R.id.cl_title);
        addButton = rootView.findViewById(R.id.btn_add);
        recordList = rootView.findViewById(R.id.rv_content);
        monthBalance = rootView.findViewById(R.id.tv_month_balance);
        monthInput = rootView.findViewById(R.id.tv_month_input);
        monthOutput = rootView.findViewById(R.id.tv_month_output);
        noDataLayout = rootView.findViewById(R.id.cl_no_data);

        addButton.setOnClickListener(this);

        adjustTopMargin();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                Navigator.openAddRecord(context);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are set in initViewData, so nothing loads until it has run.
        if (recordRepository != null && recordAdapter != null) {
            new Thread(() -> {
                // Totals are reset before summing so each resume starts from 0. Type 1 counts as
                // output and every other type as input, and each cost is a decimal string. The
                // summing runs in the UI-thread post, together with the list it fills, so two
                // loads never add into the same totals and a row tap reads the list shown.
                List<CostRecord> monthRecords = recordRepository.getMonthRecords(context);
                postToUIThread(() -> {
                    records = monthRecords;
                    inputTotal = BigDecimal.ZERO;
                    outputTotal = BigDecimal.ZERO;
                    for (int i = 0; i < records.size(); i++) {
                        if (records.get(i).category.type == 1) {
                            outputTotal = outputTotal.add(new BigDecimal(records.get(i).cost));
                        } else {
                            inputTotal = inputTotal.add(new BigDecimal(records.get(i).cost));
                        }
                    }
                    // An empty month shows the no-data layout and '-' in all three totals.
                    if (records.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                        monthBalance.setText("-");
                        monthInput.setText("-");
                        monthOutput.setText("-");
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        recordList.setVisibility(View.VISIBLE);
                        // Dates are recomputed and lastDate cleared before the new data is set, so
                        // today and yesterday follow the current clock and the first row always
                        // shows its label.
                        recordAdapter.resetDates();
                        recordAdapter.setNewData(records);
                        // Balance is input minus output, so input 500 and output 120 give 380.
                        monthBalance.setText(inputTotal.subtract(outputTotal).stripTrailingZeros().toPlainString());
                        monthInput.setText(inputTotal.stripTrailingZeros().toPlainString());
                        monthOutput.setText(outputTotal.stripTrailingZeros().toPlainString());
                    }
                });
            }).start();
        }
    }

    private void adjustTopMargin() {
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) layoutParams: new ViewGroup.MarginLayoutParams(layoutParams);
        int topMargin = MarginHelper.getInstance().getTopMargin(titleLayout);
        // Only the top margin comes from MarginHelper; the other margins are set to 0.
        marginLayoutParams.setMargins(0,topMargin,0,0);
        titleLayout.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void initViewData() {
        recordRepository = RecordRepository.getInstance();

        setupRecordList();
    }

    private void setupRecordList() {
        recordAdapter = new WZYJRecordAdapter(context);
        recordList.setAdapter(recordAdapter);
        recordList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));

        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the records field from the latest load, so the position must match the list
            // the adapter was last given.
            Navigator.openRecordDetail(context, records.get(position));
        });
    }

    public class WZYJRecordAdapter extends BaseQuickAdapter<CostRecord,BaseViewHolder> {

        /**
         * Today and yesterday as MM/dd strings used to match row dates; yesterday is now minus 24
         * hours, or 86,400,000 ms.
         */
        public String todayText;
        public String yesterdayText;
        /**
         * Date of the row above the one being bound, used to hide a repeated date label; empty
         * for the first row.
         */
        public String lastDate;

        public Context context;

        public WZYJRecordAdapter(Context context) {
            super(R.layout.wzyj_item_record);
            this.context = context;
            todayText = new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date());
            yesterdayText = new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date(new Date().getTime() - DateUtils.DAY_IN_MILLIS));
            lastDate = "";
        }

        public void resetDates() {
            todayText = new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date());
            yesterdayText = new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date(new Date().getTime() - DateUtils.DAY_IN_MILLIS));
            lastDate = "";
        }

        /**
         * Binds one record: icon and category name, the remark or '-' when it is empty, and the
         * cost signed '+' for type 0 and '-' for any other type, so a cost of 35 with type 1 shows
         * -35.
         */
        @Override
        public void convert(BaseViewHolder helper, CostRecord item) {
            ConstraintLayout mainLayout = helper.getView(R.id.cl_main);
            ImageView iconImage = helper.getView(R.id.iv_icon);
            TextView titleText = helper.getView(R.id.tv_title);
            TextView remarkText = helper.getView(R.id.tv_remark);
            TextView costText = helper.getView(R.id.tv_cost);
            TextView timeText = helper.getView(R.id.tv_time);

            // 准备好时间
            String currentDate = new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date(item.date));
            int position = helper.getLayoutPosition();
            lastDate = position > 0 ? new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date(data.get(position - 1).date)) : "";
            iconImage.setImageResource(item.category.iconRes);
            titleText.setText(item.category.label);
            remarkText.setText(item.remark.equals("") ? "-" : item.remark);
            costText.setText((item.category.type == 0 ? "+" : "-") + item.cost);
            // Today's rows always show their time of day. Yesterday's rows show the yesterday
            // label and older rows show month and day, each only when the date differs from
            // lastDate, whatever order the rows are bound in.
            if (currentDate.equals(todayText)) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(new SimpleDateFormat("a h:mm", Locale.CHINA).format(new Date(item.date)));
            } else     if (currentDate.equals(yesterdayText)) {
                if (!currentDate.equals(lastDate)) timeText.setVisibility(View.VISIBLE);
                else timeText.setVisibility(View.GONE);
                timeText.setText("昨天");
            } else  {
                if (!currentDate.equals(lastDate)) timeText.setVisibility(View.VISIBLE);
                else timeText.setVisibility(View.GONE);
                timeText.setText(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(item.date)));
            }
            helper.addOnClickListener(R.id.cl_main);
        }
    }
}
