/*
 * Builds the member-status endpoint URL by joining the public base URL, a fixed path and the app
 * code suffix.
 */
package com.evterio.seedingmaster.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * 查询用户在圈子中的状态（是否加入、是否禁言），POST {"circleId", "memberId"}
     */
    public static String getDetailByMemberIdAndCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getDetailByMemberIdAndCircleId" + OnAirConsts.faBuAppCode();
    }
}
