/*
 * Supplies one fragment per bottom-menu entry to a ViewPager, picking the fragment type from the
 * entry's component code or name and caching each one by position. setMenus must run before
 * paging, since getCount reports zero until then and getItem reads the list directly. Pages
 * leaving the window are hidden and shown again instead of being removed.
 */
package com.evterio.ningwu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evterio.lingchuan.model.BottomMenuInfo;
import com.evterio.news.HomeMainFragment;
import com.evterio.ningwu.ui.fragment.HomeCommonFragment;
import com.evterio.ningwu.ui.fragment.JxLiveFragment;
import com.evterio.usercenter.MineFragment;

import java.util.ArrayList;

public class NewHomePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BottomMenuInfo> data;
    private Context context;
    /**
     * Keyed by position, and setMenus does not reset it, so a slot keeps the fragment first built
     * for it.
     */
    private SparseArray<Fragment> fragments;
    private FragmentManager fm;
    public NewHomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        BottomMenuInfo menuInfo = data.get(position);
        BottomMenuInfo.ComponentBean componentBean = menuInfo.getComponent();
        if (componentBean != null) {
            String code = componentBean.getCode();
            // The cache check makes repeated calls return the same instance.
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
            // Checks run in order: code XW gives the news fragment, WD the mine fragment, then a
            // menu named as LIVE_SDK gives the live fragment; anything else, including COMMON,
            // gets HomeCommonFragment.
            if (MenuTypeConst.COMPONENT_XW.equals(code)) {
                fragment = HomeMainFragment.newInstance(menuInfo.getMenuId());
                fragments.put(position, fragment);
                return fragment;
            } else if (MenuTypeConst.COMPONENT_WD.equals(code)) {
                fragment = new MineFragment();
                fragments.put(position, fragment);
                return fragment;
            } else if (MenuTypeConst.LIVE_SDK.equals(data.get(position).getName())) {
                fragment = JxLiveFragment.newInstance();
                fragments.put(position, fragment);
                return fragment;
            } else {
                fragment = HomeCommonFragment.newInstance(menuInfo.getMenuId());
                fragments.put(position, fragment);
                return fragment;
            }

        }
        // An entry without a component gets a new empty Fragment on every call and is not cached.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public void setMenus(ArrayList<BottomMenuInfo> list) {
        this.data = list;

    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment again in case destroyItem hid it earlier.
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Does not call super, so the fragment is only hidden and stays attached to the
        // FragmentManager.
        fm.beginTransaction().hide(fragment).commit();
    }
}
