/*
 * Keeps VerifyCodeDialog's commit and clear buttons in step with its input. On each change it
 * copies the raw input text into dialog.code, enabling commit and showing clear only when that
 * text is non-empty, so whitespace alone still counts as input.
 */
package com.pelvolin.sellerim.login.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CodeTextWatcher implements TextWatcher {

    final VerifyCodeDialog dialog;

    CodeTextWatcher(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.code = dialog.codeInput.getText().toString();
        if (TextUtils.isEmpty(dialog.code)) {
            dialog.commitButton.setEnabled(false);
            dialog.clearButton.setVisibility(View.GONE);
        } else {
            dialog.commitButton.setEnabled(true);
            dialog.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
