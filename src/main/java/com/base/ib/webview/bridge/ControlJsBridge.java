package com.base.ib.webview.bridge;

/**
 * 页面 JS 中的 Control 对象
 */
public class ControlJsBridge {
}
