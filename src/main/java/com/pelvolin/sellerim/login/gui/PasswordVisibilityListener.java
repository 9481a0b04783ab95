/*
 * Switches the password field between plain and masked text as the checkbox changes.
 */
package com.pelvolin.sellerim.login.gui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final IMLoginFragment fragment;

    PasswordVisibilityListener(IMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            fragment.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor goes after the last character, using the password length stored by the
        // account text watcher: index 8 for an 8-character password. An empty password leaves the
        // selection alone.
        if (!TextUtils.isEmpty(fragment.password)) {
            fragment.passwordInput.setSelection(fragment.password.length());
        }
    }
}
