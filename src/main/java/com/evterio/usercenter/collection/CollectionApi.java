/*
 * Asks the server for one page of the current user's history with a GET request and parses the
 * JSON reply with fastjson. Both the reply path and the error path end in deliver, so onSuccess is
 * how every result comes back. A null list there means the request failed, the code was not 0, or
 * the reply had no data array. A listener set after the reply arrives misses that page.
 */
package com.evterio.usercenter.collection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the logged-in user's browsing history page by page and hands each page to the listener.
 * A failed or refused request is reported as a page without entries.
 */
public class CollectionApi {

    public static final int PAGE_SIZE = 10;

    private CollectionListener listener;

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public void queryCollectionList(final int page, String type) {
        Map<String, String> params = new HashMap<>();
        // fansId is read from the user-data service at call time, so each request is for whoever
        // is logged in when it is made.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        DefaultHttpManager.getInstance().callForStringData(DefaultHttpManager.GET, Api.getbrowswlist(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                ArrayList<CollectionModel> models = null;
                JSONObject result = JSON.parseObject(data);
                // Only a parseable reply with code 0 and a data array yields entries. Anything
                // else leaves models null.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONArray("data") != null) {
                    // Copied into an ArrayList because the listener takes an ArrayList and
                    // toJavaList returns a List.
                    models = new ArrayList<>(result.getJSONArray("data").toJavaList(CollectionModel.class));
                }
                deliver(page, models);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                deliver(page, null);
            }
        });
    }

    /**
     * When no listener is set, the page is dropped without notice.
     */
    private void deliver(int page, ArrayList<CollectionModel> models) {
        if (listener != null) {
            listener.onSuccess(page, models);
        }
    }

    public interface CollectionListener {
        void onSuccess(int page, ArrayList<CollectionModel> models);
    }
}
