package com.evterio.usercenter.modify;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

/**
 * Saves one field of the logged-in user's fan record on the server: type names the field (see
 * ModifyType, or "thumbnail" for the head image) and value is its new content.
 */
public class ModifyApi {

    public static void modifyUserInfo(String type, String value, DefaultHttpCallback<String> callback) {
        JSONObject json = new JSONObject();
        json.put("id", IService.getService(IUserData.class).getUserId());
        json.put(type, value);
        DefaultHttpManager.getInstance().postJsonStringForData(DefaultHttpManager.POST, Api.updateFansById(), json.toString(), callback);
    }
}
