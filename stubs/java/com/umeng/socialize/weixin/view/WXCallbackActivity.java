/*
 * Stand-in for the share/sign-in service's callback activity (the service's library is not served in a
 * usable form). The app's WXEntryActivity extends it; like the real one it is a plain Activity that the
 * service's app opens with a share or sign-in result, and it closes itself once it has been shown.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
