package com.evterio.usercenter.modify;

/**
 * The profile fields that can be edited. Each value is the field's name in the fan record that
 * ModifyApi sends to the server (the head image uses "thumbnail").
 */
public class ModifyType {
    public static final String MODIFYNICKNAME = "nickname";
    public static final String MODIFYSEX = "sex";
    public static final String MODIFYBIRTHDAY = "birthday";
    public static final String MODIFYPHONE = "phone";
    public static final String MODIFYEMAIL = "email";
    public static final String MODIFYLOGINNAME = "loginName";
    public static final String USER_DESC = "description";
}
