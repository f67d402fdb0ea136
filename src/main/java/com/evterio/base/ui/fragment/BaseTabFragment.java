package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.R;

/**
 * A page made of a tab bar (indecatorLayout inside the bar indecatorLayoutMain, with the
 * publishIcon button at its end) over a pager of the adapter getPagerAdapter() gives.
 */
public abstract class BaseTabFragment extends BasePageFragment {

    protected ViewPager pager;
    protected ImageView publishIcon;
    protected TabLayout indecatorLayout;
    protected FrameLayout indecatorLayoutMain;

    protected abstract BasePagerAdapter getPagerAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_tab_fragment_layout, container, false);
        pager = view.findViewById(R.id.base_tab_pager);
        publishIcon = view.findViewById(R.id.base_tab_publish);
        indecatorLayout = view.findViewById(R.id.base_tab_indicator);
        indecatorLayoutMain = view.findViewById(R.id.base_tab_indicator_main);
        pager.setAdapter(getPagerAdapter());
        indecatorLayout.setupWithViewPager(pager);
        handleTabLocation();
        onPageInit();
        return view;
    }

    /** Called once the views and the adapter are set: load the tabs here. */
    protected void onPageInit() {
    }

    /** Places and styles the tab bar; called before onPageInit(). */
    public void handleTabLocation() {
    }

    /** Tab text colours, and the indicator in the selected colour. */
    protected void changeTabStyle(int normalColor, int selectedColor) {
        indecatorLayout.setTabTextColors(normalColor, selectedColor);
        indecatorLayout.setSelectedTabIndicatorColor(selectedColor);
    }
}
