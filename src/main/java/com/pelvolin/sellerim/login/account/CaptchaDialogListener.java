/*
 * Passes captcha dialog actions on to the presenter. A refresh closes the dialog and clears the
 * stored verify id and image code. A verify saves the entered code and sends a new SMS code
 * request with it.
 */
package com.pelvolin.sellerim.login.account;

import android.widget.ProgressBar;

import com.pelvolin.sellerim.login.dialog.VerifyCodeDialog;

class CaptchaDialogListener implements VerifyCodeDialog.VerifyCodeCallback {
    final PhoneVerifyPresenter presenter;

    CaptchaDialogListener(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClear(ProgressBar pb) {
    }

    @Override
    public void onRefresh(ProgressBar pb) {
        this.presenter.captchaDialog.dismiss();
        this.presenter.verifyId = "";
        this.presenter.imageCode = "";
    }

    @Override
    public void onVerify(String code, ProgressBar pb) {
        this.presenter.imageCode = code;
        this.presenter.createCodeCallback();
        this.presenter.doCodeLogin();
    }
}
