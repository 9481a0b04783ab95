package com.pelvolin.sellerim.chat.bean;

/**
 * 列表状态：会话用户状态；
 * 0:活跃
 * 1:离开
 */
public enum  ChatState {
    /**
     * Keep this order: ordinal 0 is Talking and 1 is Leave.
     */
    Talking,Leave
}
