/*
 * Carries goods details as eight strings that can move between Android components as a Parcelable
 * or through Java serialization. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, because a Parcel is read back by position.
 */
package com.pelvolin.sellerim.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IMGoodsBean implements Parcelable, Serializable {

    /**
     * Android looks up this static field to rebuild instances from a Parcel; its factory class is
     * IMGoodsBeanCreator.
     */
    public static final Creator<IMGoodsBean> CREATOR = new IMGoodsBeanCreator();

    private String picUrl;
    /**
     * These start as empty strings for a new instance, but a Parcel that carried null here
     * restores null.
     */
    private String specName = "";
    private String specValue = "";
    private String skuName;
    private String goods_id;
    private String remark;
    private String tip;
    private String subtitle;

    public IMGoodsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with subtitle before tip; a new field must
     * go at the same position in both methods or every later field shifts.
     */
    protected IMGoodsBean(Parcel in) {
        this.picUrl = in.readString();
        this.specName = in.readString();
        this.specValue = in.readString();
        this.skuName = in.readString();
        this.goods_id = in.readString();
        this.remark = in.readString();
        this.subtitle = in.readString();
        this.tip = in.readString();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picUrl);
        dest.writeString(this.specName);
        dest.writeString(this.specValue);
        dest.writeString(this.skuName);
        dest.writeString(this.goods_id);
        dest.writeString(this.remark);
        dest.writeString(this.subtitle);
        dest.writeString(this.tip);
    }
}
