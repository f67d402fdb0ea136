/*
 * Turns each ILog call into a POST of JSON to the action-log endpoint. Both public methods go
 * through post(). post() fills in the user id when the caller left it out, converts the info's
 * fields to JSON and adds the action, company id and time. send() posts the result without
 * waiting; the answer or error is only logged.
 */
package com.evterio.base.service.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * Posts each action log as JSON: the info's fields, the action and the time.
 */
public class LogImpl implements ILog {

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_COMMENT = "comment";

    public static String addActionLogUrl() {
        return OnAirConsts.publicUrl() + "api/xy/log/v1/addActionLog" + OnAirConsts.faBuAppCode();
    }

    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        post(ACTION_LOGIN, info);
    }

    @Override
    public void addActionLogByComment(StatisticsInfo info) {
        post(ACTION_COMMENT, info);
    }

    /**
     * Writes the user id into the caller's own info object, so the object keeps it after the call.
     */
    private void post(String action, StatisticsInfo info) {
        if (info.userId == null) {
            // Requires an IUserData service to be registered, as registerDefaults does.
            info.userId = IService.getService(IUserData.class).getUserId();
        }
        // fastjson converts the info's public fields into JSON keys of the same names.
        JSONObject body = (JSONObject) JSON.toJSON(info);
        body.put("action", action);
        body.put("companyId", OnAirConsts.COMPANY_ID);
        // The time is the moment of sending, in milliseconds since the epoch, not when the action
        // happened.
        body.put("time", System.currentTimeMillis());
        send(addActionLogUrl(), body);
    }

    private static void send(String url, JSONObject body) {
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, url, body.toJSONString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("ActionLog", response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        // String.valueOf turns a null message into "null", since Log.e does not
                        // accept a null message.
                        Log.e("ActionLog", String.valueOf(throwable.getMessage()));
                    }
                });
    }
}
