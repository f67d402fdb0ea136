/*
 * Helpers for the live screen's WebView panel: they set up the view's settings, load the page for
 * a chosen menu entry, run script, tear the view down and set a menu title with its icon.
 * startMenu matches a menu by name, loads its URL and then shows the container layout.
 * destroyWebView empties and detaches a view before destroying it.
 */
package com.live.tidemedia.juxian.util.liveutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.InfoBean;
import com.live.tidemedia.juxian.util.Utils;

import java.util.List;

public class LiveUtils {
    private static String aname = "";

    public static void initWebView(Activity context, LinearLayout Alay, WebView web) {
        // When no WebView is passed, a full-size one is created and added to Alay. Only this local
        // copy is configured; the caller's reference is not updated.
        if (web == null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            web = new WebView(context);
            web.setLayoutParams(param);
            Alay.addView(web);
        }
        WebSettings s = web.getSettings();
        //设置缩放
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setLoadsImagesAutomatically(true);
        // Script must be enabled for the LiveData interface and for evaluateJavascript in loadUrl
        // to work.
        s.setJavaScriptEnabled(true);
        s.setSupportMultipleWindows(true);
        s.setBuiltInZoomControls(false);
    }

    public static void startMenu(String aname, List<InfoBean.Menu> menus, int id, WebView web, LinearLayout Alay) {
        String url = "";
        int typeid = 0;
        // The first menu whose name equals aname is loaded. Content type 1 gets a query appended;
        // e.g. "page" with id 7 loads "page?id=7&type=1". If no name matches, nothing loads, but
        // Alay is still made visible.
        for (int k = 0; k < menus.size(); k++) {
            typeid = menus.get(k).getContent_type();
            url = menus.get(k).getUrl();
            if (aname.equals(menus.get(k).getName())) {
                if (typeid == 1) {
                    web.loadUrl(url + "?id=" + id + "&type=" + 1);
                } else {
                    web.loadUrl(url);
                }
                break;
            }
        }
        Alay.setVisibility(View.VISIBLE);
    }

    public static void destroyWebView(WebView mAWebView) {

        if (mAWebView != null) {
            // An empty page and cleared history drop the current content before removal. The view
            // must have a parent, since getParent is cast and used without a check.
            mAWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mAWebView.clearHistory();
            ((ViewGroup) mAWebView.getParent()).removeView(mAWebView);
            mAWebView.destroy();
        }
    }

    public static void loadUrl(WebView aWebView, String value) {
        // From API 19 the script runs through evaluateJavascript with no result callback; older
        // versions hand the same string to loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            aWebView.evaluateJavascript(value, null);
        } else {
            aWebView.loadUrl(value);
        }
    }

    public static void setTitleDrawable(Context context, int typeid, String aname, TextView aGc) {
        Drawable drawable = null;
        // The name 报名 takes precedence over the type id. Types 10, 9, 7, 4 and 8 map to fixed
        // icons, and any other type clears the icon.
        if (aname.equals("报名")) {
            drawable = context.getResources().getDrawable(R.mipmap.baoming_s);
        } else if (typeid == 10) {
            drawable = context.getResources().getDrawable(R.mipmap.jinbi2);
        } else if (typeid == 9) {
            drawable = context.getResources().getDrawable(R.mipmap.sp_s);
        } else if (typeid == 7) {
            drawable = context.getResources().getDrawable(R.mipmap.toupiao2);
        } else if (typeid == 4) {
            drawable = context.getResources().getDrawable(R.mipmap.wenda_s);
        } else if (typeid == 8) {
            drawable = context.getResources().getDrawable(R.mipmap.choujiang_s);
        } else {
            drawable = null;
        }
        aGc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Leaves a 5 dp gap between the icon and the text.
        aGc.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        aGc.setText(aname);
    }
}
