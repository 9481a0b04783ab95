/*
 * Drives the identity verification screen. It reads the user passed by launch, requests an SMS
 * code, shows a captcha dialog when the server asks for one, and submits the entered code to
 * finish login. Requests run as AccountManager tasks. Their callbacks and the captcha listener
 * read and write the package-visible fields verifyId, imageCode, view and captchaDialog, so these
 * hold state shared with CodeLoginCallback, UserLoginCallback and CaptchaDialogListener.
 */
package com.pelvolin.sellerim.login.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.base.common.Callback;
import com.base.ib.callback.BaseCallback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.ib.bean.UserBean;
import com.base.ib.statist.Statist;
import com.base.ib.utils.ConfigHolder;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.login.dialog.VerifyCodeDialog;
import com.pelvolin.sellerim.login.gui.IMVerifyIdentidyActivity;
import com.pelvolin.sellerim.login.gui.VerifyIdentityView;

public class PhoneVerifyPresenter {
    final String TAG = getClass().getSimpleName();
    private String statPage = "";
    private UserBean userBean;
    private String mobile;
    private String code;
    /**
     * Stays empty until the server asks for a captcha. CodeLoginCallback sets it, and reset or a
     * captcha refresh clears it.
     */
    String verifyId = "";
    String imageCode = "";
    private String uid = "";
    VerifyIdentityView view;
    private MyAsyncTask<Void, Void, MapBean> codeLoginTask;
    private MyAsyncTask<Void, Void, MapBean> userLoginTask;
    private Callback<MapBean> codeLoginCallback;
    private BaseCallback userLoginCallback;

    VerifyCodeDialog captchaDialog;

    public PhoneVerifyPresenter(VerifyIdentityView view) {
        this.view = view;
    }

    public static void launch(Activity activity, UserBean userBean) {
        Intent intent = new Intent(activity, IMVerifyIdentidyActivity.class);
        intent.putExtra("userBean", userBean);
        activity.startActivity(intent);
    }

    public void initFromIntent(Intent intent) {
        userBean = (UserBean)intent.getSerializableExtra("userBean");
        if (userBean != null) {
            mobile = userBean.getMobile();
        }
        view.setMobileText("当前手机号码" + CommonUtils.maskPhoneNumber(mobile));
        view.updateGetCodeButton(true, "获取验证码");
    }

    /**
     * Clears the captcha state so the next code request goes out without a verify id or image
     * code.
     */
    public void reset() {
        imageCode = "";
        verifyId = "";
        doCodeLogin();
    }

    public void submit() {
        view.setProgressVisibility(View.VISIBLE);
        doUserLogin();
    }

    /**
     * A new callback is made for each request, so each response is handled by the callback created
     * for it.
     */
    final void createCodeCallback() {
        codeLoginCallback = new CodeLoginCallback(this);
    }

    final void doCodeLogin() {
        // A request starts only when MyAsyncTask.isIdle reports the previous code task as idle.
        // Otherwise the call does nothing, not even showing the loading state.
        if (MyAsyncTask.isIdle(codeLoginTask)) {
            view.setLoadingState(View.VISIBLE, false);
            createCodeCallback();
            codeLoginTask = AccountManager.getInstance().loginByCode(mobile, verifyId, imageCode, codeLoginCallback);
        }
    }

    private void createUserCallback() {
        userLoginCallback = new UserLoginCallback(this);
    }

    /**
     * Sends the code last set by setCode together with the user read from the intent.
     */
    private void doUserLogin() {
        if (MyAsyncTask.isIdle(userLoginTask)) {
            createUserCallback();
            userLoginTask = AccountManager.getInstance().loginByUserBean(userBean, code, userLoginCallback);
        }
    }

    /**
     * Nothing is shown once the activity is finishing. The dialog is built once and reused, and
     * later calls load the new image URL into it.
     */
    public void showCaptcha(String url) {
        if (!view.getActivity().isFinishing()) {
            if (captchaDialog == null) {
                captchaDialog = new VerifyCodeDialog(view.getActivity(), R.style.MyDialog, url);
                captchaDialog.show();
                captchaDialog.setCallback(new CaptchaDialogListener(this));
            } else {
                captchaDialog.reset(url);
                captchaDialog.show();
            }
        }
    }

    /**
     * Cancels only the user login task; a running code request is left as is.
     */
    public void cancelLogin() {
        if (userLoginTask != null) {
            userLoginTask.cancel(true);
            userLoginTask = null;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void trackPageView() {
        ConfigHolder.getInstance().setPair(true, statPage, uid);
    }

    /**
     * The stat pair is set with true before the page time is logged and reset with false
     * afterwards.
     */
    public void trackEvent(String startTime, String endTime) {
        ConfigHolder.getInstance().setPair(true, statPage, uid);
        Statist.logPage(startTime, endTime);
        ConfigHolder.getInstance().setPair(false, statPage, uid);
    }
}
