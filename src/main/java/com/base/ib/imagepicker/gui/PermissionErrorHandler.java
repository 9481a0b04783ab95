/*
 * Error path of the read-storage permission request in ImagePickerActivity: it prints the stack
 * trace, shows the same toast as a refused permission and finishes the activity.
 */
package com.base.ib.imagepicker.gui;

import com.base.ib.utils.ToastUtils;

import rx.functions.Action1;

class PermissionErrorHandler implements Action1<Throwable> {
    final ImagePickerActivity activity;

    PermissionErrorHandler(ImagePickerActivity imagePickerActivity) {
        activity = imagePickerActivity;
    }

    @Override
    public void call(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showShortToast("未取得您的存储使用权限,请在应用权限中打开权限");
        activity.finish();
    }
}
