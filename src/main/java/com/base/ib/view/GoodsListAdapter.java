/*
 * RecyclerView adapter base whose subclasses report through hasHeader whether position 0 is a
 * header.
 */
package com.base.ib.view;

import android.support.v7.widget.RecyclerView;

/**
 * 商品列表适配器；有头部时第一项是头部，下拉判断时跳过它
 */
public abstract class GoodsListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract boolean hasHeader();
}
