package com.base.common;

/**
 * 请求结果回调
 */
public interface RequestCallback extends Callback {
}
