/*
 * Keeps a WZYJRecyclerViewSlidingBar in step with a horizontal RecyclerView: after each layout
 * pass the thumb is sized and placed along the bar in the proportion the list's visible part
 * (scroll extent) and scroll offset bear to its whole scroll range, then the bar is redrawn.
 */
package common.module.core.view;

import android.graphics.RectF;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.landalix.wzyj.view.WZYJRecyclerViewSlidingBar;

public class SlidingBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final WZYJRecyclerViewSlidingBar bar;
    public final RecyclerView recyclerView;

    public SlidingBarLayoutListener(WZYJRecyclerViewSlidingBar bar, RecyclerView recyclerView) {
        this.bar = bar;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        int extent = recyclerView.computeHorizontalScrollExtent();
        int offset = recyclerView.computeHorizontalScrollOffset();
        int range = recyclerView.computeHorizontalScrollRange();
        int barWidth = WZYJRecyclerViewSlidingBar.getBarWidth(bar);
        // The bar must have been laid out (its track exists only then) and the list must have
        // content; otherwise there is nothing to measure against yet.
        if (barWidth == 0 || range == 0) {
            return;
        }
        // For a list 1000 px long showing 250 px from offset 500 on a 100 px bar, the thumb is
        // 25 px wide and starts at 50.
        float left = (float) barWidth * offset / range;
        float right = left + (float) barWidth * extent / range;
        WZYJRecyclerViewSlidingBar.setScrollOffset(bar, offset);
        WZYJRecyclerViewSlidingBar.setThumbLeft(bar, left);
        WZYJRecyclerViewSlidingBar.setThumbTop(bar, 0);
        WZYJRecyclerViewSlidingBar.setThumbRight(bar, right);
        WZYJRecyclerViewSlidingBar.setThumbBottom(bar, WZYJRecyclerViewSlidingBar.getBarHeight(bar));
        WZYJRecyclerViewSlidingBar.setThumbRect(bar, new RectF(left, 0, right, WZYJRecyclerViewSlidingBar.getBarHeight(bar)));
        WZYJRecyclerViewSlidingBar.setDrawn(bar, true);
        bar.invalidate();
    }
}
