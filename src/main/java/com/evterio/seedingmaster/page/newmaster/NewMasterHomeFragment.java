/*
 * Builds a two-tab pager screen from tab titles passed as arguments and offers a publish button
 * tied to one fixed circle. newInstance stores the titles, getPagerAdapter creates and keeps the
 * adapter, and onPageInit then fills the tabs through requestTab, so the adapter must exist before
 * onPageInit runs. Tapping publish sends guests to login, while logged-in users trigger a
 * speak-status request whose reply picks between a toast and the create screen. The status and
 * speakStatus fields are overwritten by each successful reply and read right after.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewMasterHomeFragment extends BaseTabFragment {

    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";
    /**
     * Argument keys under which newInstance stores the two tab titles that requestTab reads back.
     */
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";

    /**
     * Filled from the speak-status reply; only 1 lets a publish go ahead, and any other value gets
     * the join-circle prompt.
     */
    private int status = 0;
    // 0 禁言
    // 1 没有被禁言
    private int speakStatus = 0;

    /**
     * Kept from getPagerAdapter so requestTab loads tabs into the same adapter that was handed to
     * the base class.
     */
    private NewMasterPagerAdapter adapter;

    public static NewMasterHomeFragment newInstance(String firstTab, String secondTab) {
        NewMasterHomeFragment fragment = new NewMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        adapter = new NewMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The icon shows only on page 0, which holds the second-tab title because
                // requestTab adds that tab first; other pages hide it.
                if (publishIcon != null) {
                    if (position == 0) {
                        showPublishIcon();
                    } else {
                        publishIconVisibility(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestTab() {
        // Titles come from the bundle built in newInstance; a missing key yields a null title.
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);

        List<TabInfo> list = new ArrayList<>();
        TabInfo tabInfo = new TabInfo();
        tabInfo.setTitle(firstTab);
        tabInfo.setType(TabInfo.TYPE_MEMBER);
        TabInfo secTabInfo = new TabInfo();
        secTabInfo.setTitle(secondTab);
        // The second tab is added first, so its title sits at position 0 and the member tab at
        // position 1.
        secTabInfo.setType(2);
        list.add(secTabInfo);
        list.add(tabInfo);

        // The same circle id string is sent in the speak-status query and passed to the create
        // screen.
        adapter.setCircleId("5f97cd603eb6c60008489b8f");
        adapter.setTabInfos(list);
        adapter.notifyDataSetChanged();

        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Guests go to login with no request; the click is still tracked before returning
                // so every tap is recorded.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                querySpeakStatus(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Login state is checked, but both branches make the icon visible, so it shows for guests and
     * members alike.
     */
    private void showPublishIcon() {
        if (IService.getService(IUserData.class).isLogined()) {
            publishIconVisibility(true);
        } else {
            publishIconVisibility(true);
        }
    }

    /**
     * Shows the publish icon, centers the indicator strip horizontally, paints its container in
     * the app's main color and gives changeTabStyle a fixed color plus white.
     */
    @Override
    public void handleTabLocation() {
        showPublishIcon();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);

        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        changeTabStyle(Color.parseColor("#A8C1F7"),
                getActivity().getResources().getColor(R.color.white));
    }

    /**
     * The null check makes this harmless before the view exists; false uses GONE, so the icon also
     * frees its layout space.
     */
    private void publishIconVisibility(boolean visibility) {
        if (publishIcon != null) {
            if (visibility) {
                publishIcon.setVisibility(View.VISIBLE);
            } else {
                publishIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the circle id and current user id as JSON and decides from the reply whether the user
     * may publish; v supplies the context for the create screen.
     */
    private void querySpeakStatus(View v) {
        String url = Api.getDetailByMemberIdAndCircleId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", "5f97cd603eb6c60008489b8f");
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());

        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST,
                url, jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {

                        SpeakStatusResult speakStatusResult = JSON.parseObject(data, SpeakStatusResult.class);
                        // A missing reply, non-zero code or absent data all get the join-circle
                        // prompt and leave the status fields unchanged.
                        if (speakStatusResult == null
                                || speakStatusResult.getCode() != 0
                                || speakStatusResult.getData() == null) {
                            ToastUtils.show("请加入圈子");
                            return;
                        }

                        SpeakStatusModel speakStatusModel = speakStatusResult.getData();
                        if (speakStatusModel != null) {
                            speakStatus = speakStatusModel.getSpeakStatus();
                            status = speakStatusModel.getStatus();
                        }

                        // Example: status 1 with speakStatus 0 gives the muted toast; status 1
                        // with speakStatus 1 opens the create screen with type 2 and isCache "no";
                        // status 0 gives the join-circle prompt.
                        if (status == 1) {
                            if (speakStatus == 0) {
                                ToastUtils.show("您已被禁言");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            bundle.putString("id", "5f97cd603eb6c60008489b8f");
                            bundle.putString("isCache", "no");
                            Router.launchUgcCreateActivity(v.getContext(), bundle);
                        } else {
                            ToastUtils.show("请加入圈子");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Network failures only log and show the failure toast; the stored status
                        // fields keep their previous values.
                        e.printStackTrace();
                        ToastUtils.show("发布失败");
                    }
                });
    }

}
