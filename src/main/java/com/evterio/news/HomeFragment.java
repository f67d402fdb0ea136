/*
 * Shows a tab strip and a pager whose pages come from a GET request keyed by the menu id in the
 * fragment's arguments. onCreateView builds the views and the adapter, then starts the request. A
 * successful response replaces the adapter's channel list and refreshes the pager. Page selection
 * and this fragment's own onPageShow both go through showPage, which forwards onPageShow to the
 * current child when that child is a BasePageFragment.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻首页：按菜单ID查询的页面 tab，每个 tab 一页
 */
public class HomeFragment extends BasePageFragment {

    private String menuId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    public static HomeFragment newInstance(String menuId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("menuId", menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty menu id, which is still sent as the request
        // parameter.
        menuId = getArguments() != null ? getArguments().getString("menuId") : "";
        View layout = inflater.inflate(R.layout.news_fragment_home_layout, container, false);
        tabLayout = layout.findViewById(R.id.tabLayout);
        // Unselected tabs use the hint colour; the selected tab and the indicator use the main tab
        // colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.news_hint), MainColorUtils.getMainTabColor(getActivity()));
        tabLayout.setSelectedTabIndicatorColor(MainColorUtils.getMainTabColor(getActivity()));
        viewPager = layout.findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Titles come from the adapter's getPageTitle, so the tabs follow each
        // notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        queryTabs();
        return layout;
    }

    private void queryTabs() {
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForJsonData(DefaultHttpManager.GET, Api.queryPageByMenuId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult tabResult = JSON.parseObject(result, TabResult.class);
                // A null parse, a non-zero code or a missing list leaves the pager empty and shows
                // no message.
                if (tabResult == null || tabResult.getCode() != 0 || tabResult.getData() == null) {
                    return;
                }
                ArrayList<ChannelItem> data = tabResult.getData();
                if (data.size() > 1) {
                    //多于1个tab时，tabs宽度设为屏幕宽度
                    tabLayout.getLayoutParams().width = DPUtils.getScreenWidth(getActivity());
                }
                // Setting the items clears the adapter's page cache, so the next getItem builds
                // fresh pages for the new list.
                pagerAdapter.setChannelItems(data);
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void showPage(int position) {
        // Guards against calls made before the adapter exists or beyond the current page count,
        // such as position 0 before the tabs load.
        if (pagerAdapter == null || position >= pagerAdapter.getCount()) {
            return;
        }
        // getItem returns the cached instance, which the adapter keeps equal to the one on screen,
        // so onPageShow reaches the displayed page.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof BasePageFragment) {
            ((BasePageFragment) fragment).onPageShow();
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // viewPager is null until onCreateView runs, so an earlier call does nothing.
        if (viewPager != null) {
            showPage(viewPager.getCurrentItem());
        }
    }
}
