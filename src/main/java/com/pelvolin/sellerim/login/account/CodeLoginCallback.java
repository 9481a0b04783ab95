/*
 * Handles the response to an SMS code request. It hides both loading indicators first, then
 * branches on a network error or on the result code.
 */
package com.pelvolin.sellerim.login.account;

import android.text.TextUtils;
import android.view.View;

import com.base.ib.callback.BaseCallback;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.R;

class CodeLoginCallback extends BaseCallback {
    final PhoneVerifyPresenter presenter;

    CodeLoginCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleCode(String code, MapBean messageData) {
        Logger.logInfo(this.presenter.TAG, "response  httpcode=" + messageData.getHttpCode());
        this.presenter.view.setProgressVisibility(View.GONE);
        this.presenter.view.setLoadingState(View.GONE, true);
        if (hasError()) {
            ToastUtils.showToastRes(R.string.network_error2);
        } else {
            String msg = messageData.getMsg();
            // On code 1000, any captcha dialog is closed, the countdown starts and the server
            // message is shown. If starting the countdown throws, the exception is printed and the
            // toast is still shown.
            if ("1000".equals(code)) {
                if (this.presenter.captchaDialog != null) {
                    this.presenter.captchaDialog.dismiss();
                }
                try {
                    this.presenter.view.startCountdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShortToast(msg);
            } else if ("2110".equals(code)) {
                // 需要图形验证码
                String imgUrl = messageData.getString("imgurl");
                // The server message is shown only if a verify id was already held, which is the
                // case for a repeated captcha request. The new verify id is stored afterwards, so
                // the next request sends it together with the image code.
                this.presenter.showCaptcha(imgUrl);
                if (!TextUtils.isEmpty(this.presenter.verifyId)) {
                    ToastUtils.showShortToast(msg);
                }
                this.presenter.verifyId = messageData.getString("verifyid");
            } else {
                // Any other code closes an open captcha dialog and shows the server message.
                if (this.presenter.captchaDialog != null) {
                    this.presenter.captchaDialog.dismiss();
                }
                ToastUtils.showShortToast(msg);
            }
        }
    }
}
