/*
 * Holds a static DialogListener reference, which clearDialog sets to null; IMLoginActivity calls
 * it when it finishes.
 */
package com.pelvolin.sellerim.login.helper;

public class LoginDialogHolder {

    private static DialogListener dialog;

    public static void clearDialog() {
        if (dialog != null) {
            dialog = null;
        }
    }


    public interface DialogListener {
    }
}
