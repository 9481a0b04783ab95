package com.base.ib.imagepicker.manager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;

class PathToFileMapper implements Function {

    final ImagePickerManager manager;

    PathToFileMapper(ImagePickerManager imagePickerManager) {
        this.manager = imagePickerManager;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return toFile((String) o);
    }

    public File toFile(@NonNull String s) throws Exception {
        return new File(s);
    }
}
