package com.base.ib.view;

/**
 * 可被观察滚动的列表
 */
public interface ScrollObserver {
}
