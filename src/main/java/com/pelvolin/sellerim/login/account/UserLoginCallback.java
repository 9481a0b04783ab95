/*
 * Handles the result of submitting the verification code. On code 1000 it opens the main screen
 * and shows the server message. On a network error or any other code, it shows a message and
 * clears the entered code.
 */
package com.pelvolin.sellerim.login.account;

import android.view.View;

import com.base.ib.callback.BaseCallback;
import com.base.common.Controller;
import com.base.common.MapBean;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.manager.SIC;

class UserLoginCallback extends BaseCallback {
    final PhoneVerifyPresenter presenter;

    UserLoginCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleCode(String code, MapBean messageData) {
        this.presenter.view.setProgressVisibility(View.GONE);
        if (hasError()) {
            ToastUtils.showToastRes(R.string.network_error2);
            this.presenter.view.clearCode();
        } else {
            String msg = messageData.getMsg();
            if ("1000".equals(code)) {
                Controller.startActivityByName(SIC.MainActivity);
                ToastUtils.showToast(msg);
            } else {
                ToastUtils.showLongToast(msg);
                this.presenter.view.clearCode();
            }
        }
    }
}
