/*
 * Handles the storage permission result for the gallery option of PhotoSelectDialogActivity. On
 * grant it opens ImagePickerActivity and closes the dialog. On denial it shows a toast, closes the
 * dialog and reports a null selection to ImagePickerManager.
 */
package com.base.ib.imagepicker.gui;

import android.content.Intent;

import com.base.ib.imagepicker.manager.ImagePickerManager;
import com.base.ib.utils.ToastUtils;

import rx.functions.Action1;

class GalleryOpenCallback implements Action1<Boolean> {
    final PhotoSelectDialogActivity activity;

    GalleryOpenCallback(PhotoSelectDialogActivity photoSelectDialogActivity) {
        activity = photoSelectDialogActivity;
    }

    @Override
    public void call(Boolean result) {
        onClick(result);
    }

    public void onClick(Boolean result) {
        if (result) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            // ImagePickerActivity reads this extra in loadContent as its maximum selection count.
            intent.putExtra("num", activity.number);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtils.showToast("应用没有读取SD卡权限，无法选择本地相册");
            activity.finish();
            ImagePickerManager.getInstance().onPhotosSelected(null);
        }

    }
}
