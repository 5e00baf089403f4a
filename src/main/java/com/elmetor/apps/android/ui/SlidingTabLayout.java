/*
 * Keeps a scrolling row of tab labels in step with a ViewPager. setViewPager clears the strip,
 * registers a PageListener on the pager and builds one TextView per adapter page. The PageListener
 * then passes each swipe position to TabStrip, which stores it and redraws the indicator, and to
 * scrollToTab, which scrolls the row so the current tab stays in view. Tab clicks work the other
 * way: they set the pager's current item, which in turn raises the page callbacks.
 * setDistributeEvenly affects only tabs built afterwards.
 */
package com.elmetor.apps.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. Tapping a
 * tab shows its page, and a bar under the tabs follows the pager as it is swiped. The row scrolls
 * sideways when the tabs do not fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    /**
     * Both sizes are in dp and are turned into pixels by multiplying with density where they are
     * used.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;

    private final TabStrip tabStrip;
    private final float density;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Lets evenly distributed tabs stretch across the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * true gives every tab the same share of the width; set it before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Gives the indicator colour of each tab; null brings back the default colour.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        // The colour is read only in onDraw, so the strip is redrawn at once to show the change.
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter and keeps the tabs and the pager in step.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed even when null is passed, which leaves an empty row. A new
        // PageListener is added on each call, and none is removed here.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter, since getCount and getPageTitle are read from
        // it here. Tabs are built only once, so a later change in the page count is not picked up.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (TAB_PADDING_DP * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params;
            // Width 0 with weight 1 splits the strip's width equally among the tabs; otherwise
            // each tab is as wide as its title plus padding.
            if (distributeEvenly) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // A final copy of the loop index, because the anonymous click listener can only
            // capture a value that does not change.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, params);
        }
        // Sets the indicator and the selected label on the pager's current page before any swipe
        // happens.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Scrolls so the tab at position, moved by positionOffset of its width toward the next tab,
     * sits near the left edge. A position with no tab does nothing.
     */
    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab at left 200 with width 120, offset 0.5 and density 2 gives 200 + 60 =
        // 260, minus 16 × 3 × 2 = 96, so x is 164.
        int x = tab.getLeft() + (int) (positionOffset * tab.getWidth());
        // Keeps a little of the previous tab in view, so it is clear the row scrolls.
        if (position > 0 || positionOffset > 0) {
            x -= (int) (TAB_PADDING_DP * 3 * density);
        }
        // HorizontalScrollView.scrollTo keeps x within the scroll range, so a negative x stops at
        // the start of the row.
        scrollTo(x, 0);
    }

    /**
     * Tracks the pager's drag state so onPageSelected can tell a swipe, which onPageScrolled
     * already follows, from a jump.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state from onPageScrollStateChanged; it starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // A tap or setCurrentItem moves the pager without a drag; the strip jumps to the page
            // when no drag is under way.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0f);
            }
            // The selected state is set on every page change, so the highlighted title matches the
            // page even during a drag.
            tabStrip.setSelectedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding toward the next one
     * while a page is swiped.
     */
    private class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private TabColorizer tabColorizer;
        /**
         * The pager's current page and its fraction toward the next page, as last passed to
         * onPageScrolled; onDraw reads both.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A ViewGroup skips onDraw by default, so this call is needed for the indicator to be
            // drawn.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            // The label highlight moves to the next tab once the swipe is halfway: position 2 at
            // offset 0.6 marks tab 3.
            setSelectedTab(offset < 0.5f ? position : position + 1);
            invalidate();
        }

        void setSelectedTab(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        }

        private int indicatorColor(int position) {
            return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With no tabs, or a position that has no tab, nothing is drawn.
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = indicatorColor(selectedPosition);
            // Moves the bar toward the next tab. The last tab has no next tab, so the bar stays
            // under it.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Example: left 100, next left 220 and offset 0.25 give 100 + 0.25 × 120 = 130.
                left = (int) (left + selectionOffset * (next.getLeft() - left));
                right = (int) (right + selectionOffset * (next.getRight() - right));
                if (selectionOffset >= 0.5f) {
                    color = indicatorColor(selectedPosition + 1);
                }
            }
            indicatorPaint.setColor(color);
            int height = getHeight();
            // Draws a bar INDICATOR_HEIGHT_DP tall along the strip's bottom edge, which is 6
            // pixels at density 2.
            canvas.drawRect(left, height - INDICATOR_HEIGHT_DP * density, right, height, indicatorPaint);
        }
    }

    /**
     * Picks the indicator colour of the tab at position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}
