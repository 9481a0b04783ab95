/*
 * Single click handler for the login fragment, switching on view id and reading and writing the
 * fragment's fields directly. It clears the account or password field and cancels any login in
 * progress. It also toggles the saved-account dropdown, removes one saved account, starts a login
 * with the picture-code state reset, and flips the remember toggle.
 */
package com.pelvolin.sellerim.login.gui;

import android.view.View;

import com.base.ib.utils.AccountStore;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.nineoldandroids.animation.ObjectAnimator;

class LoginClickListener implements View.OnClickListener {
    final IMLoginFragment fragment;

    LoginClickListener(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.password_clear:
                fragment.passwordInput.setText("");
                fragment.passwordInput.requestFocus();
                fragment.passwordClear.setVisibility(View.GONE);
                fragment.cancelLogin();
                break;
            case R.id.accounts_open:
                // The popup is built the first time the arrow is tapped with a non-empty history;
                // later taps reuse mPopup.
                if (!fragment.accountListShown
                        && fragment.accountHistory != null
                        && fragment.accountHistory.size() > 0) {
                    fragment.accountListShown = true;
                    fragment.initPopup();
                }
                if (fragment.mPopup != null) {
                    if (!fragment.popupShowing) {
                        //字体颜色
                        fragment.accountInput.setTextColor(fragment.getResources().getColor(R.color.common_grey_cc));
                        fragment.mPopup.showAsDropDown(fragment.view.findViewById(R.id.login_divider), 0, 0);
                        fragment.popupShowing = true;
                    } else {
                        fragment.mPopup.dismiss();
                    }
                }
                //箭头旋转动画
                if (fragment.accountArrow != null && fragment.popupShowing) {
                    ObjectAnimator.ofFloat(fragment.accountArrow, "rotation", 0, -180)
                            .setDuration(350).start();
                }
                break;
            case R.id.account_clear:
                fragment.accountInput.setText("");
                fragment.accountInput.requestFocus();
                fragment.accountClear.setVisibility(View.GONE);
                fragment.cancelLogin();
                break;
            //下拉列表中清除账号记录
            case R.id.clear_item:
                // The row's position is kept in the clear button's tag and is used to read the
                // username before the history is reloaded.
                String username = fragment.accountAdapter.getItem((Integer) view.getTag());
                String nowUsername = fragment.accountInput.getText().toString();
                AccountStore.removeAccount(username);
                fragment.accountHistory = AccountStore.getAccounts();
                fragment.accountAdapter.notifyDataSetChanged();
                // The history is re-read from AccountStore after removal, and if the removed name
                // is the one typed, the account field is emptied too.
                if (username.equals(nowUsername)) {
                    fragment.accountInput.setText("");
                }
                // With no saved accounts left, the dropdown is closed and its arrow and
                // password-open views are hidden.
                if (fragment.accountHistory.size() == 0) {
                    if (fragment.popupShowing) {
                        fragment.mPopup.dismiss();
                    }
                    fragment.accountInput.requestFocus();
                    fragment.accountArrow.setVisibility(View.GONE);
                    fragment.passwordOpen.setVisibility(View.GONE);
                }
                break;
            case R.id.login_submit:
                // 关闭软键盘
                CommonUtils.hideSoftInput(view);
                // Clearing picCode, verifyId and verifyDialog makes a button-started login a fresh
                // attempt with no picture code, and null means no dialog progress bar.
                fragment.picCode = "";
                fragment.verifyId = "";
                fragment.verifyDialog = null;
                fragment.doLogin(null);
                break;
            case R.id.ll_remember:
                // The remember choice is kept in the toggle's enabled flag, flipped on each tap of
                // the row.
                fragment.passwordToggle.setEnabled(!fragment.passwordToggle.isEnabled());
                break;
        }
    }
}
