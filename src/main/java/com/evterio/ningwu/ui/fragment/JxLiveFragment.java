/*
 * Hosts the live-video library's switchable fragment inside this app's page and connects it to the
 * app's services. onCreateView registers this fragment as the library's share handler, sizes the
 * status-bar placeholder, and adds the child fragment. The child is built with the app code,
 * company and current user id. Library share requests come back through onShare and go to the
 * IShare service with result toasts. Library login requests open LoginActivity.
 */
package com.evterio.ningwu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.R;
import com.evterio.usercenter.login.LoginActivity;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.impl.ShareManager;
import com.live.tidemedia.juxian.impl.onShareListener;

/**
 * 直播页面
 *
 */
public class JxLiveFragment extends BasePageFragment implements onShareListener {

    /**
     * The arguments bundle is empty; it exists only so the fragment has arguments like its
     * siblings.
     */
    public static JxLiveFragment newInstance() {
        JxLiveFragment fragment = new JxLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_jx_live_layout, container, false);
        // The share listener is set through a class-level setter on ShareManager, so library share
        // actions are delivered to this fragment's onShare.
        ShareManager.setOnShareListener(this);
        showStatusBar(layout);
        startJxCanSwitchFragment();
        //如果跳到登录页
        LibLiveActivity.setOnSdkLoginListener((context, uid, cid, cversion, thirdUid, sign) -> startActivityForResult(new Intent(context, LoginActivity.class), 0));
        return layout;
    }

    /**
     * 启动JxCanSwitchFragment 播放 直播、录播、小视频等
     */
    private void startJxCanSwitchFragment() {
        JxCanSwitchFragment jxCanSwitchFragment = JxCanSwitchFragment.getInstance(getJxManagerBean(), 1);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, at the cost that this transaction may not be restored.
        getChildFragmentManager().beginTransaction().add(R.id.container, jxCanSwitchFragment).commitAllowingStateLoss();
    }

    private JxManagerBean getJxManagerBean() {
        JxManagerBean bean = new JxManagerBean();
        bean.setAppCode(OnAirConsts.APP_CODE);
        // A logged-out user is passed as an empty user id rather than null.
        if (IService.getService(IUserData.class).isLogined()) {
            bean.setUserID(IService.getService(IUserData.class).getUserId());
        } else {
            bean.setUserID("");
        }
        bean.setCompanyID(OnAirConsts.COMPANY_ID);
        bean.setThridParty(1);
        bean.setPackageCode("com.evterio.ningwu");
        return bean;
    }

    private void showStatusBar(View navBarLayout) {
        // The placeholder view is resized to the status bar height, so the page content starts
        // below the status bar.
        View view = navBarLayout.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        view.setLayoutParams(layoutParams);
    }

    /**
     * Each call registers a new toast listener on the share service before sharing, and shows
     * copy, report and delete options in the share panel.
     */
    private void doShare(Activity activity, String shareUrl, String shareTitle, String description, String imgUrl) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.copyShow = true;
        shareInfo.title = shareTitle;
        shareInfo.description = description;
        shareInfo.pathUrl = shareUrl;
        shareInfo.reportShow = true;
        shareInfo.deleteShow = true;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");

            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).share(activity, shareInfo);
    }

    @Override
    public void onShare(Activity activity, String title, String description, String thumb, String path) {
        // Reorders the library's arguments: path becomes the share URL and thumb the image URL.
        doShare(activity, path, title, description, thumb);
    }
}
