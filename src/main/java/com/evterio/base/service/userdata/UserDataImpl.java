/*
 * Keeps the signed-in user's profile in one private SharedPreferences file, one string per key, so
 * it outlives the process. Every getter returns "" for a missing key, and isLogined() is just a
 * non-empty user id. login() and loginOut() rewrite the whole file, while each setter changes one
 * key. All writes use commit(), which blocks until the change is stored.
 */
package com.evterio.base.service.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * IUserData kept in SharedPreferences, so the login survives a restart.
 */
public class UserDataImpl implements IUserData {

    private static final String NAME = "base_user_data";
    private static final String USER_ID = "userId";
    private static final String NICK_NAME = "nickName";
    private static final String USER_HEAD = "userHead";
    private static final String BIRTHDAY = "birthday";
    private static final String SEXY = "sexy";
    private static final String EMAIL = "email";
    private static final String PHONE_NUM = "phoneNum";
    private static final String DESC = "desc";

    private final SharedPreferences sp;

    public UserDataImpl(Context context) {
        // The application context keeps the preferences from holding on to the caller's activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogined() {
        // An empty or absent user id means signed out, so login() with an empty id leaves
        // isLogined() false.
        return !TextUtils.isEmpty(getUserId());
    }

    @Override
    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    @Override
    public String getNickName() {
        return sp.getString(NICK_NAME, "");
    }

    @Override
    public String getUserHead() {
        return sp.getString(USER_HEAD, "");
    }

    @Override
    public String getBirthday() {
        return sp.getString(BIRTHDAY, "");
    }

    @Override
    public String getSexy() {
        return sp.getString(SEXY, "");
    }

    @Override
    public String getEmail() {
        return sp.getString(EMAIL, "");
    }

    @Override
    public String getPhoneNum() {
        return sp.getString(PHONE_NUM, "");
    }

    @Override
    public String getDesc() {
        return sp.getString(DESC, "");
    }

    @Override
    public void loginOut() {
        sp.edit().clear().commit();
    }

    @Override
    public void login(String userId, String nickName, String userHead) {
        // clear() runs first in the same edit, so birthday, email and the other fields of an
        // earlier user do not carry over to the new one.
        sp.edit().clear()
                .putString(USER_ID, userId)
                .putString(NICK_NAME, nickName)
                .putString(USER_HEAD, userHead)
                .commit();
    }

    @Override
    public void setNickName(String nickName) {
        put(NICK_NAME, nickName);
    }

    @Override
    public void setUserHead(String userHead) {
        put(USER_HEAD, userHead);
    }

    @Override
    public void setBirthday(String birthday) {
        put(BIRTHDAY, birthday);
    }

    @Override
    public void setSexy(String sexy) {
        put(SEXY, sexy);
    }

    @Override
    public void setEmail(String email) {
        put(EMAIL, email);
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        put(PHONE_NUM, phoneNum);
    }

    @Override
    public void setDesc(String desc) {
        put(DESC, desc);
    }

    private void put(String key, String value) {
        // Does not require a login: a setter called while signed out still stores its key, which
        // the next login() clears.
        sp.edit().putString(key, value).commit();
    }
}
