/*
 * Holds one SKU entry: two attribute id, value and picture triples, two price strings, stock and
 * purchase hints, and a remind code with text. It can be built empty, from a JSON object whose
 * keys match the field names, or from the six-value constructor that sets only the prices and the
 * attribute ids and values. Every other member is a plain getter or setter.
 */
package com.pelvolin.sellerim.chat.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPTemaiGoodsSku implements Serializable {

    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer fields are 0 on any constructor path that does not set them, so 0 can mean either
     * absent or really zero.
     */
    private int sa_id;
    private int si_id;
    private String sku_id;
    private int av_zid;
    private int av_fid;
    /**
     * The pictures pair with av_zid/av_zvalue and av_fid/av_fvalue; the six-value constructor
     * leaves both null.
     */
    private String av_zpic;
    private String av_fpic;
    private String av_zvalue;
    private String av_fvalue;
    /**
     * Prices are kept as the strings received, so any arithmetic needs parsing by the caller.
     */
    private String cprice;
    private String price;
    private String good_rate;
    private int point;
    private int stock;
    private String stock_tips;
    private String buy_tips;
    private int buy_count;
    private int default_select_type;
    private int remind_code;
    private String remind_text;

    public int getRemind_code() {
        return remind_code;
    }

    public void setRemind_code(int remind_code) {
        this.remind_code = remind_code;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public void setRemind_text(String remind_text) {
        this.remind_text = remind_text;
    }

    public int getSa_id() {
        return sa_id;
    }

    public void setSa_id(int sa_id) {
        this.sa_id = sa_id;
    }

    public int getSi_id() {
        return si_id;
    }

    public void setSi_id(int si_id) {
        this.si_id = si_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public int getAv_zid() {
        return av_zid;
    }

    public void setAv_zid(int av_zid) {
        this.av_zid = av_zid;
    }

    public int getAv_fid() {
        return av_fid;
    }

    public void setAv_fid(int av_fid) {
        this.av_fid = av_fid;
    }

    public String getAv_zvalue() {
        return av_zvalue;
    }

    public void setAv_zvalue(String av_zvalue) {
        this.av_zvalue = av_zvalue;
    }

    public String getAv_fvalue() {
        return av_fvalue;
    }

    public void setAv_fvalue(String av_fvalue) {
        this.av_fvalue = av_fvalue;
    }

    public String getAv_zpic() {
        return av_zpic;
    }

    public void setAv_zpic(String av_zpic) {
        this.av_zpic = av_zpic;
    }

    public String getAv_fpic() {
        return av_fpic;
    }

    public void setAv_fpic(String av_fpic) {
        this.av_fpic = av_fpic;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(String good_rate) {
        this.good_rate = good_rate;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStock_tips() {
        return stock_tips;
    }

    public void setStock_tips(String stock_tips) {
        this.stock_tips = stock_tips;
    }

    public String getBuy_tips() {
        return buy_tips;
    }

    public void setBuy_tips(String buy_tips) {
        this.buy_tips = buy_tips;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public int getDefault_select_type() {
        return default_select_type;
    }

    public void setDefault_select_type(int default_select_type) {
        this.default_select_type = default_select_type;
    }

    public JPTemaiGoodsSku() {
    }

    /**
     * Expects a non-null object. Every key is read by its field name; a missing string key gives
     * an empty string and a missing int key gives 0, unlike the no-argument constructor, which
     * leaves strings null.
     */
    public JPTemaiGoodsSku(JSONObject object) {
        sa_id = object.optInt("sa_id");
        si_id = object.optInt("si_id");
        sku_id = object.optString("sku_id");
        av_zid = object.optInt("av_zid");
        av_fid = object.optInt("av_fid");
        av_zvalue = object.optString("av_zvalue");
        av_fvalue = object.optString("av_fvalue");
        av_zpic = object.optString("av_zpic");
        av_fpic = object.optString("av_fpic");
        cprice = object.optString("cprice");
        price = object.optString("price");
        good_rate = object.optString("good_rate");
        point = object.optInt("point");
        stock = object.optInt("stock");
        stock_tips = object.optString("stock_tips");
        buy_tips = object.optString("buy_tips");
        buy_count = object.optInt("buy_count");
        default_select_type = object.optInt("default_select_type");

        remind_code = object.optInt("remind_code");
        remind_text = object.optString("remind_text");
    }

    /**
     * Sets only the two prices and the two attribute id/value pairs; pictures, stock, tips, remind
     * fields and sa_id, si_id and sku_id stay null or 0. Mind the argument order: price before
     * cprice, then the two values, then the two ids.
     */
    public JPTemaiGoodsSku(String price, String cprice, String av_zvalue, String av_fvalue, int av_zid, int av_fid) {
        super();

        this.price = price;
        this.cprice = cprice;
        this.av_zvalue = av_zvalue;
        this.av_fvalue = av_fvalue;
        this.av_fid = av_fid;
        this.av_zid = av_zid;
    }
}
