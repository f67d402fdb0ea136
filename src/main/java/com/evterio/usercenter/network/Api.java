/*
 * Builds the full request URL for each user-center server call by concatenating
 * OnAirConsts.publicUrl(), a fixed endpoint path and an app-code suffix. Every method is static,
 * takes no arguments and recomputes its string on each call, so nothing is cached and whatever
 * OnAirConsts returns at that moment is used. The paths carry no leading slash and no separator is
 * inserted before the suffix, so the result is exactly the three strings joined.
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Holds no state; callers use the static methods directly and never need an instance.
 */
public class Api {

    /**
     * One of three methods, with regist() and modifyPassword(), that append appCode(); all other
     * methods append faBuAppCode(), so pick the suffix deliberately when adding an endpoint.
     */
    public static String login(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/fanLoginByApp" + OnAirConsts.appCode();
    }

    public static String getYzm(){
        // Uses faBuAppCode() even though login() and regist() use appCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode();
    }

    public static String checkYzm(){
        // Unlike the other paths, this one has neither the xy/ segment nor a version segment.
        return OnAirConsts.publicUrl() + "api/fans/messageCheck" + OnAirConsts.faBuAppCode();
    }

    public static String regist(){
        // Path text is sent exactly as written, so renaming the method leaves the request
        // unchanged but editing this string changes the endpoint that is hit.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode();
    }

    public static String modifyPassword(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    public static String bindThirdPlatform(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    public static String unbindThirdPlatform(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/unbindFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    public static String queryCollectionList(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryCollectionList" + OnAirConsts.faBuAppCode();
    }

    /**
     * Method name and path differ: callers use getbrowswlist while the server path is
     * queryContentView4Page.
     */
    public static String getbrowswlist(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentView4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryAttentionBloggerList(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }

    public static String attention(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    public static String unsubscribe(){
        // attention() and unsubscribe() share the fans/v2 prefix and the faBuAppCode() suffix,
        // differing only in the final segment.
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    public static String createInvitationCode(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createInvitationCode" + OnAirConsts.faBuAppCode();
    }

    public static String queryFansById(){
        // queryFansById() uses v1 while updateFansById() uses v4, so the version segment is chosen
        // per endpoint, not per resource.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/queryFansById" + OnAirConsts.faBuAppCode();
    }

    public static String validateInvitationCode(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/validateInvitationCode" + OnAirConsts.faBuAppCode();
    }

    public static String getCirclesByFansId(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }

    public static String bindMember2Circle(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsByCircleId(){
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCircleId" + OnAirConsts.faBuAppCode();
    }

    public static String disRecallContent(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/disRecallContent" + OnAirConsts.faBuAppCode();
    }

    public static String trashContent(){
        return OnAirConsts.publicUrl() + "api/xy/content/v1/trashContent" + OnAirConsts.faBuAppCode();
    }

    public static String deleteComment(){
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/deleteComment" + OnAirConsts.faBuAppCode();
    }

    public static String releaseContent(){
        return OnAirConsts.publicUrl() + "api/xy/content/v1/releaseContent" + OnAirConsts.faBuAppCode();
    }

    public static String changeTop(){
        // The only circleManage path here without a version segment; dynamicManagement() and
        // commentManagement() use v2.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/changeTop" + OnAirConsts.faBuAppCode();
    }

    public static String listCircleMember(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }

    public static String forbidenSpeak(){
        // forbidenSpeak() and relieveForbidenSpeak() sit on the same circleMember/v1 prefix,
        // differing only by the relieve prefix on the last segment.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/forbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    public static String relieveForbidenSpeak(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/relieveForbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    public static String removeMember2Circle(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/removeMember2Circle" + OnAirConsts.faBuAppCode();
    }

    public static String queryV2Fans4page(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryV2Fans4page" + OnAirConsts.faBuAppCode();
    }

    public static String invitCircleMember(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/invitCircleMember" + OnAirConsts.faBuAppCode();
    }

    public static String queryComments4Page(){
        // Comment listing and deleteComment() share the toCComment prefix, whereas updateComment()
        // sits under toc.
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/queryComments4Page" + OnAirConsts.faBuAppCode();
    }

    public static String dynamicManagement(){
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/dynamicManagement" + OnAirConsts.faBuAppCode();
    }

    public static String commentManagement(){
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/commentManagement" + OnAirConsts.faBuAppCode();
    }

    public static String countAllCirclesInfoNumByMemberId(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId" + OnAirConsts.faBuAppCode();
    }

    public static String countInvitesByMemberId(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countInvitesByMemberId" + OnAirConsts.faBuAppCode();
    }

    public static String queryFollowByFansId(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowByFansId" + OnAirConsts.faBuAppCode();
    }

    public static String updateFansById(){
        // The sole v4 path in this class.
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode();
    }

    public static String updateComment(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateComment" + OnAirConsts.faBuAppCode();
    }
}
