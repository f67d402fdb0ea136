/*
 * Hosts the user profile page. It sets up the status bar with a white color and StatusBarUtil's
 * immersive and dark modes, then places a UserInfoFragment in the content container. Every
 * activity result is passed on to that fragment, because the image picker the fragment opens is
 * started on this activity and reports back here.
 */
package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class UserInfoActivity extends BaseActivity {

    private UserInfoFragment userInfoFragment;

    /**
     * Starts the page with a plain intent; this activity reads no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_userinfo_layout);
        setImmersiveStatusBar(false, getColor(R.color.white));
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
        // On recreation the fragment is looked up by its container id, so results are forwarded to
        // the instance the fragment manager restored rather than to a new, unattached one.
        userInfoFragment = savedInstanceState == null ? UserInfoFragment.newInstance()
                : (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores its own copy, which then gets the picker's result.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, userInfoFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every request code; the fragment acts only on request code 188 with RESULT_OK.
        userInfoFragment.onResult(requestCode, resultCode, data);
    }

}
