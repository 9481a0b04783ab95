/*
 * Recomputes the login form's state whenever a watched field changes, reading both fields from the
 * fragment instead of the changed text. It stores the username and password back into the
 * fragment's shared fields. Submit is enabled only when both are non-empty, and each clear icon
 * shows only while its field has focus and content.
 */
package com.pelvolin.sellerim.login.gui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    final IMLoginFragment fragment;

    AccountTextWatcher(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The username is trimmed but the password is not, so a password made only of spaces still
        // counts as non-empty.
        fragment.username = fragment.accountInput.getText().toString().trim();
        fragment.password = fragment.passwordInput.getText().toString();
        if (!TextUtils.isEmpty(fragment.username) && !TextUtils.isEmpty(fragment.password)) {
            fragment.submitButton.setEnabled(true);
            fragment.submitButton.setClickable(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
        if (!fragment.accountFocused || TextUtils.isEmpty(fragment.username)) {
            fragment.accountClear.setVisibility(View.GONE);
        } else {
            fragment.accountClear.setVisibility(View.VISIBLE);
        }
        if (!fragment.passwordFocused || TextUtils.isEmpty(fragment.password)) {
            fragment.passwordClear.setVisibility(View.GONE);
        } else {
            fragment.passwordClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
