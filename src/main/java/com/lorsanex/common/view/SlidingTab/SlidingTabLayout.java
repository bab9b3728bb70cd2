/*
 * Lays a horizontally scrolling strip of tab views over a ViewPager. setAdapter fills the TabStrip
 * with one view per adapter item, and each tap calls setCurrentItem on the pager given by
 * setViewPager. The strip draws the indicator, the bottom line and the dividers from the position
 * and offset pushed into onViewPagerPageChanged. Its colors come from either a TabColorizer or a
 * color array, and each setter replaces the other. Selection styling and scrolling are driven from
 * outside through setSelect and scrollToTab.
 */
package com.lorsanex.common.view.SlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorsanex.common.view.SlidingTab.adapter.ScrollingTabsAdapter;

/**
 * Scrollable row of tabs over a ViewPager. Tapping a tab selects its page; the caller moves the
 * indicator and the scroll from its own page listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport makes the strip at least as wide as this view, so the bottom line spans
        // the full width even when there are few tabs.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndicatorColors(int... colors) {
        // The colorizer must be cleared because indicatorColor prefers it over the array.
        mTabStrip.mColorizer = null;
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Whether a thin line is drawn along the bottom of the whole strip.
     */
    public void setDrawIndicatorLine(boolean draw) {
        mTabStrip.mDrawBottomLine = draw;
        mTabStrip.invalidate();
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        mTabStrip.mColorizer = colorizer;
        mTabStrip.invalidate();
    }

    public void setAdapter(ScrollingTabsAdapter adapter) {
        // Old tabs are removed first, so a second call replaces the tabs rather than adding to
        // them.
        mTabStrip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tap handler keeps its own index, and a tap before setViewPager does nothing.
            final int position = i;
            View tab = adapter.getView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Shows the tab at index in its selected or normal style; an index without a tab is ignored.
     */
    public void setSelect(int index, boolean selected) {
        View tab = mTabStrip.getChildAt(index);
        if (tab != null) {
            tab.setSelected(selected);
        }
    }

    public TabStrip getTabStrip() {
        return mTabStrip;
    }

    /**
     * Scrolls so the tab at index, shifted by offsetPx, sits in the middle where possible.
     */
    public void scrollToTab(int index, int offsetPx) {
        View tab = mTabStrip.getChildAt(index);
        if (tab != null) {
            // A tab with left 400 and width 100, in a view 300 wide with offset 0, gives
            // scrollTo(300), which puts the tab from 100 to 200 on screen.
            scrollTo(tab.getLeft() + offsetPx - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * The row of tabs. It draws the indicator under the selected tab, sliding toward the next one
     * by the page offset, and the dividers between tabs.
     */
    public static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final float mDensity;
        private TabColorizer mColorizer;
        private int[] mIndicatorColors = {0xFF33B5E5};
        private boolean mDrawBottomLine = true;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // Without this, a LinearLayout with no background skips onDraw and the indicator would
            // never appear.
            setWillNotDraw(false);
            // mDensity is the pixel size of 1 dp: the bottom line is 1 dp tall, the indicator 3 dp
            // tall and the dividers 1 dp wide.
            mDensity = getResources().getDisplayMetrics().density;
        }

        public void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            // Array colors repeat by position, so with two colors position 3 uses the second.
            return mColorizer != null ? mColorizer.getIndicatorColor(position)
                    : mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            if (mDrawBottomLine) {
                // The AND keeps the RGB and caps alpha at 0x26, so the default 0xFF33B5E5 becomes
                // the faint 0x2633B5E5.
                mPaint.setColor(indicatorColor(mSelectedPosition) & 0x26FFFFFF);
                canvas.drawRect(0, height - mDensity, getWidth(), height, mPaint);
            }
            View selected = getChildAt(mSelectedPosition);
            if (selected != null) {
                float left = selected.getLeft();
                float right = selected.getRight();
                View next = getChildAt(mSelectedPosition + 1);
                if (mSelectionOffset > 0f && next != null) {
                    // The indicator slides linearly toward the next tab: offset 0.5, the selected
                    // tab at 0 to 100 and the next at 100 to 250 give an indicator from 50 to 175.
                    left += mSelectionOffset * (next.getLeft() - left);
                    right += mSelectionOffset * (next.getRight() - right);
                }
                mPaint.setColor(indicatorColor(mSelectedPosition));
                canvas.drawRect(left, height - 3 * mDensity, right, height, mPaint);
            }
            // Dividers are drawn only when a colorizer is set, one after each tab but the last,
            // over the middle half of the height.
            if (mColorizer != null) {
                for (int i = 0; i < getChildCount() - 1; i++) {
                    View tab = getChildAt(i);
                    mPaint.setColor(mColorizer.getDividerColor(i));
                    canvas.drawRect(tab.getRight() - mDensity / 2, height / 4f, tab.getRight() + mDensity / 2,
                            height * 3 / 4f, mPaint);
                }
            }
        }
    }
}
