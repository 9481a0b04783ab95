/*
 * Keeps the presenter's code and the clear and submit buttons in step with the verify-code field
 * on every change.
 */
package com.pelvolin.sellerim.login.gui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class VerifyCodeTextWatcher implements TextWatcher {
    final IMVerifyIdentidyActivity activity;

    VerifyCodeTextWatcher(IMVerifyIdentidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The code is trimmed before being passed on, so input made only of spaces counts as
        // empty: the clear button hides and submit stays disabled.
        String code = activity.codeEdit.getText().toString().trim();
        activity.presenter.setCode(code);
        if (!TextUtils.isEmpty(code)) {
            activity.cleanButton.setVisibility(View.VISIBLE);
            activity.submitButton.setEnabled(true);
        } else {
            activity.cleanButton.setVisibility(View.GONE);
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
