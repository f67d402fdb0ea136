/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager registers a page-change
 * listener and builds one TextView tab per adapter page, and clicking a tab sets the pager's
 * current item. Scroll events only move the indicator (position plus fractional offset, drawn in
 * onDraw), while selection changes restyle every tab's color, size and background. setViewPager
 * must come before notifyDataSetChanged, which dereferences the pager, and setShouldExpand
 * rebuilds the tabs when a pager is present.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：每页一个标题，选中页标题变色，下方画指示条和底线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Only child of the scroll view. It holds the tabs in adapter order, so a child's index equals
     * its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Page at the left of the current scroll. Together with currentPositionOffset, its 0..1
     * progress toward the next page, it drives only the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose tab gets selectedTabTextColor and the selected state. It changes only in
     * onPageSelected or on a rebuild.
     */
    private int selectedPosition;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private float indicatorHeight;
    private float underlineHeight;
    private boolean indicatorinFollowerTv;
    private boolean msgToastPager;
    /**
     * When true, tabs get zero width and weight 1 so they share the width equally; otherwise each
     * tab wraps its own text.
     */
    private boolean shouldExpand;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    private int tabBackgroundResId;
    private int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // so that expanded tabs have that width to divide.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing that flag lets the underline and indicator
        // be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Defaults are in px derived from density: at density 3 the indicator is 9, the underline
        // 3 and the side padding 48. The text size is 14 sp converted with the display metrics.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = 3 * density;
        underlineHeight = 1 * density;
        tabPadding = (int) (16 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because notifyDataSetChanged reads its count and page titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs 0..1 while swiping from position toward position + 1, and onDraw
                // interpolates the indicator between those two tabs.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so their count and titles match the adapter at the time
        // of this call.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // shouldExpand is read only here at build time, which is why its setter triggers a
            // rebuild.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Setting both positions from the pager puts the indicator and the highlight on the same
        // tab after a rebuild.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews to this container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // An id of 0 is applied as well, and setBackgroundResource(0) removes the background.
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            tab.setSelected(i == selectedPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole container width, which can exceed the visible strip when
        // the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // Clamping keeps the lookup valid if a scroll position past the last tab arrives.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = indicatorLeft(currentTab);
        float right = indicatorRight(currentTab);
        // Linear blend toward the next tab: with current edges 0..200, next edges 200..350 and
        // offset 0.25, left = 0.25*200 + 0.75*0 = 50 and right = 0.25*350 + 0.75*200 = 237.5.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * indicatorLeft(nextTab) + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * indicatorRight(nextTab) + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    // 指示条跟随标题文字宽度时，只画在文字下方
    private float indicatorLeft(View tab) {
        // Both sides of a tab carry tabPadding, so the text-following indicator is inset by that
        // amount on each side.
        return indicatorinFollowerTv ? tab.getLeft() + tab.getPaddingLeft() : tab.getLeft();
    }

    private float indicatorRight(View tab) {
        return indicatorinFollowerTv ? tab.getRight() - tab.getPaddingRight() : tab.getRight();
    }

    /**
     * Takes pixels, unlike the density-scaled defaults set in the constructor.
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorinFollowerTv(boolean indicatorinFollowerTv) {
        this.indicatorinFollowerTv = indicatorinFollowerTv;
        invalidate();
    }

    public void setMsgToastPager(boolean msgToastPager) {
        this.msgToastPager = msgToastPager;
    }

    /**
     * Takes pixels; the constructor's default is 14 sp already converted to px.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTabTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setUnderlineHeight(float underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before setViewPager there are no tabs to rebuild, and the flag is applied on the first
        // build.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }
}
