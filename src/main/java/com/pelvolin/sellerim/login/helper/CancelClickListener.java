/*
 * Negative-button listener that takes no action of its own on click.
 */
package com.pelvolin.sellerim.login.helper;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
