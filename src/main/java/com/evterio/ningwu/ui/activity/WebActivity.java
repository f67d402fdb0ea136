/*
 * Hosts one WebViewFragment loading the LINK_URL extra, forwards activity results into it through
 * HomeActivity.handOnResult, and turns the back key into a BackPressedEvent on the default
 * EventBus.
 */
package com.evterio.ningwu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.lingchuan.R;
import com.evterio.news.page.htmlcontent.BackPressedEvent;
import com.evterio.news.page.htmlcontent.WebViewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页：在 WebViewFragment 中打开 LINK_URL（欢迎页广告链接）
 */
public class WebActivity extends AppCompatActivity {

    public static void launch(Context context, String linkUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("LINK_URL", linkUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_web_layout);
        // commitAllowingStateLoss does not throw if the activity state has already been saved when
        // the commit runs.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.webContent, WebViewFragment.newInstance(getIntent().getStringExtra("LINK_URL")))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reuses the home screen's tree walk so a file-chooser result reaches the WebViewFragment
        // hosted here.
        HomeActivity.handOnResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed is never called, so this activity closes only if a subscriber to the
     * event finishes it.
     */
    @Override
    public void onBackPressed() {
        // 网页能后退时后退，否则 WebViewFragment 关闭本页
        EventBus.getDefault().post(new BackPressedEvent());
    }
}
