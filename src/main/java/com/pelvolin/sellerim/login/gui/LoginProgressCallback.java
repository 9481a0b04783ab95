/*
 * Connects the picture-code dialog back to the login fragment. Verify stores the entered code in
 * picCode and retries doLogin with the dialog's progress bar. Refresh closes the dialog, clears
 * verifyId and picCode and resets the bar, and clear only resets the bar.
 */
package com.pelvolin.sellerim.login.gui;

import android.widget.ProgressBar;

import com.pelvolin.sellerim.login.dialog.VerifyCodeDialog;

class LoginProgressCallback implements VerifyCodeDialog.VerifyCodeCallback {
    final IMLoginFragment fragment;

    LoginProgressCallback(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(ProgressBar progressBar) {
        fragment.verifyDialog.dismiss();
        fragment.verifyId = "";
        fragment.picCode = "";
        fragment.resetProgress(progressBar);
    }

    @Override
    public void onVerify(String verifyCode, ProgressBar progressBar) {
        fragment.picCode = verifyCode;
        fragment.doLogin(progressBar);
    }

    @Override
    public void onClear(ProgressBar progressBar) {
        fragment.resetProgress(progressBar);
    }
}
