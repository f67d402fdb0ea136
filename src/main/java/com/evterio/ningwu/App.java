package com.evterio.ningwu;

import android.app.Application;

import com.evterio.base.service.IService;
import com.evterio.thirdlive.ThirdLiveSdkManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings, the base services and the audio PlayService
        IService.registerDefaults(this);
        // The live SDK: xutils and the swipe-back helper
        ThirdLiveSdkManager.getInstance().init(this);
    }
}
