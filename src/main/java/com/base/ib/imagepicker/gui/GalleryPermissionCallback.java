/*
 * Consumes the read-storage permission result requested in ImagePickerActivity.onCreate, checking
 * only the first Permission in the list; if granted, the activity builds its layout and loads
 * images, otherwise it shows a toast and finishes.
 */
package com.base.ib.imagepicker.gui;

import com.base.ib.permissions.Permission;
import com.base.ib.utils.ToastUtils;

import java.util.List;

import rx.functions.Action1;

class GalleryPermissionCallback implements Action1<List<Permission>> {
    final ImagePickerActivity activity;

    GalleryPermissionCallback(ImagePickerActivity imagePickerActivity) {
        activity = imagePickerActivity;
    }

    @Override
    public void call(List<Permission> result) {
        if (result.get(0).granted) {
            activity.loadContent();
        } else {
            ToastUtils.showShortToast("未取得您的存储使用权限,请在应用权限中打开权限");
            activity.finish();
        }
    }
}
