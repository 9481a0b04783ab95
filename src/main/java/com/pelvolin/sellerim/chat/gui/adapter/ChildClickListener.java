/*
 * Forwards a tap on a child row to the adapter's onChildClicked. It passes the holder along with
 * the group and child indices resolved when the row was bound.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 点击分组中的条目
 */
class ChildClickListener implements View.OnClickListener {

    final ExpandableAdapter adapter;
    final RecyclerView.ViewHolder holder;
    /**
     * Only its group and child indices are read here, never its view type.
     */
    final ExpandableAdapter.FlatPosition position;

    ChildClickListener(ExpandableAdapter adapter,
                       RecyclerView.ViewHolder holder,
                       ExpandableAdapter.FlatPosition position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onChildClicked(holder, position.getGroupPosition(), position.getChildPosition());
    }
}
