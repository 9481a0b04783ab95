/*
 * Methods the phone-verify presenter calls to drive the verify screen: starting the resend
 * countdown, showing loading, updating the resend button and mobile number, and clearing the
 * entered code.
 */
package com.pelvolin.sellerim.login.gui;

import android.app.Activity;

public interface VerifyIdentityView {

    /**
     * 获取Activity
     */
    Activity getActivity();

    /**
     * 开始倒计时
     */
    void startCountdown();

    /**
     * loading进度条展示或隐藏
     */
    void setProgressVisibility(int visibility);

    /**
     * loading进度条展示或隐藏
     */
    void setLoadingState(int state, boolean focusCode);

    /**
     * 更新获取验证码的倒计时文字及状态
     */
    void updateGetCodeButton(boolean enable, String text);

    /**
     * 设置手机号码
     */
    void setMobileText(String mobile);

    /**
     * 清空验证码
     */
    void clearCode();

}
