/*
 * Closes the dialog it is attached to when its button is pressed; it serves as the logout dialog's
 * cancel button.
 */
package com.pelvolin.sellerim.mine.gui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MyTabFragment fragment;

    CancelClickListener(MyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
