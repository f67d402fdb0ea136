/*
 * Builds the configuration and bottom-menu request URLs by joining the public base URL, a fixed
 * path and the app code from OnAirConsts.
 */
package com.evterio.lingchuan.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * 应用配置（主色、欢迎页、logo、分享等）
     */
    public static String queryConfig() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    /**
     * 底部菜单
     */
    public static String queryBottomMenus() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryMenus" + OnAirConsts.faBuAppCode();
    }
}
