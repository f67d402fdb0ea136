/*
 * Hosts one ModifyUserInfoFragment in R.id.content, passing it the type and previous value that
 * launch() put into the starting Intent; the activity itself only sets the layout, a white
 * immersive status bar and StatusBarUtil.darkMode.
 */
package com.evterio.usercenter.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class ModifyUserInfoActivity extends BaseActivity
{
    /**
     * Extra keys shared by launch() and onCreate(); both sides must use these same constants or
     * the fragment gets null values.
     */
    public static final String TYPE = "type";
    public static final String PREVALUE = "PREVALUE";

    /**
     * Either argument may be null; it is stored as a null extra and read back as null in
     * onCreate().
     */
    public static void launch(Context context, String type,String preValue) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PREVALUE, preValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_modify_layout);
        setImmersiveStatusBar(false, getColor(R.color.white));
        StatusBarUtil.darkMode(this);
        // Add only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ModifyUserInfoFragment.newInstance(getIntent().getStringExtra(TYPE),getIntent().getStringExtra(PREVALUE))).commit();
        }
    }
}
