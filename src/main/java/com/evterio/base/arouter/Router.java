package com.evterio.base.arouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.utils.ApplicationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen by its route path; the route table names each screen's class, so the shared
 * layer needs none of them at compile time. An unknown path opens nothing.
 */
public class Router {

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/usercenter/UserAgreementActivity", "com.evterio.usercenter.agreement.UserAgreementActivity");
        ROUTES.put("/ugc/UgcCommonActivity", "com.evterio.usercenter.ugc.UgcCommonActivity");
    }

    /** The bundle's values become the started screen's extras. */
    public static void startActivity(String path, Bundle bundle) {
        String className = ROUTES.get(path);
        if (className == null) {
            return;
        }
        Context context = ApplicationUtils.getContext();
        Intent intent = new Intent().setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
