package com.evterio.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.page.htmlcontent.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab 页面：每个 ChannelItem 一页，标题为频道名
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<ChannelItem> channelItems = new ArrayList<>();
    // 每页只建一次，getItem 取到的就是显示中的那一页
    private final List<Fragment> fragments = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannelItems(List<ChannelItem> channelItems) {
        this.channelItems = channelItems == null ? new ArrayList<ChannelItem>() : channelItems;
        fragments.clear();
    }

    public List<ChannelItem> getChannelItems() {
        return channelItems;
    }

    @Override
    public Fragment getItem(int position) {
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createPage(channelItems.get(position));
            fragments.set(position, fragment);
        }
        return fragment;
    }

    // 页面恢复时 FragmentManager 里已有的那一页才是显示中的页
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    private Fragment createPage(ChannelItem item) {
        if (!TextUtils.isEmpty(item.getLink())) {
            return WebViewFragment.newInstance(item.getLink());
        }
        return new BasePageFragment();
    }

    @Override
    public int getCount() {
        return channelItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelItems.get(position).getName();
    }
}
