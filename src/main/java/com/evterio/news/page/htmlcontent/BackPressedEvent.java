package com.evterio.news.page.htmlcontent;

/**
 * 返回键事件：网页能后退时后退，否则关闭页面
 */
public class BackPressedEvent {
}
