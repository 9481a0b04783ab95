/*
 * Immutable value for one cell of the chat "+" panel: a drawable resource id and the label that
 * AddMoreAdapter shows under it.
 */
package com.pelvolin.sellerim.chat.bean;

/**
 * 聊天"+"面板的一项：图标与名称
 */
public class AddMoreBean {
    private final int iconRes;
    private final String name;

    public AddMoreBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
