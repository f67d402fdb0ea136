/*
 * Holds the activity it is created with; it exposes no methods to page scripts.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;

/**
 * 网页中 "android" 对象：页面脚本与所在界面之间的桥
 */
public class JavaScriptBridge {

    private final Activity activity;

    public JavaScriptBridge(Activity activity) {
        this.activity = activity;
    }
}
