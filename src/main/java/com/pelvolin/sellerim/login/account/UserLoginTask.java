/*
 * Background task that checks a user's verification code through the login API. It passes the
 * result to the account manager before returning it. The empty phone makes handleLoginResult use
 * the returned user's username as the account name.
 */
package com.pelvolin.sellerim.login.account;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.ib.bean.UserBean;
import com.pelvolin.sellerim.login.api.LoginApi;

class UserLoginTask extends MyAsyncTask<Void, Void, MapBean> {
    final AccountManager account;
    final UserBean userBean;
    final String code;

    UserLoginTask(AccountManager account, Callback callback, UserBean userBean, String code) {
        super(callback);
        this.account = account;
        this.userBean = userBean;
        this.code = code;
    }

    @Override
    protected MapBean doInBackground(Void... params) {
        return login(params);
    }

    protected MapBean login(Void... params) {
        MapBean messageData = LoginApi.checkCode(userBean, code);
        account.handleLoginResult(messageData, "");
        return messageData;
    }
}
