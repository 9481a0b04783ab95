/*
 * Routes clicks inside VerifyCodeDialog by view id, reading and writing the dialog's
 * package-private fields directly. Tapping the image reloads the captcha for the current verifyId,
 * and the clear button empties and refocuses the input and disables commit. Commit stores the
 * trimmed text in dialog.code before calling onVerify, and the close image calls onRefresh. Each
 * callback call is skipped when no callback is set.
 */
package com.pelvolin.sellerim.login.dialog;

import android.view.View;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.login.account.AccountManager;

class CodeClickListener implements View.OnClickListener {

    final VerifyCodeDialog dialog;

    CodeClickListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.register_validate_image:
                AccountManager.getInstance().loadImage(dialog.codeImage, dialog.verifyId);
                break;

            case R.id.register_validate_code_clean:
                dialog.codeInput.setText("");
                dialog.codeInput.requestFocus();
                dialog.clearButton.setVisibility(View.GONE);
                dialog.commitButton.setEnabled(false);

                if(dialog.callback != null){
                    dialog.callback.onClear(dialog.progressBar);
                }
                break;

            case R.id.register_validate_commit:
                // Trimmed here, unlike the raw text CodeTextWatcher stores, so onVerify gets the
                // code without surrounding spaces.
                dialog.code = dialog.codeInput.getText().toString().trim();
                if(dialog.callback != null){
                    dialog.callback.onVerify(dialog.code, dialog.progressBar);
                }
                break;

            case R.id.close_code_image:
                if(dialog.callback != null){
                    dialog.callback.onRefresh(dialog.progressBar);
                }
                break;
        }

    }
}
