/*
 * Holds one lazily created instance that sets up the live SDK's dependencies and launches a live
 * session. init registers the Application with xUtils and the swipe-back helper, marking
 * SurfaceView as a problem view; jumplive builds and starts a session.
 */
package com.evterio.thirdlive;

import android.app.Application;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.live.tidemedia.juxian.JxLiveNewManager;
import com.live.tidemedia.juxian.swipebackLayout.BGASwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ThirdLiveSdkManager {


    /**
     * Appended to on every init call, so repeated calls add duplicate SurfaceView entries.
     */
    List<Class<? extends View>> problemViewClassList = new ArrayList<>();

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that thread-safe.
     */
    private static final class ThirdLiveSdkManagerHolder{
        private static final ThirdLiveSdkManager INSTANCE = new ThirdLiveSdkManager();
    }

    private ThirdLiveSdkManager() {

    }

    public static ThirdLiveSdkManager getInstance(){
        return ThirdLiveSdkManagerHolder.INSTANCE;
    }

    public void init(Application application){
        application.getApplicationContext();
        x.Ext.init(application);
        problemViewClassList.add(SurfaceView.class);
        BGASwipeBackHelper.init(application, problemViewClassList);
    }

    /**
     * Builds a session from the fixed builder values below and starts it right away.
     */
    public void jumplive(Context context){
        JxLiveNewManager.Builder builder = new JxLiveNewManager.Builder(context);

        builder.setAppCode("appCode");
        builder.setUserId("YOUR_USER_ID");
        builder.setPackageCode("test");
        builder.setCompanyId("YOUR_COMPANY_ID");
        builder.setThirdParty(2);
        builder.setJxLiveModel(1);
        JxLiveNewManager jxLiveNewManager = builder.build();
        jxLiveNewManager.start();

    }
}
