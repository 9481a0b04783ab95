package com.pelvolin.sellerim.chat.manager;

/**
 * 连接socket
 */
public interface ConnectionHandler {
    /**
     * 建立一个socket 连接
     */
    void connect();

    /**
     * 断开socket 连接
     */
    void disconnect();
}
