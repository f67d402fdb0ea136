/*
 * Shows a live room's chat messages in a paged list, pinned messages first, fetched with xUtils
 * from NetConstant.CHAT_LIST. Three paths lead to a first-page reload, which resets pageID to 0,
 * clears totalList and fetches again: the pull-to-refresh header, a 10-second timer that acts only
 * while the list is scrolled to the top, and chatmsgUpdate. chatmsgUpdate is called by the hosting
 * LibLiveActivity after init registers this fragment as a listener. Scrolling to the bottom
 * fetches older pages, using pageID as the min_id cursor. Each response is merged into totalList
 * and then copied into mData, the list backing ChatAdapter.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.ChatAdapter;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.bean.ChatUserBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Function : 聊天 Fragment
 */

public class ChatFragment extends Fragment implements View.OnClickListener, LibLiveActivity.ChatMsgUpdateListener{

    private SoftKeyVisibleInterface softChangeListener;
    private ImageView chatView;    //聊天的Imageview

    /**
     * Single shared instance handed out by getChatFragment, created on the first call and reused
     * after that.
     */
    private static ChatFragment chatFragment;

    private LoadListView mlistView;
    public ChatAdapter chatAdapter;

    private List<ChatBean> mData;

    /**
     * Cursor sent as min_id. At 0 it requests the first page; after each non-empty response it
     * takes the server's min_id, so the next load continues from there.
     */
    private int pageID = 0;
    private int page = 1;


    /**
     * Taken from the response's num1. When it is 0, the load-more listener shows a toast and stops
     * instead of requesting.
     */
    private int pagesLeft = 1;    //此页之后还剩多少页

    /**
     * Every message fetched since the last first-page reload, pinned ones first; mData is refilled
     * from it after each response.
     */
    private  List<ChatBean> totalList;

    private  ChatUserBean chatUserBean;

    private  int id;
    private LibLiveActivity libLiveActivity;

    private  String token;
    private  String session;
    private int userId;
    private  String username;
    private  String avatar;

    private String liveUserName;
    private String liveUserAvatar;
    private String liveUserId;

    private TextView numChatMsg;
    private Handler handler;

    public ChatFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be LibLiveActivity, and init also casts it to
        // SoftKeyVisibleInterface; any other host fails these casts.
        libLiveActivity = (LibLiveActivity) getActivity();    //拿到主Activity
        // Arguments must be set before the fragment is shown, or this bundle is null and the next
        // line fails. Absent keys give 0 for id and null for the strings.
        Bundle bundle = getArguments();
        id = bundle.getInt("id");
        token = bundle.getString("token");
        session = bundle.getString("session");

        liveUserName = bundle.getString("liveUserName");
        liveUserAvatar = bundle.getString("liveUserAvatar");
        liveUserId = bundle.getString("liveUserId");

        return inflater.inflate(R.layout.jx_layout_fragment_chat, container, false);
    }



    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public static  ChatFragment getChatFragment(){
        if (chatFragment == null){
            chatFragment = new ChatFragment();
        }
        return chatFragment;
    }

    /**
     * 初始化控件
     */
    private void init(View view) {

        // The timer starts before mlistView is looked up, so its first, immediate run may find the
        // list null. The task checks for that and simply waits for the next tick.
        startTimer();

        mData = new ArrayList<ChatBean>();
        totalList = new ArrayList<ChatBean>();
        softChangeListener = (SoftKeyVisibleInterface) libLiveActivity;

        //注册一个监听消息更新的listeren
        libLiveActivity.registerListener(this);

        chatView = view.findViewById(R.id.iv_chat);    //聊天入口
        chatView.setOnClickListener(this);

        numChatMsg = view.findViewById(R.id.tv_chat_num);

        mlistView = view.findViewById(R.id.list_chat);

        mlistView.setReflashInterface(new LoadListView.RLoadListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pagesLeft stays 0 until the response sets it again, so load-more
                        // requests are refused while this refresh is in flight.
                        pagesLeft = 0;
                        pageID = 0;
                        totalList.clear();
                        initData();
                    }
                }, 1000);
            }
        });

        //加载更多监听
        mlistView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                if (pagesLeft == 0) {
                    Toast.makeText(getActivity(), "已经加载完毕", Toast.LENGTH_SHORT).show();
                    mlistView.loadCompleted();
                } else {
                    getDatafromServer();
                }
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps are only reported to analytics; nothing else happens.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // mData is passed here and afterwards only cleared and refilled, never reassigned, and the
        // adapter is told through notifyDataSetChanged.
        chatAdapter = new ChatAdapter(mData, libLiveActivity,session,this.id,liveUserName,liveUserAvatar,liveUserId);
        chatAdapter.setSoftKeyVisibleInterface(softChangeListener);
        mlistView.setAdapter(chatAdapter);


    }

    Timer timer;
    TimerTask task;

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, so it only reads the scroll
                    // position and posts the reload to the list's UI thread. It reloads only while
                    // row 0 is visible, so a reader scrolled further down is not pulled back to
                    // the top by setSelection(0).
                    if (mlistView != null) {
                        if (mlistView.getFirstVisiblePosition() == 0) {
                            mlistView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pageID = 0;
                                    totalList.clear();
                                    initData();
                                }
                            });
                        }
                    }
                }
            };
        }
        if (timer != null && task != null) {
            // Delay 0 and period 10000 ms mean one run right away, then one every 10 seconds until
            // stopTimer.
            timer.schedule(task, 0, 10000);
        }
    }

    /**
     * Both fields are nulled after cancelling because a cancelled Timer cannot take new tasks,
     * which lets startTimer build fresh ones. Called from onDestroyView and onDetach; the second
     * call finds both fields null and does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void toast(String msg){
        Toast.makeText(libLiveActivity, msg, Toast.LENGTH_SHORT).show();
    }



    private void initData(){
        getDatafromServer();

    }

    //通过Xutils获取远程数据
    private void getDatafromServer() {

        // Whether this loads the first page or an older one depends only on the current pageID,
        // which goes out as min_id.
        RequestParams params = new RequestParams(NetConstant.CHAT_LIST);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("list_type", "0");
        params.addBodyParameter("min_id", pageID + "");
        LogUtils.e("聊天fragment  " + id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("请求地址:" + NetConstant.CHAT_LIST + "---pageID" + pageID +
                        "\n请求结果:" + result.toString());
                chatUserBean = ChatUserBean.objectFromData(result);
                if (chatUserBean.getStatus() == 200) {
                    parseData(result);
                }else {
                    Toast.makeText(libLiveActivity,chatUserBean.getMessage(),Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or failure alike, so it ends whichever indicator
                // started this request: the pull-to-refresh header closes after 1 s and the
                // load-more footer closes at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mlistView.reflashComplete();
                    }
                }, 1000);

                mlistView.loadCompleted();

            }
        });
    }

    /**
     * 解析聊天列表消息的数据
     */
    private void parseData(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // getString throws JSONException when message is absent, and the catch below then
            // skips the whole update.
            String message = jsonObject.getString("message");
            if (jsonObject.optInt("status") == 200) {
                    List<ChatBean> chatBeanList = chatUserBean.getList().getResult();//普通消息列表
                    List<ChatBean> top = chatUserBean.getList().getTop();//固定在顶部的列表
                    pagesLeft = chatUserBean.getNum1();

                    //标记置顶消息
                    for(int i = 0 ; i<top.size();i++){
                        top.get(i).setTop(true);
                    }

                    // On the first page, pinned messages are placed ahead of the normal ones;
                    // later pages add only normal messages, so pins appear once. Example: 2 pinned
                    // and 20 normal messages give 22 entries, and a next page of 20 makes 42.
                    if(pageID == 0){
                        //新增置顶数据，第一次先添加
                        top.addAll(chatBeanList);
                        totalList.addAll(top);
                    }else {
                        totalList.addAll(chatBeanList);
                    }

                    // If nothing has been collected, pageID is left unchanged and the list keeps
                    // what it shows.
                    if (totalList == null || totalList.isEmpty()) {
                        return;
                    }

                    if(pageID == 0){
                        mData.clear();
                        mData.addAll(totalList);
                        chatAdapter.notifyDataSetChanged();
                        // Only first-page loads jump back to the top row; older pages keep the
                        // current scroll position.
                        mlistView.setSelection(0);
                        pageID = chatUserBean.getMin_id();
                    }else {
                        mData.clear();
                        mData.addAll(totalList);
                        chatAdapter.notifyDataSetChanged();
                        pageID = chatUserBean.getMin_id();
                    }
            } else {
                Toast.makeText(libLiveActivity, chatUserBean.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Log.e("sdk","我是 onresume");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopTimer();
    }

    /**
     * 打印请求参数
     */
    public static void getRequestParameters(RequestParams params, String url) {
        // Builds key=value pairs joined by '&' for logging, then cuts the trailing '&'. Example:
        // id=5 and list_type=0 are logged as id=5&list_type=0.
        List<KeyValue> list = params.getStringParams();
        StringBuffer sb = new StringBuffer();
        for (KeyValue e : list) {
            sb.append(e.key);
            sb.append("=");
            sb.append(e.getValueStr());
            sb.append("&");
        }
        String s = sb.toString();
        s = s.substring(0, s.length() - 1);
        LogUtils.e("请求参数" + s);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The chat icon has no action of its own; the click is only reported to analytics below.
        if (v.getId() == R.id.iv_chat) {
            // 聊天入口暂无点击处理
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void chatmsgUpdate() {
        // Called by LibLiveActivity through the listener registered in init. It reloads from the
        // first page so the latest messages show up.
        pageID = 0;
        totalList.clear();
        initData();
        LogUtils.e("我发送了一条消息");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
