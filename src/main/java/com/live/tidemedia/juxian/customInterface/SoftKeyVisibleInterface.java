/*
 * Callback that opens a reply box for message id, passing its author's userName and its content.
 */
package com.live.tidemedia.juxian.customInterface;

/**
 * 点一条消息时弹出输入框回复它
 */
public interface SoftKeyVisibleInterface {
    void showMsgReply(int id, String userName, String content);
}
