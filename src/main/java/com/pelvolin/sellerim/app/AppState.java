package com.pelvolin.sellerim.app;

/**
 * 应用界面状态
 */
public class AppState {
    /** 消息列表 tab 是否可见 **/
    public static boolean isChatListVisible;
}
