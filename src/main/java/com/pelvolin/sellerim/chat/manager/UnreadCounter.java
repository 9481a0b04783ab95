package com.pelvolin.sellerim.chat.manager;

import org.simple.eventbus.EventBus;

/**
 * 未读消息总数；每次变化以 total_count 发出
 */
public class UnreadCounter {

    private static final UnreadCounter instance = new UnreadCounter();
    private int count;

    public static UnreadCounter getInstance() {
        return instance;
    }

    public synchronized void setCount(int count) {
        this.count = Math.max(0, count);
        EventBus.getDefault().post(this.count, "total_count");
    }

    public synchronized void increase(int n) {
        setCount(count + n);
    }

    public synchronized void clear() {
        setCount(0);
    }

    /** 显示用的数目，最多 99 **/
    public synchronized int getDisplayCount() {
        return Math.min(count, 99);
    }
}
