/*
 * Turns a list of TabInfo into pages: the count and titles come from the list, and each page is a
 * new CircleTabFragment for the shared circleId and that tab's type. Both setters should be called
 * before the pager asks for pages, since getItem reads circleId at the moment a fragment is
 * created.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子首页的 tab 页：每个 TabInfo 一页，按其 type 显示该圈子的动态或成员。
 */
public class NewMasterPagerAdapter extends BasePagerAdapter {
    private String circleId;
    private List<TabInfo> tabInfos = new ArrayList<>();

    public NewMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.tabInfos = tabInfos == null ? new ArrayList<TabInfo>() : tabInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return CircleTabFragment.newInstance(circleId, tabInfos.get(position).getType());
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getTitle();
    }
}
