/*
 * Sends the update dialog's main button to startUpdate with the bean captured at construction, so
 * ForceUpdateDialog's callback version takes effect.
 */
package com.base.ib.version.dialog;

import android.view.View;

import com.base.ib.version.bean.AppVersionBean;

class UpdateClickListener implements View.OnClickListener {

    final BaseUpdateDialog dialog;
    final AppVersionBean bean;

    UpdateClickListener(BaseUpdateDialog dialog, AppVersionBean bean) {
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        dialog.startUpdate(bean);
    }

}
