package com.evterio.base.umeng.analytics;

import android.util.Log;

/**
 * Account events for the analytics service. No analytics SDK is linked into this build, so the
 * events are written to the log.
 */
public class UMengAnalyticsApi {

    /** The user signed out: later events are no longer tied to the account. */
    public static void onProfileSignOff() {
        Log.i("Analytics", "profile sign off");
    }
}
