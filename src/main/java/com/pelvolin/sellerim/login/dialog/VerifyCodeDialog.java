/*
 * Shows a picture-captcha dialog. onCreate inflates the layout, sizes it, loads the image for
 * verifyId through AccountManager, and wires one shared CodeClickListener and a CodeTextWatcher.
 * Its widget fields, code, verifyId and callback are package-private so those two helpers can read
 * and change them. The host learns of clear, verify and refresh through VerifyCodeCallback, and
 * reset swaps in a new verify id and reloads the image without recreating the dialog.
 */
package com.pelvolin.sellerim.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.login.account.AccountManager;

/**
 * Describe 图形验证码弹出框
 */
public class VerifyCodeDialog extends Dialog {

    ImageView codeImage;
    EditText codeInput;

    RelativeLayout commitButton;
    ProgressBar progressBar;
    ImageView clearButton;

    String code = "";
    String verifyId = "";
    /**
     * May stay null; both helpers check it before every call.
     */
    VerifyCodeCallback callback;

    public void setCallback(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Created with the instance, before onCreate; it reads the view fields only at click time,
     * after initViews has set them.
     */
    View.OnClickListener clickListener = new CodeClickListener(this);

    public VerifyCodeDialog(Context context, int theme, String verifyid) {
        super(context, theme);
        this.verifyId = verifyid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_verification_code);
        initViews();
    }

    private ImageView closeButton;

    private void initViews() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.code_main);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Width is the screen width less 26 dp on each side, so the panel keeps the same margin
        // from both edges.
        params.width = CommonUtils.getWidth() - CommonUtils.dpToPx(26.0F) * 2;
        layout.setLayoutParams(params);

        commitButton = (RelativeLayout) findViewById(R.id.register_validate_commit);
        closeButton = (ImageView) findViewById(R.id.close_code_image);
        codeImage = (ImageView) findViewById(R.id.register_validate_image);
        clearButton = (ImageView) findViewById(R.id.register_validate_code_clean);
        codeInput = (EditText) findViewById(R.id.register_validate_code_input);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Stays disabled until CodeTextWatcher sees a non-empty code.
        commitButton.setEnabled(false);

        AccountManager.getInstance().loadImage(codeImage, verifyId);

        codeImage.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        codeInput.addTextChangedListener(new CodeTextWatcher(this));
    }

    /**
     * Needs initViews to have run, since it touches codeImage and codeInput. Clearing the text
     * fires CodeTextWatcher, which disables commit again.
     */
    public void reset(String verifyid) {
        this.verifyId = verifyid;
        AccountManager.getInstance().loadImage(codeImage, verifyid);
        codeInput.setText("");
        codeInput.requestFocus();
        clearButton.setVisibility(View.GONE);
    }


    /**
     * Each method receives the dialog's progress bar so the host can show or hide it while it
     * works.
     */
    public interface VerifyCodeCallback {
        void onClear(ProgressBar dialogProgress);

        void onVerify(String code, ProgressBar dialogProgress);

        void onRefresh(ProgressBar dialogProgress);
    }


}
