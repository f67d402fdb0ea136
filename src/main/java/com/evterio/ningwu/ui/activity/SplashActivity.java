/*
 * Shows the launch screen while fetching the remote app configuration, storing its colours,
 * comment mode, logo and share settings and choosing a welcome image, then opens HomeActivity.
 * Every display branch posts one shared runnable with a delay, and the skip button, a tapped
 * welcome link or that runnable all end in finishSelf. Alongside this, when storage and location
 * permissions are granted, a location lookup feeds a login statistics log. When the permissions or
 * the location are missing, that log is sent with empty place fields. The saved title font size is
 * read from preferences and handed to RippleApi on each launch.
 */
package com.evterio.ningwu.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.ConfigModel;
import com.evterio.lingchuan.model.ConfigResult;
import com.evterio.lingchuan.model.WelcomeModel;
import com.evterio.lingchuan.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {

    /**
     * Made visible by configWelcome whenever the config carries a welcome page; tapping it goes
     * straight to HomeActivity.
     */
    private TextView skip;
    /**
     * Shows either the bundled welcome drawable or the configured welcome image, and becomes
     * clickable when that image has a link.
     */
    private ImageView adImage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_splash_layout);
        // The config request starts before skip and adImage are looked up below, and its callbacks
        // use both, so they rely on findViewById having run before a response is handled.
        queryConfig();
        /**
         * 用户设置本地字体大小
         */
        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        // Falls back to 17 when no font size has been saved.
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17);
        RippleApi.getInstance().setCurrentFontSize(fontSize);
        addListener();
        checkAllPermission();

    }

    /**
     * 进入app时校验所有必要权限
     */
    private void checkAllPermission() {
        // All four permissions must be granted; missing any one skips the location lookup.
        boolean hasPermissions = EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!hasPermissions) {
            // Without the permissions the log is still attempted, with empty province, city and
            // district.
            loginUploadLog("", "", "");
        } else {
            getLocationStr();
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getApplicationContext(), new MyGdlocationListener());
    }

    public class MyGdlocationListener implements GdLocationInfoListener {

        @Override
        public void onLocationSuccess(AMapLocation info) {
            // Only a successful fix carries real place names; a permission error sends empty
            // fields, and any other error code or a null info sends no log at all.
            if (info != null && info.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                loginUploadLog(info.getProvince(), info.getCity(), info.getDistrict());
            } else if (info != null && info.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                loginUploadLog("", "", "");
            }
        }

        @Override
        public void onLocationFail(int state) {

            loginUploadLog("", "", "");
        }
    }

    /**
     * Returns at once for a logged-out user, so no log entry is built.
     */
    private void loginUploadLog(String province, String city, String district) {
        if (!IService.getService(IUserData.class).isLogined()) {
            return;
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.provice = province;
        statisticsInfo.city = city;
        statisticsInfo.district = district;
        IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
    }

    /**
     * 请求APP配置
     */
    private void queryConfig() {
        // The callback handles three outcomes: a non-empty body parsed into config, an empty body,
        // and a request error; the last two show the bundled welcome drawable and leave after 2000
        // ms.
        DefaultHttpManager.getInstance().callForStringData(DefaultHttpManager.GET, Api.queryConfig(), null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "queryConfig:  " + data);
                        if (!TextUtils.isEmpty(data)) {
                            // Parsing runs on the io scheduler and the result is delivered on the
                            // main thread, because the consumer changes views and sets click
                            // listeners.
                            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                                emitter.onNext(data);
                            })
                                .map(new Function<String, ConfigResult>() {
                                    @Override
                                    public ConfigResult apply(String s) throws Exception {
                                        return JSON.parseObject(s, ConfigResult.class);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ConfigResult>() {
                                    @Override
                                    public void accept(ConfigResult result) throws Exception {
                                        // A non-zero code or missing data skips every preference
                                        // write and only schedules the 2000 ms exit, without
                                        // setting any image on adImage.
                                        if (result != null && result.getCode() == 0 && result.getData() != null) {
                                            SpManager.getInstance().set("APP_MAIN_COLOR_KEY", result.getData().getColor());
                                            // The tab highlight colour comes from the navigation
                                            // bar when present, otherwise from the main colour, so
                                            // within this branch both keys are written together.
                                            SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY",
                                                        result.getData().getNavigationBar() == null ?
                                                                result.getData().getColor() : result.getData().getNavigationBar().getColor());
                                            //设置评论类型
                                            String commentType = (result.getData().getComment() == null ? "1" : result.getData().getComment().getState());
                                            // State "1", or no comment block at all, turns
                                            // comments off ("no"); any other state, e.g. "0",
                                            // turns them on ("yes").
                                            if ("1".equals(commentType)) {
                                                RippleApi.getInstance().setCommentType("no");
                                            } else {
                                                RippleApi.getInstance().setCommentType("yes");
                                            }
                                            // On this path configWelcome is what schedules the
                                            // exit, so without this call only the skip button
                                            // would leave the splash.
                                            configWelcome(result.getData().getWelcomePage());
                                            if (result.getData().getLogo() != null ) {
                                                // Logo settings are written only when the config has
                                                // a logo block; otherwise earlier stored values
                                                // stay.
                                                SpManager.getInstance().setCommit("NEWS_TOP_LOGO_SHOW", result.getData().getLogo().getShow());
                                                SpManager.getInstance().setCommit("TOP_LOGO", result.getData().getLogo().getImgUrl());
                                            }
                                            if (result.getData().getShare() != null) {
                                                ConfigModel.ShareBean shareBean = result.getData().getShare();
                                                if (shareBean != null) {
                                                    SpManager.getInstance().set("SHARE_TITLE_SWITCH", shareBean.getShareTitleSwitch());
                                                    SpManager.getInstance().set("SHARE_TITLE", shareBean.getShareTitle());
                                                    SpManager.getInstance().set("SHARE_DESC_SWITCH", shareBean.getShareDescSwitch());
                                                    SpManager.getInstance().set("SHARE_DESC", shareBean.getShareDesc());
                                                    SpManager.getInstance().set("SHARE_URL_SWITCH", shareBean.getShareUrlSwitch());
                                                    SpManager.getInstance().set("SHARE_URL", shareBean.getShareUrl());
                                                }
                                            }
                                            //设置其他配置
                                            if (!TextUtils.isEmpty(result.getData().getBaseMap())) {
                                                // The base map is passed to
                                                // ImageBinder.loadGetDrawable with adImage's context
                                                // and is not set on adImage here.
                                                ImageBinder.loadGetDrawable(adImage.getContext(), result.getData().getBaseMap());
                                            }
                                        } else {
                                            HandlerUtils.postDelay(runnable, 2000);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A body that does not parse falls back like a failed request.
                                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                                        adImage.setImageResource(R.drawable.welcome);
                                        HandlerUtils.postDelay(runnable, 2000);
                                    }
                                });
                            } else {
                                adImage.setImageResource(R.drawable.welcome);
                                HandlerUtils.postDelay(runnable, 2000);
                            }
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            Log.e("TAG", String.valueOf(throwable.getMessage()));
                            throwable.printStackTrace();
                            adImage.setImageResource(R.drawable.welcome);
                            HandlerUtils.postDelay(runnable, 2000);
                        }
                    });

    }


    /**
     * Every display path posts this runnable after a delay, so the splash always ends in
     * HomeActivity even when config fails or is empty, unless the user has left it already.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // isFinishing stops a second HomeActivity launch when the skip button or a welcome
            // link already called finishSelf before the delay ran out.
            if (!isFinishing()) {
                finishSelf(null);
            }
        }
    };
    /**
     * Each branch posts the shared exit runnable once: a null page, or show other than "1", uses
     * 2000 ms with the bundled drawable, while show "1" uses the configured display time.
     */
    private void configWelcome(WelcomeModel welcomePage) {
        if (welcomePage == null) {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
            return;
        }
        String show = welcomePage.getShow();
        // Skip appears for any non-null welcome page, including when show is not "1".
        skip.setVisibility(View.VISIBLE);
        if ("1".equals(show)) {
            String imgUrl = "";
            String linkUrl = "";
            // Only the first image and its link are used; an empty or missing list leaves both as
            // empty strings.
            List<WelcomeModel.ImgsBean> imgList = welcomePage.getImgs();
            if (imgList != null && imgList.size() > 0) {
                imgUrl = imgList.get(0).getImgUrl();
                linkUrl = imgList.get(0).getLink();
            }
            // A GIF URL is stretched with FIT_XY and loaded as an animation; anything else,
            // including an empty URL, goes to ImageBinder.bind with CENTER_CROP.
            if (!TextUtils.isEmpty(imgUrl) && UrlUtils.isGif(imgUrl)) {
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageBinder.bindGifFromNet(adImage, imgUrl, 0);
            } else {
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bind(adImage, imgUrl, 0);
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                String finalLinkUrl = linkUrl;
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The bundle carries TYPE 0 and the link to HomeActivity instead of
                        // opening the link here.
                        bundle.putInt("TYPE", 0);
                        bundle.putString("LINK_URL", finalLinkUrl);
                        finishSelf(bundle);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
            // The display time is in seconds, e.g. "3" gives a 3000 ms delay; a missing or
            // non-numeric one gives 2 seconds.
            int time;
            try {
                time = Integer.valueOf(welcomePage.getDisplayTime());
            } catch (NumberFormatException e) {
                time = 2;
            }
            // For example, "5" delays 5000 ms; the skip button and a linked image can still leave
            // earlier.
            HandlerUtils.postDelay(runnable, time * 1000);
        } else {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
        }
    }

    /**
     * 点击跳过展示解析
     */
    private void addListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finishSelf(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Passes the bundle through (null for skip and timeout, the link bundle for a tapped welcome
     * image), then finishes so back navigation does not return to the splash.
     */
    private void finishSelf(Bundle bundle) {
        HomeActivity.launch(this, bundle);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every branch posts this same runnable instance, so one call with it reaches whichever
        // delay was posted.
        HandlerUtils.clearRunnable(runnable);
    }
}
