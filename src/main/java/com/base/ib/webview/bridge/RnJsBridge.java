package com.base.ib.webview.bridge;

/**
 * 页面 JS 中的 RN 对象
 */
public class RnJsBridge {
}
