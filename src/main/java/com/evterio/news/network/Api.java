/*
 * Builds endpoint URL strings for the news module's server calls; nothing here sends a request.
 * Apart from one method that delegates to CommonApi, each joins a base host, a fixed API path and
 * the suffix returned by OnAirConsts.faBuAppCode(), with the host call and suffix evaluated on
 * every invocation. Most paths sit on publicUrl(), while the statistic and pictext endpoints use
 * COMMENT_HOST. A few builders pass company and product ids into the suffix, taken either from
 * arguments or, for the tab list, from values stored in SpManager.
 */
package com.evterio.news.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * Same queryPages path as getNewTimesTabs, but the suffix is built without company or product
     * ids.
     */
    @Deprecated
    public static String getTopTabs() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode();
    }

    /**
     * Both ids default to an empty string when nothing is stored, and are passed to faBuAppCode as
     * they are.
     */
    public static String getNewTimesTabs() {
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode(companyId, productId);
    }

    /**
     * 按菜单ID获取页面
     */
    public static String queryPageByMenuId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode();
    }

    /**
     * Callers supply the ids here, unlike getNewTimesTabs, which reads them from storage.
     */
    public static String getModelsConfig(String companyId, String productId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules" + OnAirConsts.faBuAppCode(companyId, productId);
    }

    /**
     * Points at the v2 version of queryDatas, while the other toc paths here are v1.
     */
    public static String getDatas(String companyId, String productId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode(companyId, productId);
    }

    @Deprecated
    public static String querySubscribersByOpenId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    public static String querySubscribeMenuColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribeMenuColumn" + OnAirConsts.faBuAppCode();
    }

    public static String getAllSubscribeColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAllSubscribeColumn" + OnAirConsts.faBuAppCode();
    }

    /**
     * Builds the queryConfig endpoint; the returned URL carries no document id.
     */
    public static String queryArticleByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    /**
     * Statistic endpoints use COMMENT_HOST as their base instead of publicUrl().
     */
    public static String queryStatisticNum() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum" + OnAirConsts.faBuAppCode();
    }

    public static String addCount() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    public static String getLiveById() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/getLiveById" + OnAirConsts.faBuAppCode();
    }

    // 获取直播间的数据
    public static String queryPictextList() {
        // Also on COMMENT_HOST, like the statistic endpoints.
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4Page" + OnAirConsts.faBuAppCode();
    }

    // 获取直播间的数据（正序）
    public static String queryPictext4PageAsc() {
        // Same host as queryPictextList but a separate path for ascending order.
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4PageAsc" + OnAirConsts.faBuAppCode();
    }

    // 获取直播间的素材
    public static String queryMaterialByRoomId() {
        return OnAirConsts.publicUrl() + "api/xy/liveRoomMaterial/v1/queryMaterialByRoomId" + OnAirConsts.faBuAppCode();
    }

    // 获取直播间公告
    public static String getLiveNotice4page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getLiveNotice4page" + OnAirConsts.faBuAppCode();
    }

    // 文章&话题 列表
    public static String querySpecialDocList() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
    }

    //文章的阅读数
    public static String queryPvUvNumBatch() {
        // Returns whatever CommonApi builds, so its host and suffix are decided there.
        return CommonApi.queryPvUvNumBatch();
    }

    /**
     * Global content search maps to the queryContentGlobal path.
     */
    public static String search() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentGlobal" + OnAirConsts.faBuAppCode();
    }

    public static String queryHidePage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode();
    }

    public static String queryArticleIsNoComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryArticleIsNoComment" + OnAirConsts.faBuAppCode();
    }

    @Deprecated
    public static String updateSubscribersByOpenId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    public static String subscribeMenuColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/subscribeMenuColumn" + OnAirConsts.faBuAppCode();
    }

    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String queryReleaseContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode();
    }

    public static String queryRecommend() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend" + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUv() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUv" + OnAirConsts.faBuAppCode();
    }

    /**
     * Uses the v3 fans path, while the attention-status builder below uses v2.
     */
    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    public static String broadcastContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/broadcastContent" + OnAirConsts.faBuAppCode();
    }

    public static String queryContentNum() {
        // This path has an extra APP segment before the endpoint name.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/APP/queryContentNum" + OnAirConsts.faBuAppCode();
    }

    /**
     * Hot-sell items come from the live service's querySelectedCommodity path.
     */
    public static String queryHotSellList() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/querySelectedCommodity" + OnAirConsts.faBuAppCode();
    }

    public static String queryTvRadioPrograms() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryTvRadioPrograms" + OnAirConsts.faBuAppCode();
    }

    public static String tvPlusQueryPage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/tvPlusQueryPage" + OnAirConsts.faBuAppCode();
    }

    /**
     * Points at the listenRadio sub-path of queryPage, not the plain queryPage.
     */
    public static String queryPage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.faBuAppCode();
    }
}
