/*
 * Thin wrappers over the shared ToastManager. Null or empty text and resource id 0 are ignored;
 * short toasts pass 2000 as the duration and long ones pass 3500.
 */
package com.base.ib.utils;

import android.text.TextUtils;

import com.base.ib.view.ToastManager;

/**
 * Description: 提示框工具类
 */
public class ToastUtils {

  public static void showToast(String message) {
    showShortToast(message);
  }

  public static void showToastRes(int msgId) {
    if (msgId != 0) {
      ToastManager.getInstance().showTextRes(msgId, 2000);
    }
  }

  public static void showShortToast(String text) {
    if (!TextUtils.isEmpty(text)) {
      ToastManager.getInstance().showText(text, 2000);
    }
  }

  public static void showLongToast(String text) {
    if (!TextUtils.isEmpty(text)) {
      ToastManager.getInstance().showText(text, 3500);
    }
  }
}
