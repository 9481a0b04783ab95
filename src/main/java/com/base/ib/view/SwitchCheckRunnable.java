/*
 * Holds a SwitchButton and a target checked state so that setChecked can be applied later,
 * whenever the runnable runs.
 */
package com.base.ib.view;

class SwitchCheckRunnable implements Runnable {

    final SwitchButton switchButton;
    final boolean      checked;

    SwitchCheckRunnable(SwitchButton button, boolean checked) {
        switchButton = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        switchButton.setChecked(checked);
    }
}
