/*
 * Sends two media-account requests, one for details and one for following, from a single shared
 * instance configured by chained setters, then hands the parsed MediaInfoBean to a registered
 * listener. Callers get the instance from Builder and set the id, session and optionally the site,
 * the two request URLs and the listener before calling getCompany or CompanyWatch. Because the
 * instance is static, these values persist between callers until they are overwritten. isFastClick
 * is a separate static debounce helper.
 */
package com.live.tidemedia.juxian.util;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.bean.MediaInfoBean;
import com.live.tidemedia.juxian.impl.MediaNumberListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MediaNumberUtils {
    private static MediaNumberUtils mediaNumberUtils;
    /**
     * Time of the previous isFastClick call in milliseconds; it starts at 0, so the first call
     * never counts as fast.
     */
    private static long lastClickTime;
    private MediaNumberListener mediaNumberListener;
    private int mediaId;
    private int site;
    private String session;
    private String mediaInfo;
    private String focusMedia;
    MediaInfoBean mediaInfoBean;

    private static final int MIN_CLICK_DELAY_TIME = 500;
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        LogUtils.e("curClickTime  "+curClickTime);
        LogUtils.e("curClickTime  "+lastClickTime);
        // Example: the last call was at 10000 ms and this one at 10300 ms, so the gap of 300 is
        // under 500, flag is false and a fast click is reported; the time is recorded either way,
        // so rapid taps keep extending the window.
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return !flag;
    }

    public static MediaNumberUtils Builder() {
        if (mediaNumberUtils == null) {
            // The lock and the second null check stop two threads that both saw null on first use
            // from constructing two instances.
            synchronized (MediaNumberUtils.class) {
                if (mediaNumberUtils == null) {
                    mediaNumberUtils = new MediaNumberUtils();
                }
            }
        }
        return mediaNumberUtils;
    }

    /**
     * 设置请求内容
     *
     * @param mediaId
     * @param session
     * @return
     */
    public MediaNumberUtils setParameter( int mediaId, String session) {
        // Leaves site unchanged: 0 on a fresh instance, or whatever an earlier three-argument call
        // set.
        this.mediaId = mediaId;
        this.session = session;
        return mediaNumberUtils;
    }
    public MediaNumberUtils setParameter( int mediaId, int site,String session) {
        this.mediaId = mediaId;
        this.site = site;
        this.session = session;
        return mediaNumberUtils;
    }

    /**
     * 设置媒体号详细信息的请求地址
     *
     * @param mediaInfo
     * @return
     */
    public MediaNumberUtils setMediaInfoPath(String mediaInfo) {
        this.mediaInfo = mediaInfo;
        return mediaNumberUtils;
    }

    /**
     * 设置媒体号关注请求地址
     *
     * @param focusMedia
     * @return
     */
    public MediaNumberUtils setFocusPath(String focusMedia) {
        this.focusMedia = focusMedia;
        return mediaNumberUtils;
    }

    /**
     * 获取企业号的信息
     */

    public void getCompany() {
        // Requires setMediaInfoPath first, since mediaInfo is the request URL; string
        // concatenation turns a null session into the text "null".
        RequestParams params = new RequestParams(mediaInfo);
        params.addBodyParameter("bewatchuserid", "" + mediaId);
        params.addBodyParameter("session", "" + session);
        params.addBodyParameter("site", "" + site);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取到媒体号信息        "+result.toString());
                Gson gson = new Gson();
                // Stored in the shared field, which CompanyWatch also overwrites, so the field
                // holds the reply of whichever request finished last.
                mediaInfoBean = gson.fromJson(result, MediaInfoBean.class);
                if (mediaNumberListener != null) {
                    mediaNumberListener.getDataSuccess(mediaInfoBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the listener receives no call.
                LogUtils.e("获取到媒体号信息失败        ");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 设置媒体号回调
     *
     * @param mediaNumberListener
     */
    public void setMediaNumberListener(MediaNumberListener mediaNumberListener) {
        this.mediaNumberListener = mediaNumberListener;
    }

    /**
     * 请求企业号关注
     */

    public void CompanyWatch() {
        // Sends the same three parameters as getCompany, but to the focusMedia URL, and passes the
        // reply to companySuccess instead of getDataSuccess.
        RequestParams params = new RequestParams(focusMedia);
        params.addBodyParameter("bewatchuserid", "" + mediaId);
        params.addBodyParameter("session", "" + session);
        params.addBodyParameter("site", "" + site);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("媒体号关注        "+result.toString());
                Gson gson = new Gson();
                mediaInfoBean = gson.fromJson(result, MediaInfoBean.class);
                if (mediaNumberListener != null) {
                    mediaNumberListener.companySuccess(mediaInfoBean);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("媒体号关注        ");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
