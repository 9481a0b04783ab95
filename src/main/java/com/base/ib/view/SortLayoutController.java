/*
 * Creates, shows and hides a sort popup of type SortListItemsLayout inside a given RelativeLayout.
 * The popup is built on the first showLayout call and reused after that, and each later call
 * toggles it. The two listener setters only reach the popup once it exists, so they take effect
 * only when called after the first showLayout.
 */
package com.base.ib.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.ib.bean.CategoryTabBean;
import com.base.ib.bean.TabBean;
import com.base.ib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SortLayoutController {

    private SortListItemsLayout sortLayout;
    private RelativeLayout      container;

    private int topMargin;

    /**
     * @param container 弹出的排序项放入的布局
     * @param topMargin 排序项距容器顶部的距离
     */
    public SortLayoutController(RelativeLayout container, int topMargin) {
        this.container = container;
        this.topMargin = topMargin;
    }

    /**
     * Copies the title and both colours of each sub tab into a new CategoryTabBean with an empty
     * bubble. The popup spans the full width and the screen height less 90dp, and sits topMargin
     * below the container's top. A null tabBean gives null.
     */
    public static SortListItemsLayout buildLayout(TabBean tabBean, Context context, int topMargin) {
        SortListItemsLayout popup = null;
        if (tabBean != null) {
            popup = new SortListItemsLayout(context);
            List<CategoryTabBean> data = new ArrayList<>();
            for (int index = 0; index < tabBean.getSubTab().size(); index++) {
                CategoryTabBean categoryTabBean = new CategoryTabBean();
                categoryTabBean.setTitle(tabBean.getSubTab().get(index).getTitle());
                categoryTabBean.setAct_color(tabBean.getSubTab().get(index).getAct_color());
                categoryTabBean.setColor(tabBean.getSubTab().get(index).getColor());
                categoryTabBean.setBubble("");
                data.add(categoryTabBean);
            }
            popup.setData(data);

            RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils
                    .getHeight() - CommonUtils.dpToPx(90.0F));
            popupParams.topMargin = topMargin;
            popup.setLayoutParams(popupParams);
        }
        return popup;
    }

    /**
     * @return current layout visibility
     */
    public boolean showLayout(TabBean tabBean, int position, Context context) {
        boolean visible;

        // On the first call this builds the popup, attaches it to the container and shows it.
        // Later calls toggle: a visible popup is hidden, and any other state is made visible and
        // shown again. Every branch applies the selected position.
        if (sortLayout == null) {
            //create layout
            sortLayout = buildLayout(tabBean,context,topMargin);
            container.addView(sortLayout);
            sortLayout.show();

            //update visible
            visible = true;
            sortLayout.setSelectPosition(position);
        } else {
            if (sortLayout.getVisibility() == View.VISIBLE) {
                //hide layout smoothly
                sortLayout.hide();
                sortLayout.setSelectPosition(position);
                visible = false;
            } else {
                //reset visibility
                sortLayout.setVisibility(View.VISIBLE);
                sortLayout.show();
                visible = true;
                sortLayout.setSelectPosition(position);
            }
        }

        return visible;
    }

    public void setShadowClickListener(View.OnClickListener listener) {
        if (sortLayout != null) {
            sortLayout.setOnShadowClickListener(listener);
        }
    }

    public void setItemSelectListener(SortListItemsLayout.OnItemClickListener listener) {
        if (sortLayout != null) {
            sortLayout.setItemClickListener(listener);
        }
    }

    public void hide() {
        if (sortLayout != null) {
            // Unlike the toggle in showLayout, this hides the popup at once with no animation. The
            // next showLayout call takes the not-visible branch and shows it again.
            sortLayout.setVisibility(View.GONE);
        }
    }

}
