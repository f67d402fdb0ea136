/*
 * Callback that LiveData calls when page script asks to close the WebView.
 */
package com.live.tidemedia.juxian.util.liveutil;

public interface GoneWebViewListener {
    void colose();
}
