/*
 * Builds the update prompt from an AppVersionBean: a fixed-ratio dialog showing the title, log and
 * button text. Its update button starts the APK download and its close button dismisses the
 * dialog, and both paths then post the "event.finish" tagged event on EventBus. Subclasses change
 * behavior by overriding isCancelable, isCloseButtonVisible, startUpdate and closeDialog, which
 * the constructor and click listeners call.
 */
package com.base.ib.version.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.utils.CommonUtils;
import com.base.ib.version.bean.AppVersionBean;
import com.base.ib.version.manager.UpdateVersionManager;
import com.pelvolin.lib.R;

import org.simple.eventbus.EventBus;

/**
 * 版本更新提示弹窗
 */
public class BaseUpdateDialog {

    protected Dialog mDialog;

    public BaseUpdateDialog(AppVersionBean bean, Activity context) {
        mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.setContentView(R.layout.dialog_update);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.dialog_layout);
        int layoutWidth = CommonUtils.getWidth();
        // The cast requires the parent of dialog_layout in dialog_update to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Width is 76% of the screen's shorter side, and height keeps an 858:1194 ratio. On a
        // 1080px side the width is 820 and the height is 1194*820/858 = 1141.
        params.width = (int) (layoutWidth * 0.76);
        params.height = (int) ((1194.0 * params.width / 858));
        layout.setLayoutParams(params);


        TextView updatetitle = (TextView) mDialog.findViewById(R.id.dialog_update_title);
        TextView updatelog = (TextView) mDialog.findViewById(R.id.dialog_update_log);
        TextView updateBtn = (TextView) mDialog.findViewById(R.id.dialog_update_btn);
        Button closeBtn = (Button) mDialog.findViewById(R.id.dialog_update_closeBtn);

        updatetitle.setText(bean.getTitle());
        updatelog.setText(bean.getLog());
        updateBtn.setText(bean.getRight_button());
        // These hooks run inside the base constructor, before subclass fields are initialized, so
        // overrides must not rely on subclass state.
        if (!isCancelable()) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

        }
        if (!isCloseButtonVisible()) {
            closeBtn.setVisibility(View.GONE);
        }

        updateBtn.setOnClickListener(new UpdateClickListener(this, bean));
        closeBtn.setOnClickListener(new CloseClickListener(this));
    }

    public void show() {
        mDialog.show();
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isCloseButtonVisible() {
        return true;
    }

    protected void startUpdate(AppVersionBean bean) {
        // The download's file name is built from the bean's version through buildApkName.
        UpdateVersionManager.getInstance().startDownload(bean.getLink(), bean.getVersion());
        mDialog.dismiss();

        EventBus.getDefault().post("", "event.finish");
    }

    protected void closeDialog() {
        mDialog.dismiss();
        EventBus.getDefault().post("", "event.finish");
    }
}
