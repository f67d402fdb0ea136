/*
 * Builds the push-URL query address and sends the authorization code as a GET parameter, passing
 * the response string to the caller's callback.
 */
package com.evterio.live.page.live;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

import java.util.HashMap;
import java.util.Map;

/**
 * 按授权码查询推流地址，返回 {"code":0,"data":{"virtualUrl":"rtmp://..."}}，失败时 code 非 0 并带 message。
 */
public class QueryRtmpApi {

    public static String queryPushUrlByCode() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/queryPushUrlByCode" + OnAirConsts.faBuAppCode();
    }

    /**
     * Each call sends one request, and the callback receives the response as a string, leaving
     * extraction of the code and URL to the caller.
     */
    public void queryRtmp(String code, DefaultHttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        DefaultHttpManager.getInstance().callForStringData(DefaultHttpManager.GET, queryPushUrlByCode(), params, callback);
    }
}
