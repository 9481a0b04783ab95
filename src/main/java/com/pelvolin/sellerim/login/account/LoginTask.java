/*
 * Background task for password login. It calls the login API, updates the saved password for that
 * username, and lets the account manager store the result before returning it to the callback.
 */
package com.pelvolin.sellerim.login.account;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.Preferences;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.common.constant.SellerIMConstant;
import com.pelvolin.sellerim.login.api.LoginApi;

class LoginTask extends MyAsyncTask<Void, Void, MapBean> {
    final AccountManager account;
    final String username;
    final String password;
    final String verifyId;
    final String picCode;
    final boolean savePassword;

    LoginTask(AccountManager account, Callback callback, String username, String password, String verifyId, String picCode, boolean savePassword) {
        super(callback);
        this.account = account;
        this.username = username;
        this.password = password;
        this.verifyId = verifyId;
        this.picCode = picCode;
        this.savePassword = savePassword;
    }

    @Override
    protected MapBean doInBackground(Void... params) {
        return login(params);
    }

    protected MapBean login(Void... params) {
        MapBean messageData = LoginApi.login(username, password, verifyId, picCode);

        // With savePassword set, the encrypted password is stored under a key made from SAVE_PSW
        // plus the username, but only after a successful login. Without it, the stored value is
        // set to empty whatever the outcome.
        if (savePassword) {
            if (messageData != null && messageData.isCodeSuccess()) {
                Preferences.putString(SellerIMConstant.SAVE_PSW + username, CommonUtils.encryptWithKey(password));
            }
        } else {
            Preferences.putString(SellerIMConstant.SAVE_PSW + username, "");
        }
        // Passing the username lets handleLoginResult record this account name instead of falling
        // back to the returned user's name.
        account.handleLoginResult(messageData, username);
        return messageData;
    }
}
