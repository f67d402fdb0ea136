/*
 * Reads the login state from the IUserData service on each resume and each page show, and fills
 * the head image and nickname from it. One click handler routes the four rows by view id; the user
 * row checks login again at tap time to choose between profile and login.
 */
package com.evterio.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.history.HistoryActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;

/**
 * The mine tab: the user's head and nickname when logged in (a tap opens the profile), else a
 * login entry; rows open the browsing history, about us and the live push screen.
 */
public class MineFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * The live screen is named by a string rather than a class reference, so this module has no
     * compile-time reference to that class.
     */
    private static final String LIVE_PUSH_ACTIVITY = "com.evterio.live.page.live.LiveMainActivity";

    private ImageView head;
    private TextView nickname;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uc_fragment_mine, container, false);
        head = rootView.findViewById(R.id.head);
        nickname = rootView.findViewById(R.id.nickname);
        rootView.findViewById(R.id.user_layout).setOnClickListener(this);
        rootView.findViewById(R.id.history_layout).setOnClickListener(this);
        rootView.findViewById(R.id.about_layout).setOnClickListener(this);
        rootView.findViewById(R.id.live_layout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when the login or profile screen closes, so the tab shows the current user.
        refreshUser();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        refreshUser();
    }

    private void refreshUser() {
        // Returns early when onCreateView has not yet bound the views, since there is nothing to
        // fill.
        if (nickname == null) {
            return;
        }
        IUserData userData = IService.getService(IUserData.class);
        if (userData.isLogined()) {
            nickname.setText(userData.getNickName());
            // ImageBinder is given the head URL with user_head as the fallback drawable.
            ImageBinder.bind(head, userData.getUserHead(), R.drawable.user_head);
        } else {
            nickname.setText("点击登录");
            // Resets the head to the default, so a previous user's picture does not stay after
            // logout.
            head.setImageResource(R.drawable.user_head);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_layout) {
            // Checked at tap time rather than cached, so a login or logout since the last refresh
            // is honoured.
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (id == R.id.history_layout) {
            HistoryActivity.launch(getActivity());
        } else if (id == R.id.about_layout) {
            AboutUsActivity.launch(getActivity());
        } else if (id == R.id.live_layout) {
            startActivity(new Intent().setClassName(getActivity(), LIVE_PUSH_ACTIVITY));
        }
    }
}
