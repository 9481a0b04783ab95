package com.pelvolin.sellerim.login.account;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.pelvolin.sellerim.login.api.LoginApi;

class CodeLoginTask extends MyAsyncTask {
    final AccountManager account;
    final String mobile;
    final String token;
    final String sign;

    CodeLoginTask(AccountManager account, Callback callback, String mobile, String token, String sign) {
        super(callback);
        this.account = account;
        this.mobile = mobile;
        this.token = token;
        this.sign = sign;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return login((Void[]) params);
    }

    protected MapBean login(Void... params) {
        return LoginApi.sendCode(mobile, token, sign);
    }
}
