/*
 * Handles the result of the camera and storage permission request from PhotoSelectDialogActivity.
 * On grant it starts a capture and stores the returned Uri on the activity, where onActivityResult
 * reads it. On denial it shows a toast, closes the activity and reports a null selection.
 */
package com.base.ib.imagepicker.gui;

import com.base.ib.imagepicker.manager.ImagePickerManager;
import com.base.ib.utils.CameraHelper;
import com.base.ib.utils.ToastUtils;

import rx.functions.Action1;

class CameraPermissionCallback implements Action1<Boolean> {
    final PhotoSelectDialogActivity activity;

    CameraPermissionCallback(PhotoSelectDialogActivity photoSelectDialogActivity) {
        activity = photoSelectDialogActivity;
    }

    @Override
    public void call(Boolean result) {
        onClick(result);
    }


    public void onClick(Boolean result) {
        if (result) {
            activity.imageUri = new CameraHelper(activity).takePhoto();
        } else {
            ToastUtils.showShortToast("没有照相机,读取SD卡权限,无法拍照");
            activity.finish();
            ImagePickerManager.getInstance().onPhotosSelected(null);
        }

    }
}
