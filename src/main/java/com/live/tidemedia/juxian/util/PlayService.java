/*
 * Declares an Android service that refuses binding: onBind returns null, so the service can only
 * be started.
 */
package com.live.tidemedia.juxian.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PlayService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
