/*
 * Builds the home screen once the bottom menu list arrives from the server: the pager and bottom
 * tabs stay empty until queryMenus gets a successful response, then setMenus hands the menus to
 * the pager adapter and adds one tab per menu. Pager swipes and tab taps are linked both ways, and
 * each page change calls showPage so the visible BasePageFragment is told it is showing. Activity
 * results are pushed down to every WebViewFragment in the fragment tree, a walk that WebActivity
 * reuses.
 */
package com.evterio.ningwu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.BottomMenuInfo;
import com.evterio.lingchuan.network.Api;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.ningwu.ui.adapter.NewHomePagerAdapter;
import com.evterio.ningwu.ui.widget.HomeNewsAudioPlayLayout;

import java.util.ArrayList;

/**
 * 首页：底部菜单一个 tab 一页，底部音频条；从欢迎页广告进入时（TYPE 0）打开 LINK_URL
 */
public class HomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout bottomTabLayout;
    private HomeNewsAudioPlayLayout audioPlayLayout;
    private NewHomePagerAdapter pagerAdapter;

    /**
     * Any extras, such as TYPE and LINK_URL, are copied onto the intent so onCreate can pass them
     * to openLink; a null bundle just starts the screen.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_home_layout);
        viewPager = findViewById(R.id.homeViewPager);
        bottomTabLayout = findViewById(R.id.bottomTabLayout);
        audioPlayLayout = findViewById(R.id.audioPlayLayout);
        pagerAdapter = new NewHomePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setContext(this);
        // Unselected tabs use the fixed tab_normal_color and the selected tab uses the app's main
        // tab colour.
        bottomTabLayout.setTabTextColors(getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(this));
        // Keeps the tab indicator in step when the pager is swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomTabLayout));
        // A second listener, separate from the tab sync above, tells the newly selected page that
        // it is showing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        bottomTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Bottom tabs jump to their page without sliding through the ones between.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
        // The menu request is asynchronous, so openLink may start WebActivity before any tab
        // exists; the two steps do not depend on each other.
        queryMenus();
        openLink(getIntent().getExtras());
    }

    /**
     * 查询底部菜单
     */
    private void queryMenus() {
        DefaultHttpManager.getInstance().callForStringData(DefaultHttpManager.GET, Api.queryBottomMenus(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // An empty body and a failed parse both end in the early return below, as do any
                // code other than 0 and a missing data array.
                JSONObject result = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                if (result == null || result.getIntValue("code") != 0 || result.getJSONArray("data") == null) {
                    return;
                }
                // fastjson maps each data element to a BottomMenuInfo, and the list is copied into
                // an ArrayList to match setMenus.
                setMenus(new ArrayList<>(result.getJSONArray("data").toJavaList(BottomMenuInfo.class)));
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Tabs are appended here without removing existing ones, so this must run at most once per
     * activity or a second call would add a duplicate set.
     */
    private void setMenus(ArrayList<BottomMenuInfo> menus) {
        pagerAdapter.setMenus(menus);
        // The pager has no adapter until this point, so setting it here is what first fills the
        // pager.
        viewPager.setAdapter(pagerAdapter);
        for (BottomMenuInfo menu : menus) {
            // Tabs are added unselected and in menu order, so tab i matches page i.
            bottomTabLayout.addTab(bottomTabLayout.newTab().setText(menu.getName()), false);
        }
        if (menus.size() > 0) {
            // getTabAt would return null if there were no tabs, which the size check above
            // prevents.
            bottomTabLayout.getTabAt(viewPager.getCurrentItem()).select();
            // The first page's views exist only after the pager's first layout.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so later layouts do not call showPage
                    // again.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showPage(viewPager.getCurrentItem());
                }
            });
        }
    }

    /**
     * 通知当前显示的页面
     */
    private void showPage(int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        // The getView() check skips a page whose view has not been created yet, so onPageShow
        // reaches only a page that has one.
        if (fragment instanceof BasePageFragment && fragment.getView() != null) {
            ((BasePageFragment) fragment).onPageShow();
        }
    }

    /**
     * 欢迎页广告点击进入：TYPE 0 时打开 LINK_URL
     */
    private void openLink(Bundle bundle) {
        // getInt returns -1 when TYPE is absent, so only an explicit TYPE of 0 goes on; an empty
        // or missing LINK_URL is ignored as well.
        if (bundle == null || bundle.getInt("TYPE", -1) != 0) {
            return;
        }
        String linkUrl = bundle.getString("LINK_URL");
        if (!TextUtils.isEmpty(linkUrl)) {
            WebActivity.launch(this, linkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started from this activity are forwarded into every fragment it
        // hosts.
        handOnResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    /**
     * 网页的文件选择由本页发起，结果交给各网页（只有等待选择的那一页会处理）
     */
    static void handOnResult(FragmentManager manager, int requestCode, int resultCode, Intent data) {
        // Walks the fragment tree depth first, checking each fragment and then its own child
        // fragments, so a WebViewFragment nested inside a page fragment still gets the result.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof WebViewFragment) {
                ((WebViewFragment) fragment).onResult(requestCode, resultCode, data);
            }
            handOnResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's resume on to the bottom audio bar each time the home screen
        // returns to the foreground.
        audioPlayLayout.onResume();
    }
}
