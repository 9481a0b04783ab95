/*
 * ListView adapter base in which each subclass maps an item to a key. That key picks both the view
 * type, through ObjectIndexer, and the MessageHolder made by createItem. getView makes a holder
 * once for each newly inflated row, stores it in the row's tag, and rebinds it whenever the row is
 * reused.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器：每条数据解析出一个 key，同一 key 的行共用一种视图类型与 MessageHolder
 */
public abstract class BaseMessageAdapter<T> extends BaseAdapter {

    protected List<T> items;
    /**
     * ListView requires every value returned by getItemViewType to fall between 0 and this count
     * minus one.
     */
    private final int viewTypeCount;
    private final ObjectIndexer indexer = new ObjectIndexer();

    public BaseMessageAdapter(@Nullable List<T> items, int viewTypeCount) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.viewTypeCount = viewTypeCount;
    }

    public abstract Object resolveKey(T item);

    @NonNull
    public abstract MessageHolder createItem(Object key);

    public void setData(List<T> data) {
        // Only swaps the list and never calls notifyDataSetChanged, so the caller has to refresh
        // the view.
        items = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The indexer turns the resolved key into the type number, so items with equal keys share
        // one type and can reuse each other's rows.
        return indexer.indexOf(resolveKey(getItem(position)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder<T> holder;
        // ListView hands back only a convertView of the same view type, so the holder tagged on it
        // was made for this key.
        if (convertView == null) {
            holder = createItem(resolveKey(getItem(position)));
            convertView = View.inflate(parent.getContext(), holder.getLayoutId(), null);
            convertView.setTag(holder);
            // initView has to run before initListener and bindItem, because those two work on the
            // views it finds.
            holder.initView(convertView);
            holder.initListener();
        } else {
            holder = (MessageHolder<T>) convertView.getTag();
        }
        holder.bindItem(getItem(position), position);
        return convertView;
    }
}
