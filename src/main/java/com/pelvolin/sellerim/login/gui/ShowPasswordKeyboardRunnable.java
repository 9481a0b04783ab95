/*
 * Asks for the soft keyboard on the fragment's password field when run, through CommonUtils'
 * delayed show.
 */
package com.pelvolin.sellerim.login.gui;

import com.base.ib.utils.CommonUtils;

class ShowPasswordKeyboardRunnable implements Runnable {
    final IMLoginFragment fragment;

    ShowPasswordKeyboardRunnable(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 弹出软键盘
        CommonUtils.showSoftInputDelayed(fragment.passwordInput);
    }
}
