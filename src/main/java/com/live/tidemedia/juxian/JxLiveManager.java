/*
 * Collects live-room, user, share, media and partner settings in static fields and uses them to
 * open the live screens. Callers chain setters on the instance from getInstance and then call
 * start, or call the static startLiveHome or startJxLiveList directly. start and startLiveHome ask
 * the server through checkIsopen whether the room can be entered. On status 200 it picks a
 * vertical or horizontal activity and copies all stored state into both the intent extras and the
 * AliyunVodPlayerUtils holder. Every field is static, so values stay from one launch to the next
 * until they are overwritten, and the Context passed most recently is the one used for every
 * intent and toast.
 */
package com.live.tidemedia.juxian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customInterface.ShareLiveListener;
import com.live.tidemedia.juxian.util.AliyunVodPlayerUtils;
import com.live.tidemedia.juxian.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public  class  JxLiveManager {
    /**
     * Shared instance, created lazily by getInstance; every builder-style setter returns it so
     * calls can be chained.
     */
    private static  JxLiveManager jxLiveManager;
    /**
     * Sent as the "session" extra on every launch and as the "sessionid" parameter in
     * checkChatUer.
     */
    private static String userSession;
    private static int acttivityId;
    private static String userToken;
    private String ssoAddress;

    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;
    /**
     * Context used to start every activity and show every toast; it is replaced by each call to
     * getInstance, startLiveHome or startJxLiveList.
     */
    private static Context liveactivity;
    private static boolean userAnonymous = true;//是否匿名
    /**
     * A value of 0 means no media item is attached; checkIsopen adds the media extras only when
     * this is nonzero.
     */
    private static int MmediaId;//稿件ID
    private static   String MfocusMedia = "";//焦点图
    private static   String MmediaInfo = "";//概述
    /**
     * Only the seven-argument setLiveHome writes this, so other entry points reuse whatever value
     * it last held.
     */
    private static boolean mneed_seek_play  ;//是否先播放伺候的节目
    /**
     * When true, the launch intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * liveactivity is not an Activity context, for example when opening from a notification.
     */
    public static boolean isPush = false;//点通知进入直播间
    public static boolean isYouZan = false;//有赞
    private static boolean isDebug = true;

    private static String shareTitle;
    private static String shareUrl ;
    private static String shareSummary;
    private static String shareLogo ;


    private static String userID;
    private static String companyID;
    private static String appCode;
    private static int thridParty ;
    private static String packageCode;

    /**
     * Double-checked locking on the class object creates the instance once. The context is stored
     * on every call, even when the instance already exists.
     */
    public static JxLiveManager getInstance(Context activity) {

        if(jxLiveManager == null){
            synchronized (JxLiveManager.class){
                if(jxLiveManager == null){
                    jxLiveManager = new JxLiveManager();
                }
            }
        }

        // Happens outside the lock and on every call, so a later caller's context replaces an
        // earlier one before that earlier caller's request answers.
        liveactivity = activity;
        return jxLiveManager;
    }


    /**
     * Attaches a media item. A nonzero mediaId makes checkIsopen forward mediaId, focusMedia,
     * mediaInfo and a fixed site value.
     */
    public   JxLiveManager setMediaNumber(int mediaId,String mediaInfo,String focusMedia){
        // The fields are static, so writing them through this changes state shared by all callers
        // and not one object's copy.
        this.MmediaId = mediaId ;
        this.MmediaInfo = mediaInfo ;
        this.MfocusMedia = focusMedia ;
        return jxLiveManager;
    }

    /**
     * Stores the room id, the user identity and the seek-play choice for the next start call.
     */
    public  JxLiveManager setLiveHome(int activityID,
                                   String userName, String userAvatar,
                                   String userId, String token, boolean anonymous, boolean need_seek_play ){
        this.acttivityId = activityID;
        this.userToken = token;
        this.liveUserName = userName;
        this.liveUserAvatar = userAvatar;
        this.liveUserId = userId ;
        this.userAnonymous = anonymous;
        this.mneed_seek_play = need_seek_play ;
        return jxLiveManager;
    }

    public   JxLiveManager setShare(String shareurl,
                                          String sharetitle,String sharesummary,String sharelogo){
        //给出要分享的网址 标题 概述
        this.shareUrl=shareurl;
        this.shareLogo = sharelogo ;
        this.shareSummary = sharesummary ;
        this.shareTitle = sharetitle;
        return jxLiveManager;
    }

    /**
     * Same as the seven-argument overload, but leaves mneed_seek_play at its previous value.
     */
    public  JxLiveManager setLiveHome(int activityID,
                                   String userName, String userAvatar,
                                   String userId, String token, boolean anonymous  ){
        this.acttivityId = activityID;
        this.userToken = token;
        this.liveUserName = userName;
        this.liveUserAvatar = userAvatar;
        this.liveUserId = userId ;
        this.userAnonymous = anonymous;
        return jxLiveManager;
    }


    /**
     * Partner identifiers, forwarded unchanged as the extras jxUserID, companyID, appCode,
     * thridParty and packageCode.
     */
    public  JxLiveManager setJxBean( String j_userID,
                                     String j_companyID,String j_appCode,int  j_thridParty,
                                     String j_packageCode){
        this.userID = j_userID;
        this.companyID = j_companyID ;
        this.appCode  = j_appCode ;
        this.thridParty = j_thridParty ;
        this.packageCode = j_packageCode ;
        return jxLiveManager;
    }





    /**
     * Call this after the setters. It enables logging and starts the server check that may open
     * the room.
     */
    public JxLiveManager start(){

        LogUtils.enableLog(true);
        // The request is asynchronous, so start returns before any activity opens or any toast
        // appears.
        checkIsopen();
        return jxLiveManager;
    }


    /**
     * Forwarded only as the "isYouZan" extra of the room intent.
     */
    public JxLiveManager setYouZan(boolean isYouZan){
        this.isYouZan = isYouZan;
        return jxLiveManager;
    }

    public JxLiveManager setDeBug(boolean isDebug){
        this.isDebug = isDebug;
        return jxLiveManager;
    }

    /**
     * Set this before start; it is read only when the launch intent is built.
     */
    public JxLiveManager setPushState(boolean isPush){
        this.isPush = isPush;
        return jxLiveManager;
    }

    /**
     * 跳转至直播间
     * @param context
     * @param activityID
     * @param userName
     * @param userAvatar
     * @param userId
     * @param token
     * @param anonymous
     */
    public  static void  startLiveHome(Context context,int activityID,
                                       String userName,String userAvatar,
                                        String userId,String token,boolean anonymous){
        // Static shortcut that writes the identity fields directly. Share, media and partner
        // fields keep whatever earlier chained calls stored, and they are sent along with the new
        // values.
        acttivityId = activityID;
        userToken = token;
        liveUserName = userName;
        liveUserAvatar = userAvatar;
        liveUserId = userId;
        liveactivity = context;
        userAnonymous = anonymous;
        LogUtils.enableLog(true);

        checkIsopen();
    }

    /**
     * 跳转至直播列表
     * @param context
     * @param company
     * @param userName
     * @param userAvatar
     * @param userId
     * @param token
     */
    public  static void  startJxLiveList(Context context,int company,String userName,
                                         String userAvatar, String userId, String token, boolean anonymous){
        // Opens the list screen at once, with no server check, using the given credentials.
        userToken = token;
        liveUserName = userName;
        liveUserAvatar = userAvatar;
        liveUserId = userId;
        userAnonymous = anonymous;
        liveactivity = context;
        Intent intent = new Intent(liveactivity, JxLiveListActivity.class);
        intent.putExtra("session",userSession);
        intent.putExtra("username",liveUserName);
        intent.putExtra("useravatar",liveUserAvatar);
        intent.putExtra("userid",liveUserId);
        intent.putExtra("token",userToken);
        intent.putExtra("anony",userAnonymous);
        // Here company is an int taken from the caller, while checkIsopen sends it as a String
        // taken from the response.
        intent.putExtra("company",company);
        liveactivity.startActivity(intent);
    }




    /**
     * 检测 直播活动是否打开
     */
    private static void checkIsopen() {
        // The server is expected to answer with message, status, direction and result.id fields.
        RequestParams params = new RequestParams(NetConstant.ACT_CHAT_USER_TOKEN);
        // Concatenating with an empty string turns the values into text; the int room id becomes,
        // for example, "42".
        params.addBodyParameter("token",""+userToken);
        params.addBodyParameter("live_id",""+acttivityId);
        // Asynchronous GET. Each outcome arrives in one of the callbacks below, after start or
        // startLiveHome has already returned.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("是否可以进入界面     "+result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // message is read before status is checked, so a response without a message
                    // field throws here and nothing is shown.
                    String message = jsonObject.getString("message");
                    int status_code = jsonObject.getInt("status");
                    if(status_code == 200){
                        JSONObject object = jsonObject.getJSONObject("result");
                        // Room company id, read from the nested result object and forwarded as a
                        // String extra.
                        String company= object.getString("id");
                        Intent intent;
                        // direction is read from the top-level object, not from result. For
                        // {"status":200,"direction":1,"result":{"id":"7"},"message":"ok"}
                        // VerticalLiveActivity opens with company "7"; any other direction value
                        // opens LibLiveActivity.
                        if(jsonObject.getInt("direction") == 1){//竖屏
                            intent = new Intent(liveactivity,VerticalLiveActivity.class);
                        } else {//横屏
                            intent = new Intent(liveactivity, LibLiveActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        //初始化数据
                        AliyunVodPlayerUtils.get().acttivityId = acttivityId;
                        AliyunVodPlayerUtils.get().userSession = userSession;
                        AliyunVodPlayerUtils.get().liveUserName = liveUserName;
                        AliyunVodPlayerUtils.get().liveUserAvatar = liveUserAvatar;
                        AliyunVodPlayerUtils.get().liveUserId =liveUserId;
                        AliyunVodPlayerUtils.get().userToken=userToken;
                        AliyunVodPlayerUtils.get().userAnonymous=userAnonymous;

                        intent.putExtra("id", acttivityId);
                        intent.putExtra("session",userSession);
                        intent.putExtra("username",liveUserName);
                        intent.putExtra("useravatar",liveUserAvatar);
                        intent.putExtra("userid",liveUserId);
                        intent.putExtra("token",userToken);
                        intent.putExtra("anony",userAnonymous);
                        intent.putExtra("company",company);
                        intent.putExtra("need_seek_play",mneed_seek_play);
                        intent.putExtra("isYouZan",isYouZan );


                        intent.putExtra("shareTitle",shareTitle );
                        intent.putExtra("shareUrl",shareUrl);
                        intent.putExtra("shareSummary",shareSummary );
                        intent.putExtra("shareLogo",shareLogo);
                        intent.putExtra("jxUserID",userID);
                        intent.putExtra("companyID",companyID);
                        intent.putExtra("appCode",appCode);
                        intent.putExtra("thridParty",thridParty);
                        intent.putExtra("packageCode",packageCode);


                        // With the default 0, no media extras are added and the player singleton's
                        // media fields are left as they were.
                        if(MmediaId!=0){
                            AliyunVodPlayerUtils.get().MmediaId = MmediaId;
                            AliyunVodPlayerUtils.get().MfocusMedia = MfocusMedia;
                            AliyunVodPlayerUtils.get().MmediaInfo = MmediaInfo;
                            intent.putExtra("mediaId", MmediaId);
                            intent.putExtra("focusMedia",MfocusMedia);
                            intent.putExtra("mediaInfo",MmediaInfo);
                            intent.putExtra("site", 54 );
                        }
                        if(isPush) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                                 liveactivity.startActivity(intent);
                    } else {
                                // For a non-200 status, for example 403, the server's message is
                                // shown as a long toast and no screen opens.
                                Toast.makeText(liveactivity, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure only shows a generic retry toast; the caller gets no callback.
                Toast.makeText(liveactivity, "网络不稳定，请稍后重试", Toast.LENGTH_LONG).show();
                Log.e("jxLivemanager=====>",""+ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    public static void setOnShareLiveListener(ShareLiveListener shareLiveListener){

    }

    /**
     * 检测进入直播间权限
     */
    private static void checkPermission() {
        // First step of a chain: checkPermission looks up the SSO address, checkChatUer checks the
        // session there, and checkUserInfo opens the room.
        RequestParams params = new RequestParams(NetConstant.ACT_CHAT_SSO);
        params.addBodyParameter("live_id",""+acttivityId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("详细的权限信息     "+result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int status_code = jsonObject.getInt("status");
                    // The status value is read but not compared, so the chain continues whenever
                    // result.sso_address parses.
                    JSONObject object = jsonObject.getJSONObject("result");
                    String address = object.getString("sso_address");
                    checkChatUer(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { }
            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 检测 用户SESSION 登录
     * @param address
     */
    private  static void checkChatUer(String address) {
        // The address comes from the previous response, so the URL of this request is decided by
        // the server.
        RequestParams params = new RequestParams(address);
        params.addBodyParameter("sessionid",userSession);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("详细的权限登录信息     "+result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    LogUtils.e(message);
                    //获取用户
                    checkUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("sso权限      "+ex.toString());
                Log.e("jxLivetoken=====>",""+ex.getMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    /**
     * 获取user信息  和进入房间
     */
    private static void checkUserInfo() {

        // Last step of the chain; it sends only the token.
        RequestParams params = new RequestParams(NetConstant.ACT_CHAT_USER_MSG);
        params.addBodyParameter("token",userToken);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e("详细的用户信息     "+result.toString());
                    // Any successful response opens the horizontal room; the body is only logged.
                    // This intent carries fewer extras than checkIsopen sends (no anony, company,
                    // share or media values).
                    Intent intent = new Intent(liveactivity, LibLiveActivity.class);
                    intent.putExtra("id", acttivityId);
                    intent.putExtra("session",userSession);
                    intent.putExtra("username",liveUserName);
                    intent.putExtra("useravatar",liveUserAvatar);
                    intent.putExtra("userid",liveUserId);
                    intent.putExtra("token",userToken);
                    liveactivity.startActivity(intent);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("sso权限      "+ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) { }
            @Override
            public void onFinished() { }
        });
    }
}
