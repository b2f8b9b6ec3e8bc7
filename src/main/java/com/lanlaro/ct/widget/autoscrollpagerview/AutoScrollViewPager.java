/*
 * Drives page changes with one self-reposting Runnable on the view's own message queue.
 * startAutoScroll posts it, and each run advances a page and posts itself again. Touches and
 * detaching remove it, and reattaching posts it anew. The autoScroll flag records that scrolling
 * was started, so touch handling and reattachment restart it only then. Slower automatic scrolls
 * come from a Scroller placed into ViewPager by reflection, whose factor is raised only around the
 * programmatic page change.
 */
package com.lanlaro.ct.widget.autoscrollpagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlaro.ct.util.DebugLog;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval ms, from the last page back to the first.
 * The automatic page change scrolls durationFactor times slower than a swipe. A touch holds the
 * scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final String TAG = "AutoScrollViewPager";
    private long interval = 3000;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScroll;
    private DurationScroller scroller;

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The smooth setCurrentItem starts its scroll within this call. Raising the factor
                // just for it and restoring 1.0 afterwards keeps swipes at their normal speed.
                scroller.factor = autoScrollDurationFactor;
                // With 4 pages, the next index from page 3 is (3 + 1) % 4 = 0, the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                scroller.factor = 1.0;
            }
            // It is reposted even with no adapter or a single page, so paging begins once pages
            // arrive.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context);
        try {
            // ViewPager has no setter for its scroll duration, so its Scroller is swapped.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // If the field is not found, the default Scroller stays in place and the factor has no
            // effect.
            field.set(this, scroller);
        } catch (Exception e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a repeated call from queuing a second runnable and doubling the
        // rate.
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            removeCallbacks(scrollNext);
            int action = ev.getActionMasked();
            // Every event clears the pending step; only lifting the finger or a cancel posts it
            // again, a full interval later.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                postDelayed(scrollNext, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms scroll with factor 2.0 runs for 1200 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
