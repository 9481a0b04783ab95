package com.pelvolin.sellerim.login.account;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.Preferences;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.login.api.LoginApi;

class LoginTask extends MyAsyncTask {
    final AccountManager account;
    final String username;
    final String password;
    final String clientId;
    final String sign;
    final boolean savePassword;

    LoginTask(AccountManager account, Callback callback, String username, String password, String clientId, String sign, boolean savePassword) {
        super(callback);
        this.account = account;
        this.username = username;
        this.password = password;
        this.clientId = clientId;
        this.sign = sign;
        this.savePassword = savePassword;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return login((Void[]) params);
    }

    protected MapBean login(Void... params) {
        MapBean messageData = LoginApi.login(username, password, clientId, sign);

        if (savePassword) {
            if (messageData != null && messageData.isCodeSuccess()) {
                Preferences.putString("save_psw" + username, CommonUtils.encryptWithKey(password));
            }
        } else {
            Preferences.putString("save_psw" + username, "");
        }
        account.handleLoginResult(messageData, username);
        return messageData;
    }
}
