package com.pelvolin.sellerim.mine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家信息：SellerInfo/whoami 的 data
 */
public class SellerInfoBean {

    private String avatar;
    private int maxCapability;
    private String shopName;
    private String nickName;
    private List<MenusBean> menus = new ArrayList<>();

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMaxCapability() {
        return maxCapability;
    }

    public void setMaxCapability(int maxCapability) {
        this.maxCapability = maxCapability;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public static class MenusBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
