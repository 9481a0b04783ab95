/*
 * Grid adapter for the chat "+" panel that draws each AddMoreBean as a single TextView, with the
 * icon placed above the label.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.AddMoreBean;

import java.util.List;

/**
 * 聊天"+"面板的格子：图标在上，名称在下
 */
public class AddMoreAdapter extends BaseAdapter {

    private final List<AddMoreBean> items;
    private final Context context;

    public AddMoreAdapter(List<AddMoreBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddMoreBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so the root of add_more_item must itself be a
        // TextView or this cast fails.
        TextView cell = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.add_more_item, null));
        cell.setText(getItem(position).getName());
        // Only the top drawable slot gets the icon; the zeros leave the left, right and bottom
        // slots empty.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIconRes(), 0, 0);
        return cell;
    }
}
