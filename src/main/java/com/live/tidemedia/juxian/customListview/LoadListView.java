/*
 * ListView with pull-to-refresh and load-more, built from two TextViews. The header row's top
 * padding follows the finger, and the footer row shows while more data loads. onScroll records the
 * visible window, and onScrollStateChanged calls ILoadListener.onLoad once the list stops with the
 * last row visible; isLoading blocks repeat calls until loadCompleted. onTouchEvent arms a pull
 * only when the header row is in view, and onMove turns drag distance into padding and a state.
 * Lifting the finger in RELEASE calls RLoadListener.onRefresh, and the header stays open until
 * reflashComplete.
 */
package com.live.tidemedia.juxian.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。第 0 行是下拉刷新的列表头，最后一行是加载更多的列表尾。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    /**
     * Refresh in progress. Drags are ignored and the header stays fully shown until
     * reflashComplete resets the state to NONE.
     */
    private static final int REFLASHING = 3;

    private TextView header;
    private TextView footer;
    private int headerHeight;
    private int totalItemCount;
    private int lastVisibleItem;
    private int firstVisibleItem;
    private boolean isLoading;
    private boolean isRemark;
    private int startY;
    private int state = NONE;
    private ILoadListener iLoadListener;
    private RLoadListener rLoadListener;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setPadding(0, padding, 0, padding);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout. A top padding of minus that height then hides it above the list.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        setHeaderPadding(-headerHeight);
        addHeaderView(header, null, true);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载...");
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(View.GONE);
        // Added as a non-selectable row and kept hidden; it is shown only while a load is running.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private void setHeaderPadding(int topPadding) {
        header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // This is the index one past the last visible row. It equals totalItemCount, which counts
        // the header and footer, exactly when the footer row is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部并停止时加载更多
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            // Set before calling the listener so further idle events do not start a second load;
            // it is cleared only by loadCompleted.
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (iLoadListener != null) {
                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is armed only when the header row is the first visible item, so a drag in
                // the middle of the list does not open the header.
                if (firstVisibleItem == 0) {
                    isRemark = true;
                    startY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger past the threshold starts a refresh. Lifting short of it
                // snaps the header back, and a state of NONE changes nothing.
                if (state == RELEASE) {
                    state = REFLASHING;
                    reflashViewByState();
                    if (rLoadListener != null) {
                        rLoadListener.onRefresh();
                    }
                } else if (state == PULL) {
                    state = NONE;
                    isRemark = false;
                    reflashViewByState();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so normal list scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    private void onMove(MotionEvent ev) {
        if (!isRemark || state == REFLASHING) {
            return;
        }
        int space = (int) ev.getY() - startY;
        // The header moves at half the finger's speed. With headerHeight 60 and a 100px drag, the
        // padding is 50 - 60 = -10, so the header is still partly hidden and the state is PULL. At
        // a 200px drag, 100 exceeds 60 + 30, so the state becomes RELEASE.
        setHeaderPadding(space / 2 - headerHeight);
        if (space <= 0) {
            state = NONE;
        } else if (space / 2 > headerHeight + 30) {
            state = RELEASE;
        } else {
            state = PULL;
        }
        reflashViewByState();
    }

    /**
     * Only NONE and REFLASHING set the padding outright, to fully hidden and fully shown. PULL and
     * RELEASE keep the padding onMove just set and change only the label.
     */
    private void reflashViewByState() {
        switch (state) {
            case NONE:
                setHeaderPadding(-headerHeight);
                header.setText("下拉刷新");
                break;
            case PULL:
                header.setText("下拉刷新");
                break;
            case RELEASE:
                header.setText("松开刷新");
                break;
            case REFLASHING:
                setHeaderPadding(0);
                header.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    /**
     * 刷新完成，收起列表头
     */
    public void reflashComplete() {
        state = NONE;
        isRemark = false;
        reflashViewByState();
    }

    /**
     * 加载更多完成，隐藏列表尾
     */
    public void loadCompleted() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    public void setReflashInterface(RLoadListener rLoadListener) {
        this.rLoadListener = rLoadListener;
    }

    /** 加载更多 */
    public interface ILoadListener {
        void onLoad();
    }

    /** 下拉刷新 */
    public interface RLoadListener {
        void onRefresh();
    }
}
