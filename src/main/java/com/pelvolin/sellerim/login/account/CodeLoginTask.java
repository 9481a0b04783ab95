/*
 * Background task that asks the login API to send a code to a mobile number, passing the captcha
 * verify id and image code. It hands the result to the callback given at construction.
 */
package com.pelvolin.sellerim.login.account;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.pelvolin.sellerim.login.api.LoginApi;

class CodeLoginTask extends MyAsyncTask<Void, Void, MapBean> {
    final AccountManager account;
    final String mobile;
    final String verifyId;
    final String picCode;

    CodeLoginTask(AccountManager account, Callback callback, String mobile, String verifyId, String picCode) {
        super(callback);
        this.account = account;
        this.mobile = mobile;
        this.verifyId = verifyId;
        this.picCode = picCode;
    }

    @Override
    protected MapBean doInBackground(Void... params) {
        return login(params);
    }

    protected MapBean login(Void... params) {
        return LoginApi.sendCode(mobile, verifyId, picCode);
    }
}
