/*
 * Stand-in for the single date-and-time picker library (an outside library): a scrolling list of
 * the last 30 days, today first and selected, each row written with the day formatter. Tapping a
 * row selects that day (at the current time of day) and tells the listener the row's text and
 * date. Without a fixed height it shows five rows.
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends ScrollView {
    public static final int DAY_COUNT = 30, VISIBLE_ROWS = 5;

    public final LinearLayout list;
    public final int rowHeight;
    public SimpleDateFormat dayFormatter = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public int selectedIndex = 0;
    public OnDateChangedListener listener;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        for (int i = 0; i < DAY_COUNT; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(18);
            final int index = i;
            row.setOnClickListener(v -> select(index));
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        showDays();
    }

    public void setDayFormatter(SimpleDateFormat formatter) {
        dayFormatter = formatter;
        showDays();
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The day index days before today, at the current time of day.
     */
    public Date dayAt(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -index);
        return calendar.getTime();
    }

    public void select(int index) {
        selectedIndex = index;
        showDays();
        if (listener != null) {
            TextView row = (TextView) list.getChildAt(index);
            listener.onDateChanged(row.getText().toString(), dayAt(index));
        }
    }

    private void showDays() {
        for (int i = 0; i < DAY_COUNT; i++) {
            TextView row = (TextView) list.getChildAt(i);
            row.setText(dayFormatter.format(dayAt(i)));
            row.setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
            row.setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int height = rowHeight * VISIBLE_ROWS;
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Told of each change of the selected day: the row's text and its date.
     */
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }
}
