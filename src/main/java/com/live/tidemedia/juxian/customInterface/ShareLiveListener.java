package com.live.tidemedia.juxian.customInterface;

/**
 * 直播间分享回调
 */
public interface ShareLiveListener {
}
