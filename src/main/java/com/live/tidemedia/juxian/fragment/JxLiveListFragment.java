/*
 * Shows a paged list of live sessions for one company and starts the tapped session through
 * JxLiveManager. onCreate copies credentials, the title and its color from the JxManagerBean
 * argument. onViewCreated then builds the header and adapter, requests the first page and sets up
 * the list listeners. Refresh resets page to 1 and load-more advances it, both through
 * getDatafromServer, whose callback uses the shared refreshMode, page and count fields to replace
 * or append rows and to find the end of the data.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.JxLiveManager;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.JxLiveListAdapter;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.LiveListBean;
import com.live.tidemedia.juxian.bean.LiveListEntity;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JxLiveListFragment extends Fragment {
    private LoadListView mlistView;
    private View mView;

    /**
     * Null until the first status-200 response; replaced on refresh and extended on load-more.
     */
    private List<LiveListBean> mList;
    private ImageView iv_back;
    private JxLiveListAdapter jxLiveListAdapter;

    private LiveListEntity liveListEntity;
    private boolean userAnonymous = true;

    private String liveUserName;//自己的
    private String liveUserAvatar;
    private String liveUserId;

    private int companyId;
    private String jxToken;

    private String title;
    private String titleColor;

    private TextView tv_title;
    public int refreshMode = 1;

    /**
     * Size of mList just before the latest append, or 0 after a refresh. Example: with 10 rows,
     * page 2 adds 5, giving count 10 and size 15; page 3 adds none, giving count 15 and size 15,
     * so the next onLoad shows the finished toast instead of requesting page 4.
     */
    private int count = 0;

    /**
     * Only a default; onCreate replaces it with the bean's flag, which decides whether error
     * toasts appear.
     */
    private boolean isDeBug = true;
    private JxManagerBean jxManagerBean;
    /**
     * 1-based page sent with each request; refresh resets it, load-more increments it and onError
     * rolls back a failed load-more.
     */
    private int page = 1;


    public static JxLiveListFragment getInstance(JxManagerBean jxHomeManager) {
        JxLiveListFragment sceneFragment = new JxLiveListFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", jxHomeManager);
        sceneFragment.setArguments(args);
        return sceneFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        jxManagerBean = (JxManagerBean) arguments.getSerializable("bean");
        liveUserName = jxManagerBean.getThirdUserName();
        liveUserAvatar = jxManagerBean.getThirdUserAvater();
        liveUserId = jxManagerBean.getThireUserId();

        companyId = jxManagerBean.getJxCompanyId();
        jxToken = jxManagerBean.getJxToken();

        userAnonymous = jxManagerBean.isUserAnonymous();
        // Read here, before onCreateView, because initView applies both to the header.
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        isDeBug = jxManagerBean.isDeBug();

    }

    private static final String TAG = "JXlieve";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jx_activity_live_list, container, false);
        return mView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView() {
        //        从mView里去找到view
        mlistView = mView.findViewById(R.id.list_live);
        iv_back = mView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_title = mView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("直播列表");
        } else {
            tv_title.setText(title);
        }
        // titleColor must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws IllegalArgumentException.
        if (!TextUtils.isEmpty(titleColor)) {
            tv_title.setBackgroundColor(Color.parseColor(titleColor));
        }
        jxLiveListAdapter = new JxLiveListAdapter(getContext());
        mlistView.setAdapter(jxLiveListAdapter);
    }

    private void initData() {

        // The first request relies on the defaults page 1 and mode 1, so it fills the list from
        // scratch.
        getDatafromServer();
//        刷新view
        mlistView.setReflashInterface(new LoadListView.RLoadListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After one second, page and mode are both reset so the response rebuilds
                        // the list from page 1.
                        page = 1;
                        //刷新（使refreshMode＝1）(刷新模式默认是1)
                        refreshMode = 1;
                        getDatafromServer();
                    }
                }, 1000);
            }
        });
        mlistView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                //加载更多（刷新模式=2）
                refreshMode = 2;
                // With no rows yet, page 1 is requested in mode 2, and the callback creates a list
                // to append into.
                if (mList == null) {//集合为空
                    //请求网络
                    page = 1;
                    getDatafromServer();
                    return;
                } else {
                    // 已经加载所有提示信息
                    if (count == mList.size()) {
                        Toast.makeText(getActivity(), "已经加载完毕", Toast.LENGTH_SHORT).show();
                        // 加载完毕
                        mlistView.loadCompleted();
                        return;
                    }
                    // page advances only when a request follows, so the end-of-data branch leaves
                    // it unchanged.
                    page++;
                    //请求网络
                    getDatafromServer();
                }
            }
        });
    }

    private void setListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - 1;//列表位置减1为数据位置
                if (mList == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Position 0 is not a data row and is ignored.
                if (index == -1) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The row's id must be numeric text, or parseInt throws.
                int liveId = Integer.parseInt(mList.get(index).getId());
                String h5Url = mList.get(index).getH5_url();
                String title = mList.get(index).getTitle();
                String summary = mList.get(index).getSummary();
                String share_img = mList.get(index).getCoverpicture();
                // Identity is re-read from LoginUtils on every tap, replacing the bean values
                // copied in onCreate, so a login after the list opened is used.
                liveUserName = LoginUtils.getJxUserName(getContext());
                liveUserId = LoginUtils.getJxUserId(getContext());
                liveUserAvatar = LoginUtils.getJxUserAvatar(getContext());

                // Chains the live ID and user identity, the row's share fields, the bean's account
                // fields and the debug flag, then starts the session.
                JxLiveManager.getInstance(getActivity())
                        .setLiveHome(liveId, liveUserName, liveUserAvatar, liveUserId, jxToken, userAnonymous)
                        .setShare(h5Url, title, summary, share_img)
                        .setJxBean(jxManagerBean.getUserID(), jxManagerBean.getCompanyID(), jxManagerBean.getAppCode(), jxManagerBean.getThridParty(),
                                jxManagerBean.getPackageCode())
                        .setDeBug(jxManagerBean.isDeBug())
                        .start();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });
    }

    private void getDatafromServer() {
        RequestParams requestParams = new RequestParams(NetConstant.LIVE_LIST);
        // Both values go as text, for example page 3 as "3".
        requestParams.addBodyParameter("id", companyId + "");
        requestParams.addBodyParameter("page", page + "");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "请求成功:" + result);
                liveListEntity = LiveListEntity.objectFromData(result);
                // Any other status shows the server message and leaves mList, page and count
                // unchanged.
                if (liveListEntity.getStatus() == 200) {
                    if (refreshMode == 1) {
                        // Resetting count lets the next onLoad compare against the fresh list
                        // instead of an old size.
                        count = 0;
                        mList = liveListEntity.getResult();
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    } else {
                        if (mList == null) {
                            mList = new ArrayList<>();
                        }
                        count = mList.size(); // 这一页没有新条目时即已全部加载
                        mList.addAll(liveListEntity.getResult());
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), liveListEntity.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Example: if page 3 fails, page drops to 2 and the next onLoad increments it back
                // to 3; a failed refresh leaves page at 1.
                if (refreshMode == 2 && page > 1) {
                    page--; // 这一页没有加载到，下次加载更多时重新请求
                }
                if (isDeBug) {
                    Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_LONG).show();
                    Log.e(TAG, String.valueOf(throwable.getMessage()));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e(TAG, "onCancelled:");
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished:");
                // Runs after success, error or cancel; the refresh header closes after one second,
                // the load-more footer immediately.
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
