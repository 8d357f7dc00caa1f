/*
 * Shows one income or expense record passed in through the Intent. On each resume it reloads the
 * record by id on a worker thread, then fills the views on the UI thread. Clicks open the editor,
 * delete the record and close the screen, or simply close it. The repository is fetched in
 * initData and used by both onResume and the delete click.
 */
package com.landalix.wzyj.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landalix.wzyj.R;

import app.cost.db.CostRecord;
import app.data.repo.RecordRepository;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.MarginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WZYJRecordDetailActivity extends WZYJBaseActivity {
    public RecordRepository recordRepository;

    /**
     * Replaced on every onResume by the copy reloaded by id, so changes saved elsewhere show when
     * the user returns.
     */
    public CostRecord record; // 当前展示的账目记录，通过Intent传递

    public ConstraintLayout titleLayout;
    public ImageView backButton;
    public ImageView editButton;
    public ImageView iconImage;
    public TextView typeText;
    public TextView timeText;
    public TextView costText;
    public TextView remarkText;
    public TextView deleteText;
    public TextView confirmText;

    @Override
    public int getLayoutId() {
        // 从Intent中获取传递过来的账目记录实体
        record = (CostRecord) getIntent().getSerializableExtra("bean");
        return R.layout.wzyj_activity_record_detail;
    }

    /**
     * 根据状态栏高度调整标题布局的上边距
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams margin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margin = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margin = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        int statusBarHeight = MarginHelper.getInstance().getStatusBarHeight(titleLayout);
        //仅设置上边距，左右下边距为0
        margin.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(margin);
    }

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_back);
        editButton = findViewById(R.id.iv_edit);
        iconImage = findViewById(R.id.iv_icon);
        typeText = findViewById(R.id.tv_type);
        timeText = findViewById(R.id.tv_time);
        costText = findViewById(R.id.tv_cost);
        remarkText = findViewById(R.id.tv_remark);
        deleteText = findViewById(R.id.tv_delete);
        confirmText = findViewById(R.id.tv_confirm);

        adjustTitleMargin();
        // Each listener is this activity; clicks are routed to the onClick override below.
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit://编辑按钮
                BrowserLauncher.openEdit(activity, record);
                break;
            case R.id.tv_delete://删除按钮
                // Deletion runs on a worker thread, and the activity finishes from that thread
                // once deleteRecord returns.
                new Thread(() -> {
                    recordRepository.deleteRecord(activity, record);
                    finish();
                }).start();
                break;
            case R.id.iv_back:
            case R.id.tv_confirm: // 确定或返回，关闭页面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新获取最新的记录数据
        new Thread(() -> {
            // Needs recordRepository from initData and a non-null record from the Intent, since
            // record.id is read first.
            record = recordRepository.getRecordById(activity, record.id);
            runOnUiThread(() -> {
                iconImage.setImageResource(record.category.iconRes);
                typeText.setText(record.category.label);
                // Locale.CHINA gives Chinese am/pm markers and h is the 12-hour clock, so the
                // result looks like 03月05日 下午2时07分.
                timeText.setText(new SimpleDateFormat("MM月dd日 ah时mm分", Locale.CHINA).format(new Date(record.date)));
                // Category type 0 gets a plus and any other type a minus; for example, type 0 with
                // a cost of 12 shows +12元.
                costText.setText((record.category.type == 0 ? "+" : "-") + record.cost + "元");
                remarkText.setText(record.remark);
            });
        }).start();
    }

    @Override
    public void initData() {
        recordRepository = RecordRepository.getInstance();
    }
}
