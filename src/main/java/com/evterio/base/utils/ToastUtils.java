/*
 * Shows a short toast using the context that ApplicationUtils.init stored, so init must run first.
 */
package com.evterio.base.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(ApplicationUtils.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
