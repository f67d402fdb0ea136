/*
 * Shows up to three tabbed pages in a ViewPager: event live streams, TV and radio. It can first
 * log the user in through a server request. getInstance packs a JxManagerBean and a mode into the
 * arguments. onCreate copies the bean's identity values into fields, persists them through
 * LoginUtils keyed by packageCode, and registers this fragment for user-update callbacks. When
 * initView runs with mode 1, it posts a login with a loading view, and on success the returned
 * token and profile go into the static jxManagerBean before initData builds the pages. Any other
 * mode builds the pages at once. Later user updates re-persist the identity and repeat the login
 * silently without rebuilding the pages.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.bean.SdkLoginBean;
import com.live.tidemedia.juxian.bean.SdkResponseBean;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.OnUpdateUserInfoListener;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.live.tidemedia.juxian.view.LoadingView;
import com.live.tidemedia.juxian.view.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Inflates its own layout and implements OnUpdateUserInfoListener so that CallBackUtils can push a
 * new identity into it.
 */
public class JxCanSwitchFragment extends Fragment implements OnUpdateUserInfoListener {

    private View mRootView;
    private PagerSlidingTabStrip tabLayout;
    private ViewPager viewPager;
    /**
     * Only the value 1 triggers a login before the pages are built; any other value, including the
     * default 0, builds them directly.
     */
    private int type; // 1进行登陆，2不进行登陆
    public JxLiveListFragment jxLiveListFragment; // 直播
    public JxCanSwitchListFragment televisionFragment; // 电视
    public JxCanSwitchListFragment radioFragment; // 广播电台
    /**
     * Static, so it is shared by every instance, and the last onCreate that finds a bean replaces
     * it; the login callback writes the server token and profile into it, and the child pages are
     * created from it.
     */
    private static JxManagerBean jxManagerBean;
    private String appCode;// appcode
    private String companyID;// companyid
    private String userID; //userid
    private String titleColor;
    private String title;

    private int thridParty; // 第三方用户标识
    private String packageCode; //包名
    private RelativeLayout rl_title;
    private TextView tv_title;

    /**
     * Overwritten from the bean in onCreate.
     */
    private boolean userAnonymous = true; // 默认未登陆时为游客

    private boolean hiddenTelevision = false; // 是否隐藏电视
    private boolean hiddenRadio = false; // 是否隐藏广播
    private boolean hiddenLive = false; // 直播是否隐藏, 默认不隐藏
    private LoadingView loadingView;
    private int companyId; // 登录接口返回的公司id
    private String jxToken; // 登录接口返回的token

    private String liveUserName; // 直播号用户名
    private String liveUserAvatar; // 直播号头像
    private String liveUserId; // 直播号用户id

    /**
     * When true, initView shows view_status and sizes it to the status bar height so the title
     * sits below a transparent status bar.
     */
    private boolean showStatusBar = false; //如果使用的是透明状态栏   则需要重新调整layout标题位置
    private View view_status;
    /**
     * A value of 0 means the system status_bar_height dimension is used instead.
     */
    private int StatusBarHeight;
    /**
     * Replaced in onCreate by the bean's isDeBug value; it stays true only when no bean is
     * supplied.
     */
    private boolean isDebug = true;

    public JxCanSwitchFragment() {
        super();
    }

    /**
     * The bean and mode travel through the arguments Bundle, so the bean must be Serializable, and
     * onCreate reads them back under the keys "bean" and "type".
     */
    public static JxCanSwitchFragment getInstance(JxManagerBean bean, int type) {
        JxCanSwitchFragment switchFragment = new JxCanSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("type", type);
        switchFragment.setArguments(bundle);
        return switchFragment;
    }

    /**
     * 外界调用这个方法设置新用户信息
     */
    public static void setNewJxManagerBean(JxManagerBean jxManagerBean) {
        /**保存直播sdk统计需要的信息  如果后续切换用户  这里更新数据*/
        JxCanSwitchFragment.jxManagerBean.setAppCode(jxManagerBean.getAppCode());
        // Mutates the existing static bean instead of replacing it, so it relies on an earlier
        // onCreate having set that field; only these five identity values change, and this
        // instance's own appCode, userID and other fields keep their old values.
        JxCanSwitchFragment.jxManagerBean.setUserID(jxManagerBean.getUserID());
        JxCanSwitchFragment.jxManagerBean.setCompanyID(jxManagerBean.getCompanyID());
        JxCanSwitchFragment.jxManagerBean.setThridParty(jxManagerBean.getThridParty());
        JxCanSwitchFragment.jxManagerBean.setPackageCode(jxManagerBean.getPackageCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default, so type stays 0 and initView goes
        // straight to initData with a null bean.
        if (bundle == null) {
            return;
        }
        // If the key is missing the mode defaults to 1, which logs in first.
        type = bundle.getInt("type", 1);
        jxManagerBean = (JxManagerBean) bundle.getSerializable("bean");
        // Registered before the null check, so identity updates still reach this fragment when no
        // bean was passed.
        CallBackUtils.setOnUpdateUserInfoListener(this);
        if (jxManagerBean == null) {
            return;
        }
        /**保存直播sdk统计需要的信息*/
        userID = jxManagerBean.getUserID();
        companyID = jxManagerBean.getCompanyID();
        appCode = jxManagerBean.getAppCode();
        thridParty = jxManagerBean.getThridParty();
        packageCode = jxManagerBean.getPackageCode();

        // Each value is stored under the host package code, which keeps data from different host
        // apps apart.
        LoginUtils.setString(getContext(), packageCode, "jx_appcode", appCode);
        LoginUtils.setString(getContext(), packageCode, "jx_companyid", companyID);
        LoginUtils.setString(getContext(), packageCode, "jx_userid", userID);
        LoginUtils.setString(getContext(), packageCode, "jx_package_code", packageCode);
        LoginUtils.setInt(getContext(), packageCode, "jx_thirdparty", thridParty);

        userAnonymous = jxManagerBean.isUserAnonymous();
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        hiddenTelevision = jxManagerBean.isHiddenTelevision();
        hiddenRadio = jxManagerBean.isHiddenRadio();
        hiddenLive = jxManagerBean.isHiddenLive();
        showStatusBar = jxManagerBean.isShowStatusBar();
        StatusBarHeight = jxManagerBean.getStatusBarHeight();
        isDebug = jxManagerBean.isDeBug();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs inside onCreateView because it both finds the views and may start the
        // login that later fills them.
        mRootView = inflater.inflate(R.layout.jx_fragment_switch, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        tabLayout = mRootView.findViewById(R.id.tab_live_switch);
        viewPager = mRootView.findViewById(R.id.viewpager);
        rl_title = mRootView.findViewById(R.id.rl_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        loadingView = mRootView.findViewById(R.id.loading);
        view_status = mRootView.findViewById(R.id.view_status);
        /**如果使用的是透明状态栏   则需要重新调整layout标题位置*/
        if (showStatusBar) {
            view_status.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParam = view_status.getLayoutParams();
            // Example: a bean height of 0 falls back to getStatusBarHeight, while a bean height of
            // 60 sets 60 pixels.
            layoutParam.height = StatusBarHeight == 0 ? getStatusBarHeight(getActivity()) : StatusBarHeight; //获取状态栏高度
            view_status.setLayoutParams(layoutParam);
        } else {
            view_status.setVisibility(View.GONE);
        }
        // Tapping the failure state retries the full login with the loading view, which rebuilds
        // the pages when it succeeds.
        loadingView.setOnFailedClickListener(new LoadingView.Faillistener() {
            @Override
            public void onFailClick() {
                sdkLoginToC(2);
            }
        });
        if (type == 1) {
            // 登陆
            sdkLoginToC(2);
        } else {
            initData();
        }
    }

    private void initData() {
        // All three pages are created even when hidden, but only the visible ones are added; the
        // list order stays live, TV, radio, and the TV and radio pages get the values 2 and 1.
        jxLiveListFragment = JxLiveListFragment.getInstance(jxManagerBean);
        televisionFragment = JxCanSwitchListFragment.getInstance(jxManagerBean, 2);
        radioFragment = JxCanSwitchListFragment.getInstance(jxManagerBean, 1);
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<>();
        if (!hiddenLive) {
            mFragmentList.add(jxLiveListFragment);
            titles.add("活动直播");
        }
        if (!hiddenTelevision) {
            mFragmentList.add(televisionFragment);
            titles.add("看电视");
        }
        if (!hiddenRadio) {
            mFragmentList.add(radioFragment);
            titles.add("听广播");
        }
        // Example: with only hiddenLive set there are two titles, so the tab strip shows; with TV
        // alone the plain title bar shows "看电视" instead; with everything hidden both are hidden.
        if (titles.size() > 1) {
            rl_title.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        } else if (titles.size() == 1) {
            rl_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            tv_title.setText(titles.get(0));
        } else {
            rl_title.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        AbFragmentPagerAdapter mPgerAdapter = new AbFragmentPagerAdapter(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(mPgerAdapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });
        // The limit equals the page count, so every page stays loaded after the first visit, and
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(titles.size());
        // The strip is bound even when it is hidden, so setTabsValue can style it either way.
        tabLayout.setViewPager(viewPager);
        setTabsValue();
    }

    private void setTabsValue() {
        // The indicator and underline sizes are given in dp and the text size in sp, then
        // converted to pixels: at density 2.0 the 2.5dp indicator becomes 5 pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab Indicator的高度
        tabLayout.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // 设置Tab Indicator的颜色
        tabLayout.setIndicatorColorResource(R.color.jx_live_state_back);

        tabLayout.setIndicatorinFollowerTv(true);
        tabLayout.setMsgToastPager(true);
        // 设置Tab标题文字的大小
        tabLayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        // 设置选中Tab文字的颜色
        tabLayout.setSelectedTextColorResource(R.color.jx_live_state_back);
        // 设置Tab底部线的高度
        tabLayout.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab底部线的颜色
        tabLayout.setUnderlineColorResource(R.color.jx_white);
        // 取消点击Tab时的背景色
        tabLayout.setTabBackground(0);
        tabLayout.setShouldExpand(false);
    }

    /**
     * This parameter shadows the type field and means something else here: 2 drives the loading
     * view and builds the pages on success, while 1 only refreshes the stored credentials.
     */
    private void sdkLoginToC(final int type) {
        if (type == 2) {
            loadingView.loading();
        }
        // The request body is the five identity fields serialized to JSON by Gson.
        RequestParams params = new RequestParams(NetConstant.SDK_LOGIN_TOC);
        SdkResponseBean bean = new SdkResponseBean();
        bean.setAppCode(appCode);
        bean.setCompanyID(companyID);
        bean.setUserID(userID);
        bean.setPackageCode(packageCode);
        bean.setThridParty(thridParty);

        String str = new Gson().toJson(bean);
        params.setAsJsonContent(true);
        params.setBodyContent(str);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkLoginBean bean = new Gson().fromJson(result, SdkLoginBean.class);
                // A response code other than 200 counts as a failure; the stored token and profile
                // keep their previous values.
                if (bean.getCode() != 200) {
                    if (type == 2) {
                        loadingView.loadFailed();
                    }
                    return;
                }
                if (type == 2) {
                    loadingView.loadSuccess();
                }
                SdkLoginBean.Data data = bean.getData();
                companyId = data.getCompanyId();
                jxToken = data.getToken();
                liveUserName = data.getName();
                liveUserAvatar = data.getPhoto();
                // The numeric user id is turned into a string by concatenation before it is
                // stored.
                liveUserId = data.getUserId() + "";

                // Written into the shared static bean, so pages created later by initData receive
                // the token and profile.
                jxManagerBean.setJxCompanyId(companyId);
                jxManagerBean.setThirdUserName(liveUserName);
                jxManagerBean.setThirdUserAvater(liveUserAvatar);
                jxManagerBean.setThireUserId(liveUserId);
                jxManagerBean.setJxToken(jxToken);
                LoginUtils.setJxUserId(getContext(), packageCode, data.getUserId() + "");
                LoginUtils.setJxUserAvatar(getContext(), packageCode, data.getPhoto());
                LoginUtils.setJxUserName(getContext(), packageCode, data.getName());

                // Only in debug mode, the identity values are appended as they are to a GET
                // request whose result is just logged.
                if (isDebug) {
                    String url = "http://live-sdk.example/sdk.html?"
                            + "SDK%20init/update:onSuccess"
                            + "&appCode=" + appCode
                            + "&companyID=" + companyID
                            + "&userID=" + userID
                            + "&packageCode=" + packageCode
                            + "&thridParty=" + thridParty;
                    uploadDeBug(url);
                }

                // A silent refresh (1) never rebuilds the pages; a full login skips building when
                // the fragment is no longer attached, because initData needs its resources and
                // child fragment manager.
                if (type == 1 || !isAdded()) { // 已离开页面时不再建立页签
                    return;
                }
                initData();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures show the retry state only in full-login mode; a silent refresh
                // just logs the failure.
                if (type == 2) {
                    loadingView.loadFailed();
                }
                Log.e("TAG", "接口数据加装失败:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the change; the Sensors Data call below does the visibility tracking.
        if (hidden) {
            Log.e("TAG", "不可见");
        } else {
            Log.e("TAG", "可见");
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Reads the platform's status_bar_height dimension resource and converts it to pixels.
     */
    public int getStatusBarHeight(Context context) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public void onUpdateUser(String userId, String companyId, String appCode, int thridParty, String packageCode) {
        // The new identity replaces the fields and is persisted under the new package code before
        // the silent re-login, so that the request sends the updated values.
        this.appCode = appCode;
        this.companyID = companyId;
        this.userID = userId;
        this.packageCode = packageCode;
        this.thridParty = thridParty;

        LoginUtils.setString(getContext(), this.packageCode, "jx_appcode", this.appCode);
        LoginUtils.setString(getContext(), this.packageCode, "jx_companyid", this.companyID);
        LoginUtils.setString(getContext(), this.packageCode, "jx_userid", this.userID);
        LoginUtils.setString(getContext(), this.packageCode, "jx_package_code", this.packageCode);
        LoginUtils.setInt(getContext(), this.packageCode, "jx_thirdparty", this.thridParty);

        sdkLoginToC(1);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Holds the prebuilt page fragments and their titles, which initData fills in matching order.
     */
    public class AbFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList = null;
        private int currentPageIndex = 0;
        private List<String> titles = null;

        public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, List<String> titles) {
            super(fm);
            this.mFragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and fragments are added in pairs, so a position is valid for both lists.
            return titles != null && titles.size() > 0 ? titles.get(position) : super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page's view and does not call the superclass, so the fragment
            // stays in the child fragment manager.
            container.removeView(mFragmentList.get(position).getView());
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list returns the first page.
            return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Sends a GET and does nothing with the outcome except log each callback under the LIVESDK
     * tag.
     */
    private void uploadDeBug(String url) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onSuccess" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onError" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onFinished");
            }
        });
    }
}
