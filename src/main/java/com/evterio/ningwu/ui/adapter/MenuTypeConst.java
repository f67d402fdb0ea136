/*
 * Holds menu component codes and a menu name; NewHomePagerAdapter compares XW, WD and the name to
 * pick tab fragments.
 */
package com.evterio.ningwu.ui.adapter;

public class MenuTypeConst {

    /**
     * 新闻
     */
    public static final String COMPONENT_XW = "XW";
    /**
     * 公共组件
     */
    public static final String COMPONENT_COMMON = "COMMON";

    /**
     * 我的
     */
    public static final String COMPONENT_WD = "WD";


    /**
     * 视听SDK
     */
    public static final String LIVE_SDK = "视听";
}
