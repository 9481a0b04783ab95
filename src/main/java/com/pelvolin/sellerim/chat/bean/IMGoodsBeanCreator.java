package com.pelvolin.sellerim.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class IMGoodsBeanCreator implements Parcelable.Creator<IMGoodsBean> {

    @Override
    public IMGoodsBean createFromParcel(Parcel source) {
        return createGoodsFromParcel(source);
    }

    @Override
    public IMGoodsBean[] newArray(int size) {
        return newGoodsArray(size);
    }

    public IMGoodsBean createGoodsFromParcel(Parcel parcel) {
        return new IMGoodsBean(parcel);
    }

    public IMGoodsBean[] newGoodsArray(int size) {
        return new IMGoodsBean[size];
    }
}
