package com.evterio.usercenter.utils.userinfo;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.modify.ModifyType;

/**
 * Keeps the signed-in fan's record in the user-data service: the whole record after a login, one
 * field after an edit.
 */
public class UserInfoManager {

    /** Signs in with the fan record the login answered. */
    public static void saveLogin(JSONObject fan) {
        IUserData userData = IService.getService(IUserData.class);
        userData.login(fan.getString("id"), fan.getString(ModifyType.MODIFYNICKNAME), fan.getString("thumbnail"));
        userData.setSexy(fan.getString(ModifyType.MODIFYSEX));
        userData.setBirthday(fan.getString(ModifyType.MODIFYBIRTHDAY));
        userData.setPhoneNum(fan.getString(ModifyType.MODIFYPHONE));
        userData.setEmail(fan.getString(ModifyType.MODIFYEMAIL));
        userData.setDesc(fan.getString(ModifyType.USER_DESC));
    }

    public static void saveHeadpic(String url) {
        IService.getService(IUserData.class).setUserHead(url);
    }

    /** Stores one edited field (type from ModifyType); the login name is kept on the server only. */
    public static void saveUserInfo(String type, String value) {
        IUserData userData = IService.getService(IUserData.class);
        if (ModifyType.MODIFYNICKNAME.equals(type)) {
            userData.setNickName(value);
        } else if (ModifyType.MODIFYSEX.equals(type)) {
            userData.setSexy(value);
        } else if (ModifyType.MODIFYBIRTHDAY.equals(type)) {
            userData.setBirthday(value);
        } else if (ModifyType.MODIFYPHONE.equals(type)) {
            userData.setPhoneNum(value);
        } else if (ModifyType.MODIFYEMAIL.equals(type)) {
            userData.setEmail(value);
        } else if (ModifyType.USER_DESC.equals(type)) {
            userData.setDesc(value);
        }
    }
}
