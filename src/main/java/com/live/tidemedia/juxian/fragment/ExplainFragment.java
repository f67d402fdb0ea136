/*
 * Shows a live room's activity name and summary, fetched once from NetConstant.ACT_MSG with xUtils
 * right after the view is created. initView must run before initData, because parseData writes
 * into the title, content and header views that initView finds. The response's is_show flag
 * decides whether the header row is shown.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.InfoBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExplainFragment extends Fragment {

    /**
     * Single shared instance returned by getExplainFragment, created on its first call.
     */
    private static ExplainFragment explainFragment;

    //显示活动名
    private TextView tvTitle;
    private TextView actContent;

    private int id;
    private String token;
    private String session;

    /**
     * Starts as "0" and is replaced by the server's is_show value once a response is parsed.
     */
    private String isShow;  //是否显示活动信息头部


    private RelativeLayout rl_title;

    public ExplainFragment() {
        isShow = "0";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments with session, id and token must be set before display. Without a bundle this
        // line fails, and a missing id reads as 0.
        Bundle bundle = getArguments();
        session = bundle.getString("session");
        id = bundle.getInt("id");
        token = bundle.getString("token");

        return inflater.inflate(R.layout.jx_layout_fragment_explain, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }




    public static ExplainFragment getExplainFragment() {
        if (explainFragment == null) {
            explainFragment = new ExplainFragment();
        }
        return explainFragment;
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);   //活动名
        actContent = view.findViewById(R.id.tv_content);    //活动详情
        rl_title = view.findViewById(R.id.ll_title);  //活动标题
    }

    private void initData() {

        RequestParams params = new RequestParams(NetConstant.ACT_MSG);
        params.addBodyParameter("id", id+"");

        // Failures and cancellations are ignored, so the views keep their layout text when the
        // request does not succeed.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("活动信息    " + result.toString());
                parseData(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {


            }
        });

    }

    private void parseData(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // getString and getInt throw JSONException when message or status is missing, and the
            // catch leaves the views unchanged. A status other than 200 also changes nothing and
            // shows no message.
            String message = jsonObject.getString("message");
            if (jsonObject.getInt("status") == 200) {
                // Only the nested result object is handed to InfoBean, so its fields are read
                // relative to that object.
                InfoBean infoBean = InfoBean.objectFromData(jsonObject.getJSONObject("result").toString());
                isShow = infoBean.getIs_show();

                // "0" hides the header with GONE, which also frees its space; any other value
                // shows it.
                if(isShow.equals("0")){
                    rl_title.setVisibility(View.GONE);
                }else{
                    rl_title.setVisibility(View.VISIBLE);
                }

                tvTitle.setText(infoBean.getName());
                actContent.setText(infoBean.getSummary());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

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
