/*
 * Handles the server's reply to a login request, first hiding whichever progress bar the request
 * used, then branching on the result code. On a network error it shows a fixed toast. Code 1000
 * opens the returned location URL or the main screen, 2110 shows a picture-code dialog and keeps
 * the returned verify id, and 2210 starts phone verification. Any other code shows the server
 * message. The picture-code state (verifyDialog, verifyId, picCode) is shared with the fragment.
 */
package com.pelvolin.sellerim.login.gui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.base.common.Controller;
import com.base.common.MapBean;
import com.base.ib.bean.UserBean;
import com.base.ib.callback.BaseCallback;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.login.account.PhoneVerifyPresenter;

class LoginResultCallback extends BaseCallback {
    final IMLoginFragment fragment;
    final ProgressBar progressBar;

    LoginResultCallback(IMLoginFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void handleCode(String resultCode, MapBean mapBean) {
        // A non-null bar belongs to the picture-code dialog; with null, the fragment's own bar is
        // hidden and its submit button made clickable again.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setClickable(true);
        }
        if (hasError()) {
            ToastUtils.showToastRes(R.string.network_error2);
        } else {
            String message = mapBean.getMsg();
            // 登录成功
            if ("1000".equals(resultCode)) {
                if (fragment.verifyDialog != null) {
                    fragment.verifyDialog.dismiss();
                    fragment.verifyId = "";
                    fragment.picCode = "";
                }
                UserBean userBean = (UserBean) mapBean.get("userBean");
                if (!TextUtils.isEmpty(userBean.getLocationUrl())) {
                    Controller.startActivityByUrl(userBean.getLocationUrl());
                } else {
                    Controller.startActivity(SIC.MainActivity);
                    ToastUtils.showShortToast(message);
                }
            } else if ("2110".equals(resultCode)) {
                // 需要图片验证码
                String imgurl = mapBean.getString("imgurl");
                fragment.showVerifyDialog(imgurl);
                // 再次显示验证码时弹出提示
                if (!TextUtils.isEmpty(fragment.verifyId)) {
                    ToastUtils.showShortToast(message);
                }
                fragment.verifyId = mapBean.getString("verifyid");
            } else if ("2210".equals(resultCode)) {
                // 需要验证身份
                if (fragment.verifyDialog != null) {
                    fragment.verifyDialog.dismiss();
                }
                UserBean userBean = (UserBean) mapBean.get("userBean");
                // Phone verification starts only when the reply carries a mobile number, and the
                // typed username is attached first.
                if (userBean != null && !TextUtils.isEmpty(userBean.getMobile())) {
                    userBean.setUsername(fragment.username);
                    PhoneVerifyPresenter.launch(fragment.getActivity(), userBean);
                }
                ToastUtils.showShortToast(message);
            } else {
                // 其他错误
                if (fragment.verifyDialog != null) {
                    fragment.verifyDialog.dismiss();
                    fragment.verifyId = "";
                    fragment.picCode = "";
                }
                ToastUtils.showShortToast(message);
            }
        }
    }
}
