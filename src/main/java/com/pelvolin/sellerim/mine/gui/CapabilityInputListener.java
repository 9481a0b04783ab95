/*
 * Checks the reception limit typed into the count dialog and sends it to the presenter only if it
 * is a whole number from 1 to 100.
 */
package com.pelvolin.sellerim.mine.gui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.base.ib.utils.ToastUtils;

class CapabilityInputListener implements DialogInterface.OnClickListener {
    final MyTabFragment fragment;
    final EditText input;

    CapabilityInputListener(MyTabFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            // Empty or non-numeric text makes parseInt throw, which lands in the catch and shows
            // the same toast.
            int value = Integer.parseInt(input.getText().toString());
            if (value >= 1 && value <= 100) {
                fragment.presenter.setCapability(input.getText().toString());
            } else ToastUtils.showToast("请输入1-100之间的正整数");
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast("请输入1-100之间的正整数");
        }
        // This is reached on every path, so the dialog closes even when the input is invalid.
        dialog.dismiss();
    }
}
