/*
 * Shows a paged, pull-to-refresh list of live broadcasts for one company and opens the broadcast
 * the user taps. The company id, user name, avatar, user id and token come from the launching
 * intent and are handed to JxLiveManager when a row is tapped. Every fetch goes through
 * getDatafromServer. Its page number, and whether the result replaces or extends the list, depend
 * on refreshMode, which pull-to-refresh sets to 1 and load-more sets to 2. The fields page, count
 * and mList carry the paging state from one call to the next.
 */
package com.live.tidemedia.juxian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.adapter.JxLiveListAdapter;
import com.live.tidemedia.juxian.bean.LiveListBean;
import com.live.tidemedia.juxian.bean.LiveListEntity;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.ui.BaseActivity;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JxLiveListActivity extends BaseActivity {
    private LiveListEntity liveListEntity;
    /**
     * Defaults to 0 when the intent has no company extra; sent as the id request parameter.
     */
    private int companyId = 0;
    private LoadListView mlistView;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * These fields are static, so all instances of this activity share them, and each initView
     * overwrites them with the newest intent's values.
     */
    private static String liveUserName, liveUserAvatar, liveUserId;

    private String token;

    private JxLiveListAdapter jxLiveListAdapter;
    private List<LiveListBean> mList;

    /**
     * 1 replaces the list with page 1 and 2 appends the next page; it starts at 1 for the first
     * load and is set by the refresh and load listeners before each fetch.
     */
    public int refreshMode = 1;
    /** The list's full size once an empty page has shown its end; -1 while more may follow. */
    private int count = 0;
    /** Pages shown: a refresh asks for page 1, loading more for the next one. */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_live_list);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mlistView = findViewById(R.id.list_live);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("直播列表");
        jxLiveListAdapter = new JxLiveListAdapter(this);
        mlistView.setAdapter(jxLiveListAdapter);

        Intent intent = getIntent();
        companyId = getIntent().getIntExtra("company", 0);
        liveUserName = intent.getStringExtra("username");
        liveUserAvatar = intent.getStringExtra("useravatar");
        liveUserId = intent.getStringExtra("userid");
        token = intent.getStringExtra("token");

    }

    private void initData() {
        //通过 xUtils 发起网络请求，获取直播列表数据
        getDatafromServer();


        mlistView.setReflashInterface(new LoadListView.RLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits one second, then switches to refresh mode and fetches page
                // 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshMode = 1;
                        getDatafromServer();
                    }
                }, 1000);

            }
        });

        mlistView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                refreshMode = 2;
                // With no data yet, the request is sent anyway. With data, paging ends only after
                // an earlier empty page has set count equal to the list size; for example, 20 rows
                // are shown, page 3 comes back empty, count becomes 20, and the next load-more
                // only shows a toast.
                if (mList == null) {
                    getDatafromServer();
                } else {
                    if (count == mList.size()) {
                        Toast.makeText(JxLiveListActivity.this, "已经加载完毕", Toast.LENGTH_SHORT).show();
                        // Clears the footer's loading state here, because no request is sent whose
                        // onFinished would clear it.
                        mlistView.loadCompleted();
                    } else {
                        getDatafromServer();
                    }
                }
            }
        });
    }


    private void setListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //点击条目进入直播间，第 0 项为列表头
                if (mList == null) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // Row n maps to mList index n-1, and a header tap gives -1 and opens nothing.
                int newPosition = position - 1;
                if (newPosition == -1) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // The bean holds the id as a string, and it is parsed to the int that
                // startLiveHome takes.
                int liveId = Integer.parseInt(mList.get(newPosition).getId());
                JxLiveManager.startLiveHome(JxLiveListActivity.this, liveId,
                        liveUserName, liveUserAvatar, liveUserId, token,true);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
    }

    /**
     * 从服务器获取直播列表数据
     */
    private void getDatafromServer() {
        // Sends a GET with id and page. Page is 1 for a refresh and page+1 otherwise; for example,
        // after two pages are loaded, a load-more requests page 3.
        RequestParams params = new RequestParams(NetConstant.LIVE_LIST);
        params.addBodyParameter("id", "" + companyId);
        params.addBodyParameter("page", "" + (refreshMode == 1 ? 1 : page + 1));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("请求成功:" + result);

                //解析数据
                liveListEntity = LiveListEntity.objectFromData(result);

                // Only status 200 changes paging. Otherwise the server's message is shown and
                // page, count and the list keep their values, so the next load-more asks for the
                // same page again.
                if (liveListEntity.getStatus() == 200) {
                    // Advances page only after a good reply, so it counts the pages actually
                    // merged, and a refresh resets it to 1.
                    page = refreshMode == 1 ? 1 : page + 1;
                    if (refreshMode == 1) {

                        // A refresh drops all earlier rows and takes the first page as the whole
                        // list.
                        mList = liveListEntity.getResult();
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    } else {
                        // Reached when load-more fires before any first load has succeeded.
                        if (mList == null) {
                            mList = new ArrayList<>();
                        }
                        mList.addAll(liveListEntity.getResult());
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    }


                    // An empty page marks the end by recording the current size, and any non-empty
                    // page reopens paging with -1, which no list size can equal.
                    count = liveListEntity.getResult().isEmpty() ? mList.size() : -1;
                    jxLiveListAdapter.setNewData(mList);
                    jxLiveListAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(JxLiveListActivity.this, liveListEntity.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is not checked, so every error shows the same no-network message.
                Toast.makeText(JxLiveListActivity.this, "网络连接不可用", Toast.LENGTH_LONG).show();
                LogUtils.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel. The refresh header closes one
                // second later, while the load-more footer is cleared at once.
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
}
