/*
 * Hosts a JxCanSwitchFragment for the JxManagerBean passed in the "bean" extra, with swipe-back
 * turned off.
 */
package com.live.tidemedia.juxian;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.ui.BaseActivity;

public class JxSwitchActivity extends BaseActivity {

    private JxManagerBean jxManagerBean;
    private JxCanSwitchFragment jxCanSwitchFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_switch);
        mSwipeBackHelper.setSwipeBackEnable(false);
        // Null when the activity was started without a "bean" extra, and that null is handed on to
        // the fragment.
        jxManagerBean = (JxManagerBean) getIntent().getSerializableExtra("bean");
        initLiveListFragment();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,jxCanSwitchFragment).commit();
        }
    }

    private void initLiveListFragment() {
        // A new fragment instance is built on every onCreate, recreation included, but it is only
        // added when there is no saved state.
        jxCanSwitchFragment = JxCanSwitchFragment.getInstance(jxManagerBean,2);
    }
}
