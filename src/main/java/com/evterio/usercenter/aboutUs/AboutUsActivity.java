package com.evterio.usercenter.aboutUs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.arouter.Router;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AboutUsActivity extends SwipeBackActivity {
    private TextView tv_bottom;
    private TextView tvVersion;
    private TextView appDesc;
    private TextView agreement, secret;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_aboutus_layout);

        // The title bar views come from the inflated layout, so they can only be looked up after
        // setContentView.
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(getColor(R.color.white));
        TextView title = findViewById(R.id.title);
        title.setText("关于我们");

        // The back arrow only finishes the activity; the click is still reported to the analytics
        // helper afterwards.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Order matters: immersive lets content draw under the status bar, setPaddingSmart then
        // pads the title bar so it is not covered, and darkMode switches to dark status icons that
        // stay readable on the white bar.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);

        // initView runs after setContentView because every view it binds must already be inflated.
        initView();

        //是否开启侧滑
        getSwipeBackLayout().setEnabled(false);
    }


    private void initView(){
        tvVersion = findViewById(R.id.tv_about_version);
        tv_bottom = findViewById(R.id.tv_bottom);
        // The version name gets a "v" prefix, so a version name of "1.2.0" shows as "v1.2.0".
        tvVersion.setText("v" + ApplicationUtils.getVersionName(this));
        tv_bottom.setText("copyright©2020 " + OnAirConsts.COMPANY_NAME);
        appDesc = findViewById(R.id.appDesc);
        appDesc.setText("示例县传媒中心是对示例电视频道、报纸、网站、官方微博、官方微信公众号、APP等各类传播平台的整合。我中心依托山西省融媒平台逐步完善“策-采-编-审-发布”流程,充分运用网站内容管理、网络直播、两微一端运营、新闻信息资源汇聚、多渠道分发等功能，通过统一办公，统一指挥调度，统一宣传发动，做到区域媒体平台全覆盖，实现平台、信源、产品、渠道、技术、人才等深度融合。\n");
        agreement = findViewById(R.id.agreement);
        secret = findViewById(R.id.secret);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both links route to the same page; page 1 here and page 2 below select which
                // document that page shows.
                bundle.putInt("page", 1);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
}
