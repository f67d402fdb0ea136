package com.evterio.base.ui.recyclerextension;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * A paged list screen: a title bar (commonTitle), the list in a pull-to-refresh layout, an empty
 * view and a bottom bar (oneKeyClear, delete). Pulling loads page 1; scrolling to the end loads
 * the next page while hasMoreData() says there is one. Subclasses answer requestData(page) and
 * report back with requestComplete(), requestEmpty() and hasMoreData().
 */
public abstract class BaseRecyclerViewFragment extends Fragment {

    /** The page size the list expects; a shorter page is the last one. */
    protected static final int PAGE_SIZE = 10;

    protected View commonTitle;
    protected Toolbar toolbar;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected View bottomLayout;
    protected TextView oneKeyClear;
    protected TextView delete;

    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void requestData(int page);

    /** Reads the fragment's arguments; called first. */
    public void getDataFromBundle() {
    }

    /** Sets up the title bar and returns its visibility. */
    public int getTitleVisible() {
        return View.VISIBLE;
    }

    /** Wires the click listeners. */
    protected void addAction() {
    }

    /** Sets up the list; returns whether page 1 is loaded now. */
    protected boolean init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(getAdapter());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && hasMore && !loading && !view.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview_fragment_layout, container, false);
        commonTitle = view.findViewById(R.id.commonTitle);
        toolbar = view.findViewById(R.id.toolbar);
        refreshLayout = view.findViewById(R.id.base_refresh_layout);
        recyclerView = view.findViewById(R.id.base_recycler_view);
        emptyView = view.findViewById(R.id.base_empty_view);
        bottomLayout = view.findViewById(R.id.base_bottom_layout);
        oneKeyClear = view.findViewById(R.id.base_one_key_clear);
        delete = view.findViewById(R.id.base_delete);
        getDataFromBundle();
        commonTitle.setVisibility(getTitleVisible());
        addAction();
        if (init()) {
            refreshLayout.setRefreshing(true);
            load(1);
        }
        return view;
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    private void load(int page) {
        loading = true;
        this.page = page;
        emptyView.setVisibility(View.GONE);
        requestData(page);
    }

    /** Page 1 has arrived. */
    public void requestComplete() {
        loading = false;
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
    }

    /** Page 1 came back empty. */
    public void requestEmpty() {
        loading = false;
        hasMore = false;
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** A page of size items has arrived; a short page ends the paging. */
    public void hasMoreData(int size, int page) {
        loading = false;
        refreshLayout.setRefreshing(false);
        this.page = page;
        hasMore = size >= PAGE_SIZE;
    }
}
