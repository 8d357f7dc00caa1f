/*
 * Draws a track and a thumb as rounded rectangles whose corner radius is half the view height,
 * giving pill ends. onLayout sizes the track to the whole view, but the thumb rectangle and the
 * drawn flag come only from outside, through the static accessors. attachToRecyclerView hooks a
 * SlidingBarLayoutListener to the RecyclerView's global layout pass. Nothing is painted until
 * drawn is true, and thumbRect must be set before that happens.
 */
package com.landalix.wzyj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.module.core.view.SlidingBarLayoutListener;

public class WZYJRecyclerViewSlidingBar extends View {
    public Paint trackPaint;
    public Paint thumbPaint;
    public RectF bounds;
    public RectF thumbRect;
    public int barWidth;
    public int barHeight;

    /**
     * These edges and scrollOffset are only stored; onDraw reads thumbRect alone, so changing them
     * does not move the painted thumb.
     */
    public float thumbLeft;
    public float thumbTop;
    public float thumbRight;
    public float thumbBottom;
    public float scrollOffset;

    /**
     * Stays 0 until the first layout, which would give square corners.
     */
    public float cornerRadius = 0.0f;

    public boolean drawn = false;

    public WZYJRecyclerViewSlidingBar(Context context) {
        this(context, null);
    }

    public WZYJRecyclerViewSlidingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WZYJRecyclerViewSlidingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The static accessors take the bar as an argument. Each setter returns the value it just
     * stored, so it can be used inside an expression.
     */
    public static float getThumbLeft(WZYJRecyclerViewSlidingBar bar) {
        return bar.thumbLeft;
    }

    public static float getThumbTop(WZYJRecyclerViewSlidingBar bar) {
        return bar.thumbTop;
    }

    public static boolean isDrawn(WZYJRecyclerViewSlidingBar bar) {
        return bar.drawn;
    }

    public static float getScrollOffset(WZYJRecyclerViewSlidingBar bar) {
        return bar.scrollOffset;
    }

    public static int getBarWidth(WZYJRecyclerViewSlidingBar bar) {
        return bar.barWidth;
    }

    public static float getThumbRight(WZYJRecyclerViewSlidingBar bar) {
        return bar.thumbRight;
    }

    public static RectF getThumbRect(WZYJRecyclerViewSlidingBar bar) {
        return bar.thumbRect;
    }

    public static int getBarHeight(WZYJRecyclerViewSlidingBar bar) {
        return bar.barHeight;
    }

    public static float getThumbBottom(WZYJRecyclerViewSlidingBar bar) {
        return bar.thumbBottom;
    }

    public static float setThumbLeft(WZYJRecyclerViewSlidingBar bar, float thumbLeft) {
        bar.thumbLeft = thumbLeft;
        return thumbLeft;
    }

    public static float setThumbTop(WZYJRecyclerViewSlidingBar bar, float thumbTop) {
        bar.thumbTop = thumbTop;
        return thumbTop;
    }

    public static float setScrollOffset(WZYJRecyclerViewSlidingBar bar, float scrollOffset) {
        bar.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static float setThumbRight(WZYJRecyclerViewSlidingBar bar, float thumbRight) {
        bar.thumbRight = thumbRight;
        return thumbRight;
    }

    public static float setThumbBottom(WZYJRecyclerViewSlidingBar bar, float thumbBottom) {
        bar.thumbBottom = thumbBottom;
        return thumbBottom;
    }

    public static boolean setDrawn(WZYJRecyclerViewSlidingBar bar, boolean drawn) {
        bar.drawn = drawn;
        return drawn;
    }

    public static RectF setThumbRect(WZYJRecyclerViewSlidingBar bar, RectF thumbRect) {
        bar.thumbRect = thumbRect;
        return thumbRect;
    }


    @Override
    public void onDraw(Canvas canvas) {

        // bounds is null before the first onLayout, so drawn should become true only after layout.
        if (drawn) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);
            canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbPaint);
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        barWidth = getWidth();
        barHeight = getHeight();
        bounds = new RectF(0, 0, barWidth, barHeight);
        // The division is done on int before the value becomes a float: a height of 25 gives a
        // radius of 12, not 12.5.
        cornerRadius = barHeight / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No custom sizing; the size comes entirely from layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(Color.parseColor("#FFC1C1C1"));
        trackPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        thumbPaint.setColor(Color.parseColor("#FF37AC12"));
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Each call adds another listener, and nothing here removes it, so attaching twice makes both
     * listeners run on every layout.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SlidingBarLayoutListener(this, recyclerView));
    }

}
