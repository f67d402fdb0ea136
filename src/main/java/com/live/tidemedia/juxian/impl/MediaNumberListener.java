/*
 * Delivers a MediaInfoBean either as user data or as media account data.
 */
package com.live.tidemedia.juxian.impl;

import com.live.tidemedia.juxian.bean.MediaInfoBean;

public interface MediaNumberListener {
    //用户信息
    void getDataSuccess(MediaInfoBean bean);
    //媒体号信息
    void companySuccess(MediaInfoBean bean);
}
