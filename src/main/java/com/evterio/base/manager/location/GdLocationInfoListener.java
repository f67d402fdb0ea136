package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

public interface GdLocationInfoListener {

    /** The location client answered; the info carries its error code (0 is a fix). */
    void onLocationSuccess(AMapLocation info);

    /** The location client could not be started. */
    void onLocationFail(int state);
}
