/*
 * Single-method interface through which an asynchronous result of type T is delivered.
 */
package com.base.common;

/**
 * 异步结果回调
 */
public interface Callback<T> {
    void call(T value);
}
