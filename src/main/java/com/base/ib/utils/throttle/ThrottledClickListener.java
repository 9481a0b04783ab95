/*
 * Click listener that forwards to onThrottledClick only when no throttled call anywhere in the app
 * happened within time milliseconds (800 by default), because Throttle keeps a single shared
 * timestamp.
 */
package com.base.ib.utils.throttle;

import android.view.View;

/**
 * 节流器实现的Click点击事件代理
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * 默认800ms
     */
    protected long time = 800;

    public ThrottledClickListener() {
    }

    public ThrottledClickListener(final long time) {
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        if (!Throttle.checkThrottle(time)) {
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
