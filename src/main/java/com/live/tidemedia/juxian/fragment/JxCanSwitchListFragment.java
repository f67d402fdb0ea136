/*
 * Shows a television or radio list fetched over HTTP and opens the tapped entry for playback.
 * getInstance packs a JxManagerBean, a urlType and an optional isHome flag into the arguments.
 * onCreate turns them into a base URL and a list path, and onViewCreated builds the view, adapter
 * and listeners in that order before the first request. Pull-to-refresh and load-more both call
 * getDataFromServer, and the shared refreshMode field tells its callback whether the response
 * replaces mList or extends it.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.live.tidemedia.juxian.JxCanSwitchActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.JxCanSwitchListAdapter;
import com.live.tidemedia.juxian.bean.JxBaseBean;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电视和广播列表fragment
 */
public class JxCanSwitchListFragment extends Fragment {


    private View mView;
    private LoadListView mListView;
    /**
     * Created in initData before the first request, and given mList by every server callback.
     */
    public JxCanSwitchListAdapter adapter;
    private String mBaseUrl;
    private String mNetUrl;
    /**
     * Rows the adapter shows; null until the first usable response, after which a refresh assigns
     * it the list returned by getList.
     */
    private List<TelevisionBean> mList;
    /**
     * Set by the refresh and load-more listeners just before each request and read later in
     * onSuccess, so it describes the most recent request.
     */
    public int refreshMode = 1;
    /**
     * Total parsed from the server response; onLoad stops once mList.size() equals it, and it
     * keeps its last value (0 at start) when the response leaves it blank.
     */
    private int pagecount;

    private JxBaseBean jxBaseBean;

    private boolean userAnonymous = true;

    private String liveUserName;//自己的
    private String liveUserAvatar;
    private String liveUserId;

    private int companyId;
    private String jxToken;


    private String title;
    private String titleColor;
    private int urlType = 2;

    /**
     * Passed to the adapter's constructor in initData, so changing it after onViewCreated does not
     * reach that adapter.
     */
    public int baseUrlType = 1;
    private JxManagerBean jxManagerBean;

    public JxCanSwitchListFragment() {
    }

    public static JxCanSwitchListFragment getInstance(JxManagerBean jxHomeManager, int urlType) {
        JxCanSwitchListFragment sceneFragment = new JxCanSwitchListFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", jxHomeManager);
        args.putInt("urlType", urlType);
        sceneFragment.setArguments(args);
        return sceneFragment;
    }

    /**
     * Defaults to true in onCreate, so fragments from the two-argument getInstance start
     * JxCanSwitchActivity on tap.
     */
    public boolean isHome = true;

    public static JxCanSwitchListFragment getInstance(JxManagerBean jxHomeManager, int urlType, boolean isHome) {
        JxCanSwitchListFragment sceneFragment = new JxCanSwitchListFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", jxHomeManager);
        args.putInt("urlType", urlType);
        args.putBoolean("isHome", isHome);
        sceneFragment.setArguments(args);
        return sceneFragment;
    }

    private boolean isDeBug = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        //    电视和广播都可传进来
        urlType = arguments.getInt("urlType", 1);
        // getInt returns 1 only when the key is absent, so a missing key selects the radio path
        // while an explicit 0 is mapped to 2, the television path.
        if (urlType == 0) {
            urlType = 2;
        }
        isHome = arguments.getBoolean("isHome", true);
        jxManagerBean = (JxManagerBean) arguments.getSerializable("bean");
        if (jxManagerBean == null) {
            return;
        }

        mBaseUrl = jxManagerBean.getBaseUrl() == null ? "http://media.example/" : jxManagerBean.getBaseUrl();
        liveUserName = jxManagerBean.getThirdUserName();
        liveUserAvatar = jxManagerBean.getThirdUserAvater();
        liveUserId = jxManagerBean.getThireUserId();

        companyId = jxManagerBean.getJxCompanyId();
        jxToken = jxManagerBean.getJxToken();

        userAnonymous = jxManagerBean.isUserAnonymous();
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        isDeBug = jxManagerBean.isDeBug();

        if (urlType == 2) {
//            此处分为电视，广播
            mNetUrl = "television/list_1_0.shtml";
        } else {
            mNetUrl = "a/b/radio/list_1_0.shtml";
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jx_fragment_switch_list, container, false);
        return mView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initData attaches the adapter to mListView and starts a
        // fetch whose callback uses both.
        initView();
        initData();
        setListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView() {
        mListView = mView.findViewById(R.id.list_live);
    }

    private void initData() {
        adapter = new JxCanSwitchListAdapter(getContext(), baseUrlType, jxManagerBean);
        mListView.setAdapter(adapter);
        getDataFromServer(); // 添加数据

    }

    private void setListener() {
        //点击列表跳转视频
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //          position 减1后为数据位置
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Tapping position 3 reads mList index 2.
                TelevisionBean televisionBean = mList.get(position - 1);
                String contentUrl = mList.get(position - 1).getContentUrl();
                // An empty URL stops here with a toast; the tracking call is repeated before the
                // return so every tap is still recorded.
                if (TextUtils.isEmpty(contentUrl)) {
                    Toast.makeText(getContext(), "播放地址为空!", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // A home list opens a new JxCanSwitchActivity with the item, the manager bean and
                // urlType. A list shown inside that activity asks it to switch to the item's
                // photo, content ID and URL, and does nothing under any other host.
                if (isHome) {
                    Intent intent = new Intent(getActivity(), JxCanSwitchActivity.class);
                    intent.putExtra("bean", televisionBean);
                    intent.putExtra("jxManagerBean", jxManagerBean);
                    intent.putExtra("urlType", urlType);
                    startActivity(intent);
                } else {//从播放器进入列表,进行切换
                    if (getActivity() != null) {
                        if (getActivity() instanceof JxCanSwitchActivity) {
                            ((JxCanSwitchActivity) getActivity()).switchFragment(televisionBean.getPhoto(), televisionBean.getContentID(), contentUrl);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        //refreshmode ＝1 表示刷新，=2 表示加载更多
//        刷新
        mListView.setReflashInterface(new LoadListView.RLoadListener() {

            @Override
            public void onRefresh() {
                //延迟1秒后刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新模式（刷新还是加载更多）
                        refreshMode = 1;
                        getDataFromServer();
                    }
                }, 1000);
            }
        });
//        加载更多
        mListView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                refreshMode = 2;
                //如果集合为空，即还没获取到网络数据
                if (mList == null) {
                    getDataFromServer();
                    return;
                } else {
                    // 已经加载所有提示信息
                    if (pagecount == mList.size()) {
                        Toast.makeText(getActivity(), "已经加载完毕", Toast.LENGTH_SHORT).show();
                        // 加载完毕
                        mListView.loadCompleted();
                        return;
                    }
                }
                //请求网络数据
                getDataFromServer();

            }
        });

    }


    private void getDataFromServer() {
        RequestParams params = new RequestParams(mBaseUrl + mNetUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("列表请求成功:" + result);

                jxBaseBean = JxBaseBean.objectFromData(result);

                // A null parse result leaves the list untouched; onFinished still closes the
                // indicators.
                if (jxBaseBean == null) {
                    return;
                }
                String pagecountString = jxBaseBean.getPagecount();
                if (!TextUtils.isEmpty(pagecountString)) {
                    pagecount = Integer.parseInt(pagecountString);
                }

                //刷新模式
                if (refreshMode == 1) {
                    mList = jxBaseBean.getList();
                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();

                    //添加更多模式
                } else {
                    //对其进行实例化
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(jxBaseBean.getList());
                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

                // A failure in either mode replaces mList with an empty list, so no rows are shown
                // and the next onLoad compares pagecount with size 0.
                mList = new ArrayList<>();
                adapter.setNewData(mList);
                adapter.notifyDataSetChanged();

                if (isDeBug) {
                    Toast.makeText(getActivity(),
                            "连接失败: message:" + throwable.getMessage(),
                            Toast.LENGTH_LONG).show();
                    LogUtils.e(throwable.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel; the refresh header
                // closes after a one-second delay, the load-more footer at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //                        完成刷新
                        mListView.reflashComplete();
                    }
                }, 1000);
                //                完成加载更多
                mListView.loadCompleted();
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("TAG", "不可见");
        } else {
            Log.e("TAG", "可见");
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TAG", "setUserVisibleHint::  urlType" + urlType);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
