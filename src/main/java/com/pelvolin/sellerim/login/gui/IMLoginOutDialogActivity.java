/*
 * Shows a dialog-styled screen saying the account was signed in elsewhere, and logs the account
 * out as soon as it is created. onCreate sizes the dialog and hides the negative button and
 * divider, leaving a single confirm button, then sets fixed texts. The confirm button opens the
 * login screen and finishes. Back presses and outside touches do nothing, so confirm is the only
 * way out.
 */
package com.pelvolin.sellerim.login.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.login.account.AccountManager;

public class IMLoginOutDialogActivity extends Activity implements View.OnClickListener {
    private LinearLayout dialogContent, titleLayout, contentLayout;
    private TextView titleText, messageText;
    private Button positiveButton, negativeButton;
    private View dividerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginout_dialog_activity);

        setFinishOnTouchOutside(false);

        dialogContent = (LinearLayout) findViewById(R.id.dialog_content);
        dialogContent.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
        // The width is the screen width minus a 26 dp margin on each side; at 3x density on a 1080
        // px screen that is 1080 - 78 * 2 = 924 px.
        params.width = CommonUtils.getWidth() - CommonUtils.dpToPx(26.0F) * 2;
        dialogContent.setLayoutParams(params);

        titleLayout = (LinearLayout) findViewById(R.id.titleLy);
        titleLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        messageText = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        dividerLine = findViewById(R.id.btn_line);
        dividerLine.setVisibility(View.GONE);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        titleText.setText("请重新登录");
        messageText.setText("您的帐号已在其他地方登录，请确认帐号安全");
        positiveButton.setText("确定");
        // Logout runs during creation, so the account is logged out whether or not the user ever
        // taps the button.
        AccountManager.getInstance().logout(AppEngine.getApplication());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                Controller.startActivity(SIC.IMLoginActivity);
                finish();
                break;

            case R.id.negativeButton:
                finish();
                break;

        }
    }

    /**
     * Left empty so the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
