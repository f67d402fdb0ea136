/*
 * Sends the trimmed keyword as a GET request, fills a plain text list with each result's title,
 * and opens the tapped result's detail screen chosen by its type. The results list and the adapter
 * are filled together in the same order, so a row's position is also the index of its JSON object
 * in results. Both are cleared before each new response is read. The search button and the
 * keyboard's search action both go through search().
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：输入关键词查询全局内容，点结果进入详情
 */
public class SearchActivity extends BaseActivity {

    private EditText searchInput;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the raw JSON object behind each list row; index i here matches row i in adapter, which
     * the item click listener relies on when it calls results.get(position).
     */
    private final List<JSONObject> results = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_search_layout);
        searchInput = findViewById(R.id.searchInput);
        ListView searchList = findViewById(R.id.searchList);
        // Backed by a new ArrayList, which clear() and add() in the response handler change in
        // place.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        searchList.setAdapter(adapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(view.getContext(), results.get(position));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming means input of only spaces counts as empty and is stopped with a toast before
        // any request is made.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        // The keyboard is hidden before the request so the result list is not covered while it
        // loads.
        KeyboardUtils.hideSoftKeyboard(this);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        DefaultHttpManager.getInstance().callForJsonData(DefaultHttpManager.GET, Api.search(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Old results are cleared before the new data is checked, so an empty or
                // failed-code response leaves an empty list rather than the previous results.
                results.clear();
                adapter.clear();
                // data is null when the body does not parse, when code is anything but 0, or when
                // there is no data array; for example {"code":1,"data":[...]} still ends in the
                // no-results toast.
                JSONArray data = result == null || result.getIntValue("code") != 0 ? null : result.getJSONArray("data");
                if (data == null || data.isEmpty()) {
                    ToastUtils.show("没有搜索到相关内容");
                    return;
                }
                // Each element goes into both lists in the same pass, keeping them index-aligned;
                // the row text is the element's title field.
                for (int i = 0; i < data.size(); i++) {
                    results.add(data.getJSONObject(i));
                    adapter.add(data.getJSONObject(i).getString("title"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Nothing is cleared on this path, so the previous results stay on screen and
                // remain clickable.
                ToastUtils.show("搜索失败");
            }
        });
    }

    /**
     * 按内容类型打开详情：直播、短视频，其余为图文
     */
    private static void openDetail(Context context, JSONObject item) {
        // Any type other than live or video, including a missing type, falls through to the news
        // screen; every branch passes docId, under LIVE_ID for live and DOC_ID otherwise.
        String type = item.getString("type");
        Bundle bundle = new Bundle();
        if ("live".equals(type)) {
            bundle.putString("LIVE_ID", item.getString("docId"));
            Router.launchLiveDetailActivity(context, bundle);
        } else if ("video".equals(type)) {
            bundle.putString("DOC_ID", item.getString("docId"));
            Router.launchVideodetailActivity(context, bundle, false);
        } else {
            bundle.putString("DOC_ID", item.getString("docId"));
            Router.launchMediaNumNewsActivity(context, bundle, false);
        }
    }
}
