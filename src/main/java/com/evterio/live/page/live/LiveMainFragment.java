/*
 * Streams camera video to an RTMP server through the librestreaming RESClient. Creating the view
 * builds a preview TextureView, then configures and prepares a client. After the user enters a
 * code, the URL returned by a remote query is pushed to the client and streaming starts. Surface
 * callbacks drive the client's preview. Connection callbacks set the started flag and start a
 * one-second Handler tick, which shows elapsed time and upload rate and stops the stream after a
 * long run of slow ticks. A broadcast receiver rebuilds the client when the network disappears and
 * restarts streaming once mobile or wifi reconnects, while side-panel rows toggle skin blur,
 * camera swap, mute and flash.
 */
package com.evterio.live.page.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.R;
import com.evterio.live.page.utils.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;

/**
 * Implements the click, RTMP connection, surface texture and video size listeners itself, so every
 * RESClient and view callback arrives in this one object and shares its fields.
 */
public class LiveMainFragment extends Fragment implements View.OnClickListener, RESConnectionListener, TextureView.SurfaceTextureListener, RESVideoChangeListener {
    /**
     * Comes from the fragment arguments in onCreateView and is replaced by the URL from
     * queryRtmpPath; initSDK copies the current value into each new config, so a client rebuilt
     * after network loss uses the latest URL.
     */
    private String rtmpPath = "";
    private AspectTextureView recorderSurface;
    private FrameLayout contentLayout;
    private FrameLayout actionLayout;
    private ImageView exit;
    private ImageView more;
    private TextView timer;
    private TextView wifispeed;
    private LinearLayout leftControl;
    private LinearLayout meiyanlin, jingtoulin, jingyinlin, shanguanglin;
    private ImageView meiyanicon, jingtouicon, jingyinicon, shanguangicon;
    private TextView meiyantext, jingtoutext, jingyintext, shanguangtext;
    private ImageView switch_light;
    private CommonDialog exitDialog;

    /**
     * Each flag holds the on/off state of one side-panel row; onClick reads it to choose icon and
     * text color and then inverts it.
     */
    private boolean meiyanflag = false;
    /**
     * Stays false until an odd number of camera swaps, starting from the configured front camera;
     * the flash row refuses to act while it is false.
     */
    private boolean jingtouflag = false;
    private boolean jingyinflag = false;
    private boolean shanguangflag = false;
    /**
     * Message code for the one-second progress tick handled by mHandler.
     */
    private static final int TIMEFLAG = 1;
    private TextView startlive;
    private EditText shouquanedit;
    private RelativeLayout shouquanLayout;
    /**
     * Zoom carried over from earlier pinch gestures, as an offset above 1.0 clamped to 0..1 by
     * onScaleEnd and reset to 0 on every camera swap.
     */
    private float lastScale = 0f;
    private boolean isRecording = false;
    /**
     * Set when the client is rebuilt after the active network disappears; the receiver restarts
     * streaming only while it is set, so repeated connectivity broadcasts do not restart a running
     * stream.
     */
    private boolean retry = false;

    /**
     * Replaced by every initSDK call and set to null when prepare fails, which is why most
     * callbacks check it before use.
     */
    protected RESClient resClient;
    protected RESConfig resConfig;
    /**
     * True from a successful onOpenConnectionResult until a close, failure or forced stop; it
     * guards each stopStreaming call made during teardown.
     */
    protected boolean started;

    /**
     * Stores the URL under the key that onCreateView reads back; it may be empty, since streaming
     * starts only after queryRtmpPath supplies a URL.
     */
    public static Fragment newInstance(String rtmpUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("rtmpPath",rtmpUrl);
        Fragment fragment = new LiveMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews finds contentLayout, which initTextureView fills, and
        // initSDK then sets the aspect ratio on the surface that initTextureView created.
        View view = inflater.inflate(R.layout.mclive_fragment_layout, container, false);
        // Requires arguments set by newInstance; the empty default covers a bundle that lacks the
        // key.
        rtmpPath = getArguments().getString("rtmpPath", "");
        initViews(view);
        initTextureView();
        initSDK();
        initDialog();
        registReceiver();
        return view;
    }

    /**
     * The same receiver handles connectivity changes and Bluetooth SCO audio state, and it tells
     * them apart inside onReceive.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        getActivity().registerReceiver(mHeadsetReceiver, filter);
    }

    BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the SCO extra, such as connectivity ones, yield -1 and fall
            // through to the network branch.
            int state = intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE,
                    -1);
            // After a SCO connection is reported, the receiver unregisters itself and nulls the
            // field, so onDestroy skips unregistering and later network changes go unhandled.
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                getActivity().unregisterReceiver(this);
                mHeadsetReceiver = null;
            } else {
               if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                   ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                   NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                   NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                   NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                   // With no active network, the live stream is stopped, the client is destroyed
                   // and a fresh one is prepared with the current URL, and retry marks that it
                   // must be restarted once connectivity returns.
                   if (activeNetworkInfo == null) {
                       if (started) {
                           if (resClient != null ) {
                               resClient.stopStreaming();
                           }
                       }
                       if (resClient != null) {
                           resClient.destroy();
                       }
                       retry = true;
                       initSDK();
                   } else {
                       if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                           Log.e("TAG","-------------------网络连接改变------------------mobile:"+(mobile != null && mobile.isConnected())+"wifi:"+(wifi != null && wifi.isConnected()));
                           // A restart needs mobile or wifi specifically reporting connected, a
                           // client that survived prepare, and a pending retry.
                           if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
                               if (resClient != null) {
                                   if (retry) {
                                       retry = false;
                                       // A new TextureView is built so that its
                                       // onSurfaceTextureAvailable callback starts the rebuilt
                                       // client's preview before streaming resumes.
                                       initTextureView();
                                       resClient.startStreaming();
                                   }
                               }
                           }
                       }
                   }
               }
            }
        }
    };


    /**
     * Clears contentLayout and inserts a fresh AspectTextureView at index 0, behind any other
     * children. Touches feed a ScaleGestureDetector, and the listener returns the detector's
     * result.
     */
    private void initTextureView() {
        contentLayout.removeAllViews();
        recorderSurface = new AspectTextureView(getActivity());
        recorderSurface.getKeepScreenOn();
        recorderSurface.setSurfaceTextureListener(this);
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureListener());
        recorderSurface.setOnTouchListener((v, event) -> scaleDetector.onTouchEvent(event));
        contentLayout.addView(recorderSurface, 0);
    }


    /**
     * The left button stops the stream when it is live and finishes the host activity; the right
     * button only dismisses the dialog.
     */
    private void initDialog() {
        exitDialog = new CommonDialog(getActivity());
        exitDialog.setMessage("是否结束直播？");
        exitDialog.setLeftButtonText("确定");
        exitDialog.setRightButtonText("取消");
        exitDialog.setLeftButtonClickListener(v -> {
            if (started) {
                if (resClient != null) {
                    resClient.stopStreaming();
                }
            }
            getActivity().finish();
        });
        exitDialog.setRightButtonClickListener(v -> exitDialog.dismiss());
    }

    /**
     * Assumes prepare succeeded, because resClient is used without a null check.
     */
    private void startStream() {
        resClient.startStreaming();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("TAG", "onSurfaceTextureAvailable");
        // Preview starts only when a prepared client exists; after a failed prepare the surface
        // stays blank.
        if (resClient != null) {
            resClient.startPreview(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("TAG", "onSurfaceTextureSizeChanged");
        if (resClient != null) {
            resClient.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e("TAG", "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        if (resClient != null) {
            resClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * Builds a new client with fixed settings: hardware filter mode, a 1280x720 target, 768,000
     * bps bitrate, 20 fps, GOP 1, OpenGL ES rendering and the front camera as default.
     */
    private void initSDK() {
        resClient = new RESClient();
        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(RESConfig.FilterMode.HARD);
        resConfig.setTargetVideoSize(new Size(1280, 720));
        resConfig.setBitRate(768 * 1000);
        resConfig.setVideoFPS(20);
        resConfig.setVideoGOP(1);
        resConfig.setRenderingMode(RESConfig.RenderingMode.OpenGLES);
        resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // One CameraInfo object is reused, so the front sensor orientation is saved before the
        // back query overwrites it.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        int frontDgree = cameraInfo.orientation;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        int backDgree = cameraInfo.orientation;

        int orientation = getResources().getConfiguration().orientation;
        // In portrait, a front sensor at 90 degrees gets rotation 270 and any other value gets 90,
        // always with a horizontal flip; a back sensor at 90 gets 90 and any other value gets 270.
        // A front sensor reporting 270, for example, ends up as ROATATION_90 with the flip.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resConfig.setFrontCameraDirectionMode((frontDgree == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
            resConfig.setBackCameraDirectionMode(backDgree == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270);
        } else {
            // In landscape, a back sensor at 90 gets 0 and any other value gets 180; a front
            // sensor at 90 gets 180 and any other value gets 0, again flipped.
            resConfig.setBackCameraDirectionMode(backDgree == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180);
            resConfig.setFrontCameraDirectionMode((frontDgree == 90 ? RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_180 : RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_0) | RESConfig.DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL);
        }
        resConfig.setRtmpAddr(rtmpPath);
        // On a failed prepare the client is nulled, a toast is shown and the activity finishes,
        // and the early return skips the listener and filter setup below.
        if (!resClient.prepare(resConfig)) {
            resClient = null;
            Log.e("TAG", "prepare,failed!!");
            Toast.makeText(getActivity(), "RESClient prepare failed", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        // The ratio comes from the size the client actually chose, for example 1280/720 ≈ 1.78,
        // and is fitted inside the view.
        Size videoSize = resClient.getVideoSize();
        recorderSurface.setAspectRatio(AspectTextureView.MODE_INSIDE, (double) videoSize.getWidth() / videoSize.getHeight());
        Log.d("TAG", "version=" + resClient.getVertion());
        resClient.setConnectionListener(this);
        resClient.setVideoChangeListener(this);
        // setMute later acquires this same volume filter to scale the audio.
        resClient.setSoftAudioFilter(new SetVolumeAudioFilter());
    }


    /**
     * The side panel starts hidden, and the rows, top-bar items and buttons all send clicks to
     * onClick.
     */
    private void initViews(View view) {
        contentLayout = view.findViewById(R.id.contentLayout);
        actionLayout = view.findViewById(R.id.actionLayout);
        shouquanLayout = view.findViewById(R.id.shouquanLayout);
        startlive = view.findViewById(R.id.startlive);
        switch_light = view.findViewById(R.id.switch_light);
        shouquanedit = view.findViewById(R.id.shouquanedit);
        startlive.setOnClickListener(this);
        switch_light.setOnClickListener(this);
        timer = view.findViewById(R.id.timer);
        wifispeed = view.findViewById(R.id.wifispeed);
        more = view.findViewById(R.id.more);
        exit = view.findViewById(R.id.exit);
        leftControl = view.findViewById(R.id.leftControl);
        leftControl.setVisibility(View.GONE);
        meiyanlin = view.findViewById(R.id.meiyanlin);
        jingtoulin = view.findViewById(R.id.jingtoulin);
        jingyinlin = view.findViewById(R.id.jingyinlin);
        shanguanglin = view.findViewById(R.id.shanguangdenglin);
        meiyanicon = view.findViewById(R.id.meiyanicon);
        jingtouicon = view.findViewById(R.id.jingtouicon);
        jingyinicon = view.findViewById(R.id.jingyinicon);
        shanguangicon = view.findViewById(R.id.shanguangicon);
        meiyantext = view.findViewById(R.id.meiyantext);
        jingtoutext = view.findViewById(R.id.jingtoutext);
        jingyintext = view.findViewById(R.id.jingyintext);
        shanguangtext = view.findViewById(R.id.shanguangtext);
        meiyanlin.setOnClickListener(this);
        jingtoulin.setOnClickListener(this);
        jingyinlin.setOnClickListener(this);
        shanguanglin.setOnClickListener(this);
        timer.setOnClickListener(this);
        wifispeed.setOnClickListener(this);
        more.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    /**
     * The number of consecutive slow ticks that is tolerated; the tick after that stops the
     * stream.
     */
    private final int ForceStopTime = 30;

    /**
     * Uses the Looper of the creating thread. Each TIMEFLAG message adds one second to progress
     * and calls onLiveProgress, which posts the next message and so keeps the chain going.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMEFLAG:
                    progress++;
                    onLiveProgress(progress);
                    break;
            }
        }
    };

    /**
     * Sent kilobytes and the wall-clock time in milliseconds from the previous tick, which give
     * the rate of the next one.
     */
    private long lastTotalTxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Elapsed live seconds, counted by ticks rather than read from the clock.
     */
    private long progress = 0;
    /**
     * Consecutive ticks measured below 300 Kbps.
     */
    private int netweakNum = 0;

    /**
     * The rate is the kilobyte delta times 1000 divided by the millisecond delta, giving KB/s,
     * then shown times 8 as Kbps. For example, 96 KB over 1000 ms gives 96 and the text "768Kbps".
     */
    private void onLiveProgress(long progress) {
        timer.setText(DateUtil.formatSecond((int) progress));
        // A device without per-UID statistics reports UNSUPPORTED, which counts as 0; otherwise
        // bytes become whole kilobytes. The count covers everything the app's UID sent, not only
        // the stream.
        long totalTxBytes = TrafficStats.getUidTxBytes(getActivity().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidTxBytes(getActivity().getApplicationInfo().uid) / 1024);
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((totalTxBytes - lastTotalTxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));

        lastTimeStamp = nowTimeStamp;
        lastTotalTxBytes = totalTxBytes;
        wifispeed.setText(String.valueOf(speed * 8) + "Kbps");
        // The next tick is posted before the slow-rate check, so a forced stop must remove it
        // again to end the chain.
        mHandler.sendEmptyMessageDelayed(TIMEFLAG, 1000);
        // A rate of 37 KB/s shows as 296 Kbps and counts as weak, while 38 shows as 304 and resets
        // the counter. When the count passes 30, it resets and the stream is stopped.
        if (speed * 8 < 300) {
            netweakNum++;
            if (netweakNum > ForceStopTime) {
                netweakNum = 0;
                fourceStopLive();
                mHandler.removeMessages(TIMEFLAG);
            }
            wifispeed.setTextColor(Color.RED);
        } else {
            netweakNum = 0;
            wifispeed.setTextColor(Color.WHITE);
        }

    }

    /**
     * Clears started first, so the exit dialog and onDestroy do not stop the stream a second time.
     */
    private void fourceStopLive() {
        started = false;
        if (resClient != null) {
            resClient.stopStreaming();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == exit) {
            // actionLayout becomes visible only after a URL is obtained, so before then exit
            // leaves at once instead of asking for confirmation.
            if (actionLayout.getVisibility() == View.GONE) {
                getActivity().finish();
            } else {
                exitDialog.show();
            }

        } else if (v == more) {
            if (leftControl.getVisibility() == View.GONE) {
                leftControl.setVisibility(View.VISIBLE);
                leftControl.startAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
            } else {
                // The panel is set GONE at once, then ViewHideAnimation plays its slide-out and
                // sets GONE again at the end.
                leftControl.setVisibility(View.GONE);
                ViewHideAnimation(leftControl);
            }
        } else if (v == meiyanlin) { //美颜
            // The flag is read before it is inverted, so false turns skin blur on and switches to
            // the highlight icon and color.
            if (!meiyanflag) {
                openSkinBlur(true);
                meiyanicon.setImageResource(R.drawable.icon_live_meiyanselected);
                meiyantext.setTextColor(Color.parseColor("#FFC25E"));
            } else {
                openSkinBlur(false);
                meiyanicon.setImageResource(R.drawable.icon_live_meiyan);
                meiyantext.setTextColor(Color.parseColor("#FFFFFF"));
            }
            meiyanflag = !meiyanflag;


        } else if (v == jingtoulin || v == switch_light) { //镜头
            // Both the panel row and switch_light swap the camera and invert jingtouflag, so the
            // flag tracks whether the swap count is odd, whichever view was tapped.
            swapCamera();
            if (!jingtouflag) {
                jingtouicon.setImageResource(R.drawable.icon_live_jingtouselected);
                jingtoutext.setTextColor(Color.parseColor("#FFC25E"));
            } else {
                jingtouicon.setImageResource(R.drawable.icon_live_jingtou);
                jingtoutext.setTextColor(Color.parseColor("#FFFFFF"));
            }
            jingtouflag = !jingtouflag;
        } else if (v == jingyinlin) {  //静音
            // Unlike the other rows, this one inverts the flag first and then applies the new
            // value.
            jingyinflag = !jingyinflag;
            if (jingyinflag) {
                setMute(true);
                jingyinicon.setImageResource(R.drawable.icon_live_jingyinselected);
                jingyintext.setTextColor(Color.parseColor("#FFC25E"));
            } else {
                setMute(false);
                jingyinicon.setImageResource(R.drawable.icon_live_jingyin);
                jingyintext.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (v == shanguanglin) {  //闪光灯
            // The early return must report the click to analytics itself, because the shared call
            // at the end of onClick is skipped.
            if (!jingtouflag) {
                ToastUtils.show("前置摄像头不支持闪光灯！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switchFlashLight();
            if (!shanguangflag) {
                shanguangicon.setImageResource(R.drawable.icon_live_shanguangselected);
                shanguangtext.setTextColor(Color.parseColor("#FFC25E"));
            } else {
                shanguangicon.setImageResource(R.drawable.icon_live_shanguang);
                shanguangtext.setTextColor(Color.parseColor("#FFFFFF"));
            }
            shanguangflag = !shanguangflag;
        } else if (v == startlive) {
            // The code is trimmed, so a value of only spaces counts as empty and triggers no
            // request.
            String mandate = shouquanedit.getText().toString().trim();
            if (!TextUtils.isEmpty(mandate)) {
                queryRtmpPath(mandate);
            } else {
                ToastUtils.show("授权码不能为空");
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Expects JSON with an integer code, plus data.virtualUrl on success or message on failure. On
     * code 0 the URL is stored, handed to the client and streamed, and the code-entry layout is
     * swapped for the action layout; the result then arrives in onOpenConnectionResult.
     */
    private void queryRtmpPath(String mandate) {
        QueryRtmpApi api = new QueryRtmpApi();
        api.queryRtmp(mandate, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject reply = JSON.parseObject(response);
                if (reply != null) {
                    int code = reply.getInteger("code");
                    if (code == 0) {
                        JSONObject data = reply.getJSONObject("data");
                        String virtualUrl = data.getString("virtualUrl");
                        rtmpPath = virtualUrl;
                        resClient.updateRtmpUrl(virtualUrl);
                        startStream();
                        shouquanLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(reply.getString("message"));
                    }
                } else {
                    ToastUtils.show("获取推流地址失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("获取推流地址失败");
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    public void switchFlashLight() {
        resClient.toggleFlashLight();
    }

    public void setMute(boolean isMute) {
        // The acquire is paired with a release that runs even when the filter is some other type.
        BaseSoftAudioFilter baseSoftAudioFilter = resClient.acquireSoftAudioFilter();
        if (baseSoftAudioFilter instanceof SetVolumeAudioFilter) {
            SetVolumeAudioFilter setVolumeAudioFilter = (SetVolumeAudioFilter) baseSoftAudioFilter;
            if (isMute) {
                // A scale of 0 silences the audio and 1 restores the original level.
                setVolumeAudioFilter.setVolumeScale(0f);
            } else {
                setVolumeAudioFilter.setVolumeScale(1f);
            }
        }
        resClient.releaseSoftAudioFilter();
    }

    public void swapCamera() {
        resClient.swapCamera();
        // Only the stored offset is reset, so the next pinch on the new camera starts from no
        // accumulated zoom.
        lastScale = 0;
    }

    public void openSkinBlur(boolean isOpen) {
        if (isOpen) {
            // A null filter removes the effect, so blur is off.
            resClient.setHardVideoFilter(new SkinBlurHardVideoFilter(2));
        } else {
            resClient.setHardVideoFilter(null);
        }
    }

    /**
     * Pinch zoom is split in two: onScale applies the current gesture on top of lastScale, and
     * onScaleEnd folds the finished gesture into lastScale.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // The sum is clamped to 1..2 and sent as a 0..1 percent. For example, lastScale 0.3
            // with factor 1.4 gives 1.7, so the zoom is 0.7; factor 0.6 with lastScale 0 clamps to
            // 1, so the zoom is 0.
            scale += lastScale;
            if (scale < 1.0F) {
                scale = 1.0F;
            } else if (scale > 2.0F) {
                scale = 2.0F;
            }
            resClient.setZoomByPercent(scale - 1.0F);
            // Returning false keeps the detector measuring the factor from the start of the
            // gesture instead of from the previous event.
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on with this gesture.
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // For example, 0.3 plus a gesture factor of 1.4 stores 0.7; the result is clamped to
            // 0..1.
            lastScale += scale - 1.0F;
            if (lastScale < 0.0F) {
                lastScale = 0.0F;
            } else if (lastScale > 1.0F) {
                lastScale = 1.0F;
            }

        }
    }

    //控制面板消失动画
    private void ViewHideAnimation(final View v) {
        // Slides the view out and sets it GONE when the animation ends, so it does not reappear
        // after the last frame.
        Animation animation = AnimationUtils.makeOutAnimation(getContext(), false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);

    }

    @Override
    public void onOpenConnectionResult(int result) {
        // Result 0 means the connection opened. Any pending tick is removed before a new one is
        // posted after 100 ms, so only one tick chain runs.
        if (result == 0) {
            started = true;
            mHandler.removeMessages(TIMEFLAG);
            mHandler.sendEmptyMessageDelayed(TIMEFLAG, 100);
            Log.e("TAG", "server IP = " + resClient.getServerIpAddr());
        } else {
            // On a failed open the tick is cancelled and the client is told to stop.
            started = false;
            mHandler.removeMessages(TIMEFLAG);
            if (resClient != null) {
                resClient.stopStreaming();
            }
        }
    }

    @Override
    public void onWriteError(int error) {
        if (error == 9) {  //socket write错误
            // The stream restarts on the same client and URL; all other error codes are ignored.
            resClient.stopStreaming();
            resClient.startStreaming();
            Toast.makeText(getActivity(), "errno==9,restarting", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCloseConnectionResult(int result) {
        // Only the flag is cleared here, so later teardown paths skip stopStreaming.
        started = false;
    }

    @Override
    public void onDestroy() {
        // Pending ticks are cleared first so that none touches views during teardown. Then a live
        // stream is stopped, the client destroyed and the receiver unregistered, unless the SCO
        // branch already did that.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (started) {
            resClient.stopStreaming();
        }
        if (resClient != null)
            resClient.destroy();
        if (mHeadsetReceiver != null)
            getActivity().unregisterReceiver(mHeadsetReceiver);
        super.onDestroy();
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the lifecycle event to the analytics helper for automatic page tracking, as
        // onResume, onViewCreated and setUserVisibleHint also do.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
}
