package com.live.tidemedia.juxian.fragment.base;

/**
 * 公用接口
 */

public interface UiOperation {
    //view初始化的时候回调函数
    void init();
    //布局的id
    int setLayoutId();
    //初始化布局
    void initView();
    //初始化数据
    void initData();
    //初始化事件
    void initListener();
}
