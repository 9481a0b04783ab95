/*
 * Describes one goods item with price strings, quantity, status and several integer switches,
 * built either empty or from a JSON object. The JSON constructor fills most fields, while
 * goods_price, market_price, av_fvalue and av_zvalue are left for setters or direct writes, since
 * every field is public. Each getter only returns its field.
 */
package com.pelvolin.sellerim.chat.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean implements Serializable {

    /**
     * Set explicitly so Java serialization does not compute an id from the class shape; changing
     * it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String goods_id;
    public String goods_title;
    public String real_price;
    public String goods_price;
    public String market_price;
    public String av_fvalue;
    public String av_zvalue;
    public int num;
    public int goods_status;
    public String images;
    public int sgid;
    public int sgrefund;
    public int is_show_btn;
    public String draw_btn_desc;
    public int is_sale_back;
    public int goods_send;
    public int is_seven_day;

    public String sale_back_msg;

    /**
     * Read with an explicit default of 0, the same value optInt gives anyway for a missing key.
     */
    public int isSupport7DayRefund;

    public int getIsSupport7DayRefund() {
        return isSupport7DayRefund;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public GoodsBean() {
    }

    /**
     * A null object leaves every field at its default: null strings and zero ints. Otherwise a
     * missing key gives an empty string or 0.
     */
    public GoodsBean(JSONObject jsonObj) {
        if (jsonObj != null){
            goods_id = jsonObj.optString("goods_id");
            // The JSON key here is title, so a payload that only has goods_title leaves this field
            // empty.
            goods_title = jsonObj.optString("title");
            real_price = jsonObj.optString("real_price");
            num = jsonObj.optInt("num");
            images = jsonObj.optString("images");
            goods_status = jsonObj.optInt("goods_status");
            sgid = jsonObj.optInt("sgid");
            sgrefund = jsonObj.optInt("sgrefund");
            is_show_btn = jsonObj.optInt("is_show_btn");
            draw_btn_desc = jsonObj.optString("draw_btn_desc");
            is_sale_back = jsonObj.optInt("is_sale_back");
            goods_send = jsonObj.optInt("goods_send");
            is_seven_day = jsonObj.optInt("is_seven_day");
            sale_back_msg = jsonObj.optString("sale_back_msg");
            isSupport7DayRefund = jsonObj.optInt("isSupport7DayRefund",0);
        }
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setAv_zvalue(String av_zvalue) {
        this.av_zvalue = av_zvalue;
    }

    public void setAv_fvalue(String av_fvalue) {
        this.av_fvalue = av_fvalue;
    }

    public String getAv_zvalue() {
        return av_zvalue;
    }

    public String getAv_fvalue() {
        return av_fvalue;
    }

    public int getSgid() {
        return sgid;
    }

    public int getSgrefund() {
        return sgrefund;
    }

    public int getIs_show_btn() {
        return is_show_btn;
    }

    public String getDraw_btn_desc() {
        return draw_btn_desc;
    }

    public int getIs_sale_back() {
        return is_sale_back;
    }

    public int getGoods_send() {
        return goods_send;
    }

    public int getIs_seven_day() {
        return is_seven_day;
    }

    /**
     * Static accessor for the fixed serialization id; it returns 1 for every instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSale_back_msg() {
        return sale_back_msg;
    }
}
