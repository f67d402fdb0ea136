package com.evterio.ningwu;

import android.app.Application;

import com.evterio.base.service.IService;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings, the base services and the audio PlayService
        IService.registerDefaults(this);
    }
}
