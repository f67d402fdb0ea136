/*
 * Tracks one channel view at a time for the channel-log endpoint. start() records the channel with
 * its wall-clock start time and a monotonic start. stop() posts the channel's fields plus
 * startTime and stayTime, then forgets it. Both methods are synchronized so they see the same
 * state from any thread.
 */
package com.evterio.base.service.log.channel;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.log.StatisticsInfo;

/**
 * Keeps the channel shown since start(); stop() posts it with the stay in milliseconds.
 */
public class ChannelReportImpl implements IChannelReport {

    private StatisticsInfo current;
    /**
     * Wall-clock start, sent as is so the server knows when the view began.
     */
    private long startTime;
    /**
     * Monotonic start used only for the duration, so a change of the device clock does not distort
     * stayTime.
     */
    private long startElapsed;

    public static String channelReportUrl() {
        return OnAirConsts.publicUrl() + "api/xy/log/v1/addChannelLog" + OnAirConsts.faBuAppCode();
    }

    @Override
    public synchronized void start(StatisticsInfo info) {
        // Replaces any channel still being tracked, without posting it.
        current = info;
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void stop() {
        // stop() without a prior start(), or a second stop(), posts nothing.
        if (current == null) {
            return;
        }
        JSONObject body = (JSONObject) JSON.toJSON(current);
        body.put("startTime", startTime);
        // E.g. start at elapsed 10 000 ms and stop at 13 500 ms gives stayTime 3500.
        body.put("stayTime", SystemClock.elapsedRealtime() - startElapsed);
        // Cleared before the post, so a repeated stop() cannot send the same view twice.
        current = null;
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, channelReportUrl(),
                body.toJSONString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("ChannelReport", response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("ChannelReport", String.valueOf(throwable.getMessage()));
                    }
                });
    }
}
