/*
 * Full-screen host with a white immersive status bar and dark status icons. launch starts it from
 * any Context. onCreate puts a HistoryFragment titled "浏览历史" with the all-types value into
 * R.id.content.
 */
package com.evterio.usercenter.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

/**
 * Hosts the browsing history list (HistoryFragment) in R.id.content.
 */
public class HistoryActivity extends BaseActivity {

    /** The history request's type: every kind of content the user has viewed. */
    private static final String TYPE_ALL = "";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_history);
        setImmersiveStatusBar(false, getColor(R.color.white));
        StatusBarUtil.darkMode(this);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the one it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, HistoryFragment.newInstance("浏览历史", TYPE_ALL)).commit();
        }
    }
}
