/*
 * Stand-in for MPAndroidChart's pie chart view (an outside library; a renderer, so a plain
 * stand-in). It draws the data set's slices as arcs sharing maxAngle degrees from rotationAngle,
 * in the set's colours, cuts the hole (holeRadius percent of the radius) and draws the centre
 * text. No legend, description, entry labels, touch rotation or animation are drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    public PieData data;
    public ComponentBase legend = new ComponentBase();
    public ComponentBase description = new ComponentBase();
    public CharSequence centerText = "";
    public boolean drawCenterText = true;
    /** Centre text size and offset in dp. */
    public float centerTextSize = 12f, centerTextOffsetX, centerTextOffsetY;
    /** Hole radius in percent of the pie's radius. */
    public float holeRadius = 50f;
    public float maxAngle = 360f, rotationAngle = 270f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setCenterTextOffset(float xDp, float yDp) {
        centerTextOffsetX = xDp;
        centerTextOffsetY = yDp;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setMaxAngle(float degrees) {
        maxAngle = degrees;
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    /** The stand-in has no touch rotation. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The stand-in draws no entry labels. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /** Animation (duration in ms, easing): the stand-in draws the final state at once. */
    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (data != null && radius > 0) {
            List<PieEntry> entries = data.dataSet.entries;
            List<Integer> colors = data.dataSet.colors;
            float total = 0;
            for (PieEntry entry : entries) {
                total += entry.value;
            }
            if (total > 0) {
                RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
                paint.setStyle(Paint.Style.FILL);
                float start = rotationAngle;
                for (int i = 0; i < entries.size(); i++) {
                    float sweep = entries.get(i).value / total * maxAngle;
                    paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                    canvas.drawArc(oval, start, sweep, true, paint);
                    start += sweep;
                }
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
            }
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize * density);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = cy + centerTextOffsetY * density - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(centerText.toString(), cx + centerTextOffsetX * density, baseline, paint);
        }
    }
}
