package com.evterio.base.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the screens of other modules by their class names, so the shared layer needs none of them
 * at compile time.
 */
public class Router {

    private static final String LOGIN_ACTIVITY = "com.evterio.usercenter.login.LoginActivity";
    private static final String NEWS_DETAIL_ACTIVITY = "com.evterio.news.page.newsdetail.NewsDetailActivity";
    private static final String UGC_ACTIVITY = "com.evterio.usercenter.ugc.UgcCommonActivity";

    public static void launchLoginActivity(Context context) {
        context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY));
    }

    /** A news or media-number article; bundle holds "DOC_ID". */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean isPush) {
        launchDetail(context, bundle.getString("DOC_ID"), "news");
    }

    /** A short video; bundle holds "DOC_ID". */
    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean isPush) {
        launchDetail(context, bundle.getString("DOC_ID"), "video");
    }

    /** A live; bundle holds "LIVE_ID". */
    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        launchDetail(context, bundle.getString("LIVE_ID"), "live");
    }

    /** The post screen; bundle holds its extras (circle posts: "type" 2, "id" the circle id). */
    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        Intent intent = new Intent().setClassName(context, UGC_ACTIVITY);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private static void launchDetail(Context context, String id, String type) {
        Intent intent = new Intent().setClassName(context, NEWS_DETAIL_ACTIVITY);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
