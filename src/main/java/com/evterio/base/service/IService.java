/*
 * Holds one shared implementation per interface class: modules call register() and look
 * implementations up with getService(). registerDefaults() runs at app start. It binds the
 * settings, registers this layer's implementations and starts the audio service.
 */
package com.evterio.base.service;

import android.app.Application;
import android.content.Intent;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.LogImpl;
import com.evterio.base.service.log.channel.ChannelReportImpl;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareImpl;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.upload.UploadImpl;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.service.userdata.UserDataImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared services of the modules, looked up by their interface.
 */
public final class IService {

    /**
     * Keyed by the interface class; a concurrent map so registration and lookup may happen on
     * different threads.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private IService() {
    }

    public static <T> void register(Class<T> type, T service) {
        // Registering the same interface again replaces the earlier implementation.
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        // Returns null for an interface no one has registered; callers such as LogImpl use the
        // result without checking.
        return (T) SERVICES.get(type);
    }

    /**
     * Sets up the base layer at app start: the settings, this layer's implementation of each
     * service, and the audio PlayService.
     */
    public static void registerDefaults(Application app) {
        // Runs first so the application context and settings are bound before anything calls
        // SpManager.getInstance().
        SpManager.init(app);
        register(IUserData.class, new UserDataImpl(app));
        register(ILog.class, new LogImpl());
        register(IChannelReport.class, new ChannelReportImpl());
        register(IUpload.class, new UploadImpl());
        register(IShare.class, new ShareImpl());
        // PlayService registers itself with RippleApi only once its onCreate runs, so
        // RippleApi.getPlayService() stays null until the system has created it.
        app.startService(new Intent(app, PlayService.class));
    }
}
