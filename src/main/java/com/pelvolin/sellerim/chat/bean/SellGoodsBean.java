package com.pelvolin.sellerim.chat.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SellGoodsBean extends GoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private JPTemaiGoodsSku sku;
    private String sku_id;
    private int left_num;// 库存
    private boolean wdsh;
    private String refundEntryUrl;
    private String time;
    private String order_no;

    private String linkqimi;

    public SellGoodsBean() {
        super();
    }

    public SellGoodsBean(JSONObject obj) {
        super(obj);
        setOrder_no(obj.optString("orderId"));
        setGoods_id(obj.optString("merchId"));
        setGoods_title(obj.optString("merch"));
        JPTemaiGoodsSku sku = new JPTemaiGoodsSku();
        sku.setCprice(obj.optString("price"));
        setSku(sku);
        setNum(obj.optInt("quantity"));
        setAv_zvalue(obj.optString("sku1"));
        setAv_fvalue(obj.optString("sku2"));
        setTime(obj.optString("timestamp"));
        setImages(obj.optString("merchImg"));
        setLinkqimi(obj.optString("linkqimi"));
    }

    public SellGoodsBean(String goods_id, int num, String goods_title, String goods_price, String image, JPTemaiGoodsSku sku) {
        super();
        this.goods_id = goods_id;
        this.num = num;
        this.goods_title = goods_title;
        this.goods_price = goods_price;
        this.images = image;
        this.sku = sku;
    }

    public JPTemaiGoodsSku getSku() {
        return sku;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setSku(JPTemaiGoodsSku sku) {
        this.sku = sku;
    }

    public int getLeft_num() {
        return left_num;
    }

    public boolean isWdsh() {
        return wdsh;
    }

    public void setWdsh(boolean wdsh) {
        this.wdsh = wdsh;
    }

    public String getRefundEntryUrl() {
        return refundEntryUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getLinkqimi() {
        return linkqimi;
    }

    public void setLinkqimi(String linkqimi) {
        this.linkqimi = linkqimi;
    }

}
