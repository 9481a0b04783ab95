/*
 * Shows a confirm dialog built from the notice title and the back-tip message, but not for a null
 * or finishing activity. The back button sends message 2 to the given handler through
 * BackTipListener, while the wait button does nothing of its own. Touching outside cancels it.
 */
package com.pelvolin.sellerim.login.helper;

import android.app.Activity;
import android.os.Handler;

import com.base.ib.view.CustomDialog;
import com.pelvolin.sellerim.R;

/**
 * Describe     返回提示弹出框
 */
public class BackTipDialog {

    public static void showBackTipDialog(Activity context, Handler handler) {

        if (null == context || context.isFinishing()) {
            return;
        }

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(context);
        builder.setTitle(R.string.notice_title_notice)
                .setMessage(R.string.validate_back_tip)
                .setNegativeButton(R.string.wait, new CancelClickListener())
                .setPositiveButton(R.string.back, new BackTipListener(handler));


        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
