package com.evterio.base.service.userdata;

/**
 * The signed-in fan. The login fills it with login(...) and the setters; loginOut() clears it.
 */
public interface IUserData {

    boolean isLogined();

    String getUserId();

    String getNickName();

    String getUserHead();

    String getBirthday();

    String getSexy();

    String getEmail();

    String getPhoneNum();

    String getDesc();

    void loginOut();

    /** Signs the user in; a later isLogined() is true until loginOut(). */
    void login(String userId, String nickName, String userHead);

    void setNickName(String nickName);

    void setUserHead(String userHead);

    void setBirthday(String birthday);

    void setSexy(String sexy);

    void setEmail(String email);

    void setPhoneNum(String phoneNum);

    void setDesc(String desc);
}
