package com.evterio.base.service.share;

import android.app.Activity;

/**
 * Shares a page. The listeners added before share() hear how it went and are then dropped.
 */
public interface IShare {

    enum Platform {
        SYSTEM, WEIXIN, WEIXIN_CIRCLE, QQ, SINA
    }

    interface IShareListener {
        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onError();

        void onCancel();
    }

    void addShareListener(IShareListener listener);

    void share(Activity activity, ShareInfo info);
}
