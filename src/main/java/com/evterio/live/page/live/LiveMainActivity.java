/*
 * Hosts the live push fragment, created with an empty push address.
 */
package com.evterio.live.page.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 手机直播推流页，承载 LiveMainFragment；推流地址由授权码查询得到，开始时为空。
 */
public class LiveMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start; after recreation the fragment manager restores the
        // existing fragment, so adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LiveMainFragment.newInstance(""))
                    .commit();
        }
    }
}
