/*
 * Runs a one-shot AMap location request with address lookup. The client it creates is stopped and
 * destroyed as soon as it answers. Any answer, error or not, goes to onLocationSuccess; only a
 * failure to set up or start the client goes to onLocationFail.
 */
package com.evterio.base.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location lookups over the AMap (高德) location client.
 */
public class LocationManager {

    public static final int STATE_CLIENT_FAILED = -1;

    public static void getGDLocationInfo(Context context, final GdLocationInfoListener listener) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Once-location mode makes the client deliver a single result instead of repeating
            // updates.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // The client is released before the listener runs, so each call yields at most
                    // one callback and leaves no client running.
                    client.stopLocation();
                    client.onDestroy();
                    if (listener != null) {
                        // This is reached for failed lookups too; the listener must check the
                        // location's error code.
                        listener.onLocationSuccess(aMapLocation);
                    }
                }
            });
            client.startLocation();
        } catch (Exception e) {
            // An exception while creating, configuring or starting the client reports
            // STATE_CLIENT_FAILED (-1); a null listener just makes the failure silent.
            if (listener != null) {
                listener.onLocationFail(STATE_CLIENT_FAILED);
            }
        }
    }
}
