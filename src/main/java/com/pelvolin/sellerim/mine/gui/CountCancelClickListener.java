/*
 * Closes the reception-limit dialog without sending anything to the presenter when its cancel
 * button is pressed.
 */
package com.pelvolin.sellerim.mine.gui;

import android.content.DialogInterface;

class CountCancelClickListener implements DialogInterface.OnClickListener {
    final MyTabFragment fragment;

    CountCancelClickListener(MyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
