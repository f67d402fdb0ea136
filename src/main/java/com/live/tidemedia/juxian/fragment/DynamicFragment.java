/*
 * Shows a live room's feed as a paged list, pinned items first, fetched with xUtils from
 * NetConstant.ACT_DYNAMIC. initData(type) sends the mPage cursor as min_id. parseData then either
 * rebuilds the list from the first page or appends an older page. The type argument only decides
 * which list indicator onFinished closes. The initial load, pull-to-refresh and a 10-second timer
 * (while the top row is visible) all restart from page 0. Reaching the bottom appends the next
 * page as long as the last response had items.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.DynamicAdapter;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicFragment extends Fragment implements LoadListView.RLoadListener, LoadListView.ILoadListener {

    /**
     * Single shared instance returned by getDynamicFragment, created on its first call.
     */
    private static DynamicFragment dynamicFragment;
    private LoadListView mListView;

    private List<DynamicBean.ListBean.ResultBean> mData;
    private DynamicAdapter mAdapter;

    /**
     * Cursor sent as min_id. At 0 it asks for the first page, and each successful parse sets it to
     * the server's min_id for the next page.
     */
    private int mPage = 0;

    private boolean dropDown;

    private LibLiveActivity mActivity;
    private LinkedList<String> listItems = null;

    private String[] mStrings = {"11111", "2222", "3333", "4444", "5555",
            "6666", "77777", "8888", "99999", "aaaaa",
            "bbbb", "cccc", "dddd", "eeee"};
    public static final int MORE_DATA_MAX_COUNT = 3;   //加载更多数据的最多次数

    public int moreDataCount = 0;

    /**
     * Normal items from the latest response only; onLoad uses it to decide whether another page is
     * worth requesting.
     */
    private List<DynamicBean.ListBean.ResultBean> dynamiclist;


    private ArrayAdapter<String> adapter;

    private String token;
    private String session;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (LibLiveActivity) getActivity();
        return inflater.inflate(R.layout.jx_fragment_dynamic, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments carrying id, token and session must be set before display. A missing bundle
        // fails here, and a missing id reads as 0.
        Bundle bundle = getArguments();
        id = bundle.getInt("id");
        token = bundle.getString("token");
        session = bundle.getString("session");

        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public static DynamicFragment getDynamicFragment() {
        if (dynamicFragment == null) {
            dynamicFragment = new DynamicFragment();
        }
        return dynamicFragment;
    }

    private void initView(View view) {

        mData = new ArrayList<DynamicBean.ListBean.ResultBean>();
        mListView = view.findViewById(R.id.list_dynamic);

        // The fragment itself is both the load-more and the pull-to-refresh listener; see onLoad
        // and onRefresh.
        mListView.setInterface(this);
        mListView.setReflashInterface(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("");
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mPage = 0; // 新建的列表从第一页加载
        initData(0);

        // Started after the first load is issued; its first tick comes 10 seconds later, so it
        // adds no request right away.
        startTimer();

    }

    @Override
    public void onLoad() {
        // Before any response dynamiclist is null, and after an empty page it is empty. In both
        // cases the footer just closes after 1 s without a request.
        if (dynamiclist != null && !dynamiclist.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(2);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.loadCompleted();
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting mPage makes parseData take the first-page branch and rebuild the list.
                mPage = 0;
                initData(1);
            }
        }, 1000);
    }


    /**
     * type   -- 1为下拉刷新   --2 为 加载更多  ---0 重新加载
     */
    private void initData(final int type) {
        // type does not change the request; it only selects what onFinished does. 1 closes the
        // refresh header, 2 refreshes the adapter and closes the footer, and 0 does nothing extra.
        RequestParams params = new RequestParams(NetConstant.ACT_DYNAMIC);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("list_type", "0");
        params.addBodyParameter("min_id", mPage + "");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("请求地址:" + NetConstant.ACT_DYNAMIC +
                        "\n请求结果:" + result.toString());

                parseData(result);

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
                if (type == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.reflashComplete();
                        }
                    }, 1000);
                } else if (type == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Appended pages are not announced in parseData, so this delayed
                            // notifyDataSetChanged is what makes them visible.
                            mAdapter.notifyDataSetChanged();
                            mListView.loadCompleted();
                        }
                    }, 1000);
                }

            }
        });
    }


    //通过JSON解析数据
    private void parseData(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // getString and getInt throw JSONException when message or status is missing, and the
            // catch then skips the update.
            String message = jsonObject.getString("message");
            if (jsonObject.getInt("status") == 200) {
                DynamicBean dynamicBean = DynamicBean.objectFromData(result);
                dynamiclist = dynamicBean.getList().getResult();
                List<DynamicBean.ListBean.ResultBean> top = dynamicBean.getList().getTop();

                // If either list is missing, parsing stops here with mData, mPage and the adapter
                // unchanged, though dynamiclist has already been overwritten.
                if (dynamiclist == null || top == null) {
                    return;
                }

                for (int i = 0; i < top.size(); i++) {
                    top.get(i).setTop(true);
                }

                // top now holds pinned items followed by normal ones; only the first-page branch
                // uses this merged list.
                top.addAll(dynamiclist);

                if (mPage == 0) {
                    mData.clear();
                    mData.addAll(top);
                    // Each first-page load builds a new adapter and sets it on the list, so the
                    // fresh data shows without a separate notify.
                    mAdapter = new DynamicAdapter(mData, mActivity);

                    mListView.setAdapter(mAdapter);
                    mPage = dynamicBean.getMin_id();
                } else {
                    // Later pages append only the normal items, so pinned items are listed once.
                    // Example: 1 pinned and 10 normal items on page 0 show 11 rows, and a next
                    // page of 10 makes 21 once onFinished notifies the adapter.
                    mData.addAll(dynamiclist);
                    mPage = dynamicBean.getMin_id();
                }
            } else {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                    // Runs on the Timer's thread. It only checks whether the top row is visible
                    // and posts the reload to the list's UI thread, so a reader scrolled further
                    // down keeps the position.
                    if (mListView.getFirstVisiblePosition() == 0) {
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mPage = 0;
                                initData(0);
                            }
                        });
                    }
                }
            };
        }
        if (timer != null && task != null) {
            // First run after 10 s, then one every 10 s until stopTimer.
            timer.schedule(task, 10000, 10000);
        }

    }

    /**
     * Fields are nulled after cancelling because a cancelled Timer cannot be scheduled again.
     * onDestroyView and onDetach both call this, and the second call does nothing.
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

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
