/*
 * Logs the account out when the logout dialog is confirmed: it shows a toast, calls AccountManager
 * logout with the application context, closes the fragment's activity and opens the login screen.
 */
package com.pelvolin.sellerim.mine.gui;

import android.content.DialogInterface;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.login.account.AccountManager;

class LogoutClickListener implements DialogInterface.OnClickListener{
    final MyTabFragment fragment;

    LogoutClickListener(MyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtils.showShortToast("退出登录成功！");
        AccountManager.getInstance().logout(AppEngine.getApplication());
        // The hosting activity is finished before the login activity starts, so it is not left
        // behind it on the back stack.
        fragment.getActivity().finish();
        Controller.startActivity(SIC.IMLoginActivity);
    }
}
