/*
 * Shows one circle tab as a list: the type argument picks whether the member list or the dynamics
 * list is requested, and the same flag chooses the empty-view text and what each row's second line
 * shows. Each onResume posts the circleId as JSON and, on a code-0 response, replaces items and
 * redraws through the inner adapter. Arguments must come from newInstance, since isMemberTab and
 * load read them without a null check.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的一个 tab 页：type 2 圈子动态（内容），type 1 圈子成员；每次显示时重新加载。
 */
public class CircleTabFragment extends Fragment {
    private static final String CIRCLE_ID = "circleId";
    private static final String TYPE = "type";

    /**
     * Rows shown by ItemAdapter, replaced wholesale on each successful load.
     */
    private final List<JSONObject> items = new ArrayList<>();
    private ItemAdapter adapter;
    private TextView emptyView;

    public static CircleTabFragment newInstance(String circleId, int type) {
        CircleTabFragment fragment = new CircleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CIRCLE_ID, circleId);
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seedingmaster_circle_tab_layout, container, false);
        ListView listView = view.findViewById(R.id.circleList);
        emptyView = view.findViewById(R.id.circleEmpty);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        // The list shows emptyView whenever items is empty, which includes the time before the
        // first response arrives.
        listView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refetches the tab with one
        // request each time.
        load();
    }

    private boolean isMemberTab() {
        // Any type other than TYPE_MEMBER, such as 2, is treated as the dynamics tab.
        return getArguments().getInt(TYPE) == TabInfo.TYPE_MEMBER;
    }

    private void load() {
        String url = isMemberTab() ? Api.listCircleMember() : Api.getDynamicsByCircleId();
        JSONObject params = new JSONObject();
        params.put("circleId", getArguments().getString(CIRCLE_ID));
        // The body is a JSON string such as {"circleId":"abc"}, sent to whichever URL was picked
        // above.
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A parse failure or non-zero code returns before items is cleared, so the rows
                // already shown stay; a null adapter means onCreateView has not run.
                if (result == null || result.getIntValue("code") != 0 || adapter == null) {
                    return;
                }
                items.clear();
                JSONArray data = result.getJSONArray("data");
                // A code-0 response with no data array still clears the list, so the empty view
                // appears.
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        items.add(data.getJSONObject(i));
                    }
                }
                // The empty-view text is set only here, after a successful response.
                emptyView.setText(isMemberTab() ? "暂无成员" : "暂无动态");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no recycled row is passed in, so rows that scroll off are
                // reused.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seedingmaster_circle_item, parent, false);
            }
            JSONObject item = getItem(position);
            TextView name = convertView.findViewById(R.id.circleItemName);
            TextView content = convertView.findViewById(R.id.circleItemContent);
            name.setText(item.getString("nickName"));
            // Member rows show a status word from speakStatus, where 0 means muted and any other
            // value shows as a plain member, and a missing speakStatus reads as 0; dynamics rows
            // show the content field.
            content.setText(isMemberTab() ? (item.getIntValue("speakStatus") == 0 ? "已禁言" : "成员") : item.getString("content"));
            return convertView;
        }
    }
}
