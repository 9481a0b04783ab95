/*
 * Wraps a top-level MenuItemBean for tab display and shares its subtab and submenu lists. It
 * derives, from the subtab show types, whether the expanded tabs use a picture-text layout or a
 * text layout. getHighType computes that layout once and keeps it in highType.
 */
package com.base.ib.bean;

import java.io.Serializable;
import java.util.List;

public class TabBean implements Serializable {
	/**
	 * These values are compared with MenuItemBean.getShow_type; the TYPE_HIGH_ group below is
	 * compared with highType. The same numbers 1 and 2 mean different things in each group.
	 */
	public static final int TYPE_PIC = 1;
	public static final int TYPE_TEXT = 2;

	public static final int TYPE_HIGH_PIC_TEXT = 1;
	public static final int TYPE_HIGH_TEXT = 2;
	/**
	 * TYPE_PIC_TEXT (3) belongs to the show_type group and is what hasPicText looks for.
	 */
	public static final int TYPE_PIC_TEXT = 3;// 图标过大，自动换行

	public MenuItemBean menuBean;// 顶部tab实体类
	public List<MenuItemBean> subTab;// 二级tab的实体类
	public List<MenuItemBean> subMenu;// 点击右侧按钮展开后的实体类
	public int highType;// tab展开样式的类型

	public TabBean() {

	}

	public TabBean(MenuItemBean bean) {
		this.menuBean = bean;
		// The lists are the menu bean's own lists, not copies, so a change made through either
		// side is seen by both. With a null bean both stay null.
		if (menuBean != null) {
			this.subTab = menuBean.getSubtab();
			this.subMenu = menuBean.getSubmenu();
		}
	}

	public boolean hasPicText() {
		if (subTab == null || subTab.isEmpty()) {
			return false;
		}
		for (int i = 0; i < subTab.size(); i++) {
			// getShow_type turns 0 into 2, so this check can also rewrite a child's stored
			// show_type.
			if (subTab.get(i) != null && subTab.get(i).getShow_type() == TYPE_PIC_TEXT) {
				return true;
			}
		}
		return false;
	}

	public boolean showCursorVisi() {
		if (subTab == null || subTab.isEmpty()) {
			return false;
		}

		for (int i = 0; i < subTab.size(); i++) {
			// Because getShow_type reports 2 for unset entries, any subtab without show_type makes
			// this return true.
			if (subTab.get(i) != null && subTab.get(i).getShow_type() == TYPE_TEXT) {
				return true;
			}
		}

		return false;

	}

	public List<MenuItemBean> getSubTab() {
		return subTab;
	}

	public void setSubTab(List<MenuItemBean> subTab) {
		this.subTab = subTab;
	}

	public int getHighType() {
		// A highType of 0 means not yet computed. Subtab show types [2, 3] give TYPE_HIGH_PIC_TEXT
		// (1), while [2, 2] or an empty list give TYPE_HIGH_TEXT (2). The result is cached, so
		// later subtab changes are ignored until setHighType(0) is called.
		if (highType == 0) {
			if (hasPicText()) {
				highType = TYPE_HIGH_PIC_TEXT;
			} else {
				highType = TYPE_HIGH_TEXT;
			}
		}
		return highType;
	}

	public void setHighType(int highType) {
		this.highType = highType;
	}

	public MenuItemBean getMenuBean() {
		return menuBean;
	}

	public void setMenuBean(MenuItemBean menuBean) {
		this.menuBean = menuBean;
	}

}
