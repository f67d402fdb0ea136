/*
 * Shows a home page whose tabs and pages are loaded from the server for one menu id, and reports
 * channel-view statistics as tabs change. onCreateView reads the menu id from the arguments, wires
 * the tab strip to the ViewPager in initViews, then starts queryTabs. The asynchronous response
 * fills both the adapter and channelItems. navReport reads channelItems when a page is selected
 * and again when the host calls onPageShow. initViews must run before queryTabs because the
 * response callback uses tabLayout and pagerAdapter.
 */
package com.evterio.ningwu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.R;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCommonFragment extends BasePageFragment {

    private String menuId;

    /**
     * The menu id travels in the argument bundle rather than a field, so it is still available
     * when the fragment is recreated and onCreateView reads it again.
     */
    public static HomeCommonFragment newInstance(String menuId){
        HomeCommonFragment fragment = new HomeCommonFragment();
        Bundle args = new Bundle();
        args.putString("menuId", menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments the request still goes out, with an empty string as the menuId
        // parameter.
        menuId = getArguments() != null ? getArguments().getString("menuId") : "";
        View layout = inflater.inflate(R.layout.core_fragment_home_common_layout, container, false);
        initViews(layout);
        queryTabs();
        return layout;
    }

    private FrameLayout actionBarLayout;
    private WeightTabLayout tabLayout;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    /**
     * Stays null until the first response that has a non-empty tab list, so navReport does nothing
     * before tabs arrive.
     */
    private ArrayList<ChannelItem> channelItems;

    /**
     * 查询tab(动态)
     */
    private void queryTabs() {
        String tabsUrl = Api.queryPageByMenuId();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForJsonData(DefaultHttpManager.GET, tabsUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult tabResult = JSON.parseObject(result, TabResult.class);
                Log.e("yzp", "success " + tabResult);
                // A null parse result or any non-zero code returns silently and keeps the current
                // tabs; only a transport failure reaches onResponseError and shows a toast.
                if (tabResult == null || tabResult.getCode() != 0) {
                    return;
                }
                ArrayList<ChannelItem> channelItemList = new ArrayList<>();
                // An empty or null tab list leaves the adapter as it was.
                if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                    if (channelItemList != null) {
                        channelItemList.clear();
                    }
                    ArrayList<ChannelItem> data = tabResult.getData();
                    // With one tab the strip keeps its layout width; with two or more it is
                    // stretched to the width DPUtils reports, and WeightTabLayout's weight of 1
                    // per tab then splits that width evenly, e.g. three tabs each get a third.
                    if (data != null && data.size() > 1) {
                        //多于1个tab时，tabs宽度设为屏幕宽度
                        tabLayout.getLayoutParams().width = DPUtils.getScreenWidth(getActivity());
                    }
                    // The same list goes to channelItems and the adapter, so navReport's position
                    // index matches the pager page index.
                    channelItems = data;
                    pagerAdapter.setChannelItems(data);
                    // Because the tab strip was set up with this pager, the change notice makes it
                    // rebuild its tabs from the adapter, and each rebuilt tab passes through
                    // WeightTabLayout.addTab.
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                ToastUtils.show("内容加载失败");
            }
        });
    }

    private void initViews(View view) {
        actionBarLayout = view.findViewById(R.id.actionBarLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), actionBarLayout);

        tabLayout = view.findViewById(R.id.tabLayout);
        // Unselected tabs use a fixed resource color; the selected tab uses the app's main color
        // from MainColorUtils.
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
        viewPager = view.findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tab strip is populated from this adapter and follows its
        // later changes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Releases every video player on a page switch, so video started on the previous
                // page stops.
                JZVideoPlayer.releaseAllVideos();

                navReport(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 导航日志上报
     */
    private void navReport(int position){
        // The position must be below the list size: with 3 channels positions 0–2 pass and 3 is
        // skipped.
        if (channelItems != null && channelItems.size() -1 >= position) {
            // 上一次上报结束
            IService.getService(IChannelReport.class).stop();
            ChannelItem itemInfo = channelItems.get(position);
            if ("关注".equals(itemInfo.getName())){
                return;
            }
            // 此处发统计
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            statisticsInfo.docId = itemInfo.getPageId();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
            statisticsInfo.docType = StatisticsInfo.getDocType(-6);
            statisticsInfo.title =itemInfo.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(-6);
            statisticsInfo.pageId = "NavList"; //表示当前属于栏目内列表页
            statisticsInfo.docUserId = OnAirConsts.UGC_USER_ID;
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Before onCreateView has run there is no pager, so nothing is reported or forwarded.
        if (viewPager == null){
            return;
        }
        // Reports the tab that is already current, because showing the page does not fire
        // onPageSelected.
        int position = viewPager.getCurrentItem();
        navReport(position);
        List<ChannelItem> channelItemList = pagerAdapter.getChannelItems();
        // Forwards the page-shown call to the current child page only when tabs have loaded and
        // that page is a BasePageFragment.
        if (channelItemList!= null&& channelItemList.size()> 0){
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof BasePageFragment){
                BasePageFragment basePageFragment = (BasePageFragment) fragment;
                if (fragment != null){
                    basePageFragment.onPageShow();
                }
            }
        }
    }
}
