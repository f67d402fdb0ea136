/*
 * Builds the URLs of the read-count and comment endpoints, each by joining a host, an endpoint
 * path and the company-and-product query suffix from OnAirConsts.
 */
package com.evterio.base.business;

import com.evterio.base.onair.OnAirConsts;

public class CommonApi {

    /** 文章的阅读数（批量） */
    public static String queryPvUvNumBatch() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryPvUvNumBatch" + OnAirConsts.faBuAppCode();
    }

    /** 评论（旧接口） */
    public static String addComment() {
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/addComment" + OnAirConsts.faBuAppCode();
    }

    /** 评论 */
    public static String createComment() {
        // Unlike the two methods above, this one is built on publicUrl() rather than COMMENT_HOST.
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/createComment" + OnAirConsts.faBuAppCode();
    }
}
