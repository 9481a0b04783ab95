package com.base.ib.imagepicker.manager;

import android.text.TextUtils;

import com.base.common.MapBean;
import com.base.ib.imagepicker.upload.ImageUploader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

class UploadFileMapper implements Function {

    final ImagePickerManager manager;

    UploadFileMapper(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return uploadFile((File) o);
    }

    public ObservableSource<?> uploadFile(@NonNull File outFile) throws Exception {
        if (!outFile.exists()) {
            return Observable.just(new MapBean());
        }
        if(TextUtils.isEmpty(manager.url)){
            return Observable.just(ImageUploader.uploadRefundImage(outFile.getPath(), outFile.getName()));
        }else{
            return Observable.just(ImageUploader.uploadImageToUrl(outFile.getPath(), outFile.getName(),manager.url));
        }
    }
}
