/*
 * Starts a live-stream screen for the host app after a login round trip. Builder gathers user,
 * room, credential and display settings, build() copies them into the manager, and start() posts a
 * JSON login request. On a 200 reply the returned user details are saved through LoginUtils, and
 * jxLiveModel picks the path: 1 opens JxSwitchActivity with a JxManagerBean, while 2 copies the
 * reply's token into jxToken and calls checkIsOpen. checkIsOpen asks the server about room jxId
 * and then opens a vertical or landscape player activity. Player data travels both as Intent
 * extras and as fields on the AliyunVodPlayerUtils singleton.
 */
package com.live.tidemedia.juxian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.bean.SdkLoginBean;
import com.live.tidemedia.juxian.bean.SdkResponseBean;
import com.live.tidemedia.juxian.util.AliyunVodPlayerUtils;
import com.live.tidemedia.juxian.util.LogUtils;
import com.live.tidemedia.juxian.util.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Instances come only from Builder.build() because the constructor is private; fields are set once
 * there, and only jxToken is reassigned later.
 */
public class JxLiveNewManager {
    private Context mContext;
    private String thirdUserName;
    private String thirdUserAvatar;//第三方头像
    private String thirdUserId;//第三方id
    /**
     * Builder has no setter for this value, so it is filled from the login reply just before
     * checkIsOpen runs.
     */
    private String jxToken;
    private int jxId;
    private boolean userAnonymous = true;
    /**
     * 0 makes the login reply stop with a prompt, 1 opens the switch screen and 2 opens room jxId;
     * any other value, including the Builder default of 4, ends once the user details are saved.
     */
    private int jxLiveModel;//当前展示直播的类型
    private boolean hiddenTelevision;//是否隐藏电视
    private boolean hiddenRadio;//是否隐藏广播
    private boolean hiddenLive;//是否隐藏直播
    private boolean mneed_seek_play;//视频时移
    /**
     * Zero means no media number, and checkIsOpen then leaves the media fields and extras
     * untouched.
     */
    private int MediaId = 0;// 媒体号
    private String MmediaInfo = ""; // 媒体号对应的信息
    private String MfocusMedia = "";// banner条处显示的广告媒体号
    private boolean isYouZan = false;//是否项目集成有赞;
    private boolean isPush = false;//是否从前台推送进入直播;
    private String userID;
    private String companyID;
    private String appCode ;
    private int thridParty;
    private String packageCode;
    /**
     * Only the login request's error toast depends on this flag; the error toast in checkIsOpen
     * always shows.
     */
    private boolean isDeBug;  //true:显示访问失败提示

    /**
     * Copies all 23 Builder fields one to one; a new Builder field needs a line here too, or it
     * stays at the manager's default.
     */
    private JxLiveNewManager(Builder builder) {
        this.mContext = builder.mContext;
        this.thirdUserName = builder.thirdUserName;
        this.thirdUserAvatar = builder.thirdUserAvatar;
        this.thirdUserId = builder.thirdUserId;
        this.jxToken = builder.jxToken;
        this.jxId = builder.jxId;
        this.userAnonymous = builder.userAnonymous;
        this.jxLiveModel = builder.jxLiveModel;
        this.hiddenTelevision = builder.hiddenTelevision;
        this.hiddenRadio = builder.hiddenRadio;
        this.hiddenLive = builder.hiddenLive;
        this.MediaId = builder.MediaId;
        this.MmediaInfo = builder.MmediaInfo;
        this.MfocusMedia = builder.MfocusMedia;
        this.mneed_seek_play = builder.mneed_seek_play;
        this.isYouZan = builder.isYouZan;
        this.isPush = builder.isPush;
        this.userID = builder.userID;
        this.companyID = builder.companyID;
        this.appCode = builder.appCode;
        this.thridParty = builder.thridParty;
        this.packageCode = builder.packageCode;
        this.isDeBug = builder.isDeBug;
    }



    /**
     * Each setter returns this so calls chain; any setting left out keeps the default on its
     * field, e.g. userAnonymous true and jxLiveModel 4.
     */
    public static class Builder {
        Context mContext;
        String thirdUserName;
        String thirdUserAvatar;//第三方头像
        String thirdUserId;//第三方id
        String jxToken;
        int jxId;
        boolean userAnonymous = true;
        int jxLiveModel = 4;//当前展示直播的类型
        boolean hiddenTelevision;//是否隐藏电视
        boolean hiddenRadio;//是否隐藏广播
        boolean hiddenLive;//是否隐藏直播
        boolean mneed_seek_play;//视频时移
        int MediaId = 0; // 媒体号
        String MmediaInfo = ""; // 媒体号对应的信息
        String MfocusMedia = "";// banner条处显示的广告媒体号
        boolean isYouZan = false;//是否项目集成有赞
        boolean isPush = false;//是否从前台推送进入直播;
        String userID;
        String companyID ;
        String appCode ;
        int thridParty;
        String packageCode;
        boolean isDeBug;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * These three values reach only the room opened by checkIsOpen; the switch screen gets
         * name, photo and id from the login reply instead.
         */
        public Builder setUser(String thirdUserName, String thirdUserAvatar, String thirdUserId) {
            this.thirdUserName = thirdUserName;
            this.thirdUserAvatar = thirdUserAvatar;
            this.thirdUserId = thirdUserId;
            return this;
        }

        /**
         * Must be non-zero when jxLiveModel is 2, otherwise the login reply stops with a toast.
         */
        public Builder setLiveId(int jxId) {
            this.jxId = jxId;
            return this;
        }

        /**
         * Sent in the login request; the non-zero check for mode 1 is made on the company id in
         * the reply, not on this value.
         */
        public Builder setCompanyId(String companyId) {
            this.companyID = companyId;
            return this;
        }

        public Builder setUserAnonymous(boolean userAnonymous) {
            this.userAnonymous = userAnonymous;
            return this;
        }

        public Builder setJxLiveModel(int jxLiveModel) {
            this.jxLiveModel = jxLiveModel;
            return this;
        }

        public Builder hiddenTelevision(boolean hiddenTelevision) {
            this.hiddenTelevision = hiddenTelevision;
            return this;
        }

        public Builder hiddenRadio(boolean hiddenRadio) {
            this.hiddenRadio = hiddenRadio;
            return this;
        }
        public Builder hiddenLive(boolean hiddenLive) {
            this.hiddenLive = hiddenLive;
            return this;
        }
        /**
         * A MediaId of 0 turns the media-number display off whatever the two strings hold.
         */
        public Builder setMediaNumber (int MediaId, String MmediaInfo,  String MfocusMedia){
                this.MediaId = MediaId;
                this.MmediaInfo = MmediaInfo;
                this.MfocusMedia = MfocusMedia;
            return this;
        }
        public Builder setSeekPlay ( boolean mneed_seek_play){
            this.mneed_seek_play = mneed_seek_play;
            return this;
        }
        public Builder setYouZan (boolean isYouZan){
            this.isYouZan = isYouZan;
            return this;
        }
        /**
         * Sets isPush; when true, the room activity is started with FLAG_ACTIVITY_NEW_TASK.
         */
        public Builder setIsPlus (boolean isPush){
            this.isPush = isPush;
            return this;
        }

        public Builder setUserId (String userId){
            this.userID = userId;
            return this;
        }
        public Builder setAppCode (String appCode){
            this.appCode = appCode;
            return this;
        }
        public Builder setThirdParty (int  thridParty){
            this.thridParty = thridParty ;
            return this;
        }
        /**
         * Sent in the login request and also used as the key under which LoginUtils stores the
         * returned user id, photo and name.
         */
        public Builder setPackageCode (String packageCode){
            this.packageCode = packageCode;
            return this;
        }
        public Builder setDeBug (boolean isDeBug){
            this.isDeBug = isDeBug;
            return this;

        }

        public JxLiveNewManager build() {
            return new JxLiveNewManager(this);
        }

    }

    /**
     * Returns at once; the login request runs asynchronously, and every later step, toast or
     * screen launch happens in its callbacks.
     */
    public void start(){
        sdkLoginToC();
    }

    private void sdkLoginToC() {
        // The body holds appCode, companyID, userID, packageCode and thridParty, serialized by
        // Gson into JSON.
        RequestParams params = new RequestParams(NetConstant.SDK_LOGIN_TOC);
        SdkResponseBean  sdkResponseBean =  new SdkResponseBean();
        sdkResponseBean.setAppCode(appCode);
        sdkResponseBean.setCompanyID(companyID);
        sdkResponseBean.setUserID(userID);
        sdkResponseBean.setPackageCode(packageCode);
        sdkResponseBean.setThridParty(thridParty);
        String str = new Gson().toJson(sdkResponseBean);
        params.setAsJsonContent(true);  //设置bodyContent后,数据是在请求体中,而不是在url后面 。   params.getBodyContent() 和 setBodyContent(str)可以取值和设置值
        params.setBodyContent(str);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SdkLoginBean  sdkLoginBean = gson.fromJson(result,SdkLoginBean.class);
                // Any code other than 200 shows the server's msg and stops.
                if (sdkLoginBean.getCode() == 200){
                    JxManagerBean jxManagerBean = new JxManagerBean();
                    jxManagerBean.setJxCompanyId(sdkLoginBean.getData().getCompanyId());
                    jxManagerBean.setThirdUserName(sdkLoginBean.getData().getName());
                    jxManagerBean.setThirdUserAvater(sdkLoginBean.getData().getPhoto());
                    // Appending "" turns the returned user id into a string, e.g. 42 becomes "42".
                    jxManagerBean.setThireUserId(sdkLoginBean.getData().getUserId()+"" );
                    jxManagerBean.setJxToken(sdkLoginBean.getData().getToken());
                    jxManagerBean.setUserAnonymous(userAnonymous);
                    jxManagerBean.setHiddenLive(hiddenLive);
                    jxManagerBean.setHiddenTelevision(hiddenTelevision);
                    jxManagerBean.setHiddenRadio(hiddenRadio);

                    // User details are stored before the token and mode checks, so they are saved
                    // even when a later check stops the flow.
                    LoginUtils.setJxUserId(mContext,packageCode,sdkLoginBean.getData().getUserId()+"");
                    LoginUtils.setJxUserAvatar(mContext,packageCode,sdkLoginBean.getData().getPhoto());
                    LoginUtils.setJxUserName(mContext,packageCode,sdkLoginBean.getData().getName());
                    // An empty or null token ends the flow with a toast before the mode is looked
                    // at.
                    if (TextUtils.isEmpty(jxManagerBean.getJxToken())) {
                        Toast.makeText(mContext, "Token为空!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (jxLiveModel == 0) {
                        Toast.makeText(mContext, "请设置直播类型:jxLiveModel", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (jxLiveModel == 2) {
                        //开启直播
                        if (jxId == 0) {
                            Toast.makeText(mContext, "直播ID为空!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // checkIsOpen reads the field, not the bean, so the token has to be copied
                        // here first; without it the request would carry whatever the Builder
                        // held.
                        jxToken = jxManagerBean.getJxToken();
                        checkIsOpen();
                    } else if (jxLiveModel == 1) {
                        if (jxManagerBean.getJxCompanyId() == 0) {
                            Toast.makeText(mContext, "企业ID为空!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        //开启直播切换界面
                        Intent intent = new Intent(mContext, JxSwitchActivity.class);
                        // The bean carries the reply's user data plus the three hidden flags and
                        // userAnonymous; JxSwitchActivity reads it back with getSerializableExtra.
                        intent.putExtra("bean", jxManagerBean);
                        mContext.startActivity(intent);
                    }
                }else {
                    Toast.makeText(mContext, sdkLoginBean.getMsg(),
                            Toast.LENGTH_LONG).show();
                }



            }



            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Without debug mode, a failed login shows nothing to the user.
                if (isDeBug)
                Toast.makeText(mContext, "访问失败:" + ex.getMessage(),
                        Toast.LENGTH_LONG).show();



            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Asks the server whether live room jxId can be entered with jxToken, and opens the room on
     * status 200. The token is the one from the login reply; the user fields come from the
     * Builder.
     */
    private void checkIsOpen() {
        RequestParams params = new RequestParams(NetConstant.ACT_CHAT_USER_TOKEN);

        // Both values are sent as strings through concatenation, so a jxId of 15 goes out as "15".
        params.addBodyParameter("token", jxToken + "");
        params.addBodyParameter("live_id", jxId + "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("是否可以进入界面     " + result.toString());
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below only prints the trace, so neither a screen nor a toast appears.
                    int status = object.getInt("status");
                    String msg = object.getString("message");

                    if (status == 200) {
                        //开启直播
                        JSONObject jsonObject = object.getJSONObject("result");
                        // The id inside the reply's result object is passed on as the "company"
                        // extra.
                        String company = jsonObject.getString("id");

                        Intent intent = null;
                        // direction is read from the top-level object rather than from result; 1
                        // selects VerticalLiveActivity and any other value selects
                        // LibLiveActivity.
                        if (object.getInt("direction") == 1) {//是竖屏
                            intent = new Intent(mContext, VerticalLiveActivity.class);
                        } else {
                            intent = new Intent(mContext, LibLiveActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        // The player data goes both to the AliyunVodPlayerUtils singleton and to
                        // the Intent extras below, so a value added to one route should be added
                        // to the other as well.
                        AliyunVodPlayerUtils.get().acttivityId = jxId;
                        AliyunVodPlayerUtils.get().liveUserName = thirdUserName;
                        AliyunVodPlayerUtils.get().liveUserAvatar = thirdUserAvatar;
                        AliyunVodPlayerUtils.get().liveUserId = thirdUserId;
                        AliyunVodPlayerUtils.get().userToken = jxToken;
                        AliyunVodPlayerUtils.get().userAnonymous = userAnonymous;
                        intent.putExtra("id", jxId);
                        intent.putExtra("username", thirdUserName);
                        intent.putExtra("useravatar", thirdUserAvatar);
                        intent.putExtra("userid", thirdUserId);
                        intent.putExtra("token", jxToken);
                        intent.putExtra("anony", userAnonymous);
                        intent.putExtra("company", company);
                        intent.putExtra("need_seek_play", mneed_seek_play);
                        intent.putExtra("isYouZan", isYouZan);

                        // 判断是否显示媒体号
                        if (MediaId != 0){
                               AliyunVodPlayerUtils.get().MmediaId = MediaId;
                               AliyunVodPlayerUtils.get().MfocusMedia = MfocusMedia;
                               AliyunVodPlayerUtils.get().MmediaInfo = MmediaInfo;

                               intent.putExtra("mediaId",MediaId);
                               intent.putExtra("focusMedia",MfocusMedia);
                               intent.putExtra("mediaInfo",MmediaInfo);
                               intent.putExtra("site",54);
                        }
                        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                        // Context that is not an Activity, and Android refuses such a launch
                        // without it.
                        if (isPush){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                    } else {
                        // A status other than 200 shows the server's message instead of opening a
                        // room.
                        Toast.makeText(mContext, msg,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the login request, this error toast does not depend on isDeBug.
                Toast.makeText(mContext, "网络不稳定，请稍后重试",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Passes jxId as the "company" extra, along with the Builder's user fields and the current
     * jxToken.
     */
    private void startLiveList() {
        Intent intent = new Intent(mContext, JxLiveListActivity.class);
        intent.putExtra("username", thirdUserName);
        intent.putExtra("useravatar", thirdUserAvatar);
        intent.putExtra("userid", thirdUserId);
        intent.putExtra("token", jxToken);
        intent.putExtra("anony", userAnonymous);
        intent.putExtra("company", jxId);
        mContext.startActivity(intent);
    }


}
