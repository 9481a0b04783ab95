/*
 * Toggles a group open or closed when its header is tapped. It first reports the change to the
 * subclass through onGroupToggled, then flips the group's flag in expandedFlags. Finally it tells
 * the RecyclerView that the group's child rows were inserted or removed just after the header.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 点击分组
 */
class GroupClickListener implements View.OnClickListener {

    final ExpandableAdapter adapter;
    final ExpandableAdapter.FlatPosition position;
    final RecyclerView.ViewHolder holder;
    final ExpandableAdapter.ExpandableGroup group;

    GroupClickListener(ExpandableAdapter adapter,
                       ExpandableAdapter.FlatPosition position,
                       RecyclerView.ViewHolder holder,
                       ExpandableAdapter.ExpandableGroup group) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        int groupPos = position.getGroupPosition();
        if (!(Boolean) adapter.expandedFlags.get(groupPos)) {
            adapter.onGroupToggled(false, holder, groupPos);
            // The flag changes before the notify call so the item count already matches the new
            // layout. Example: a header at adapter position 4 with 3 children inserts rows 5 to 7.
            adapter.expandedFlags.set(groupPos, true);
            adapter.notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getChildren().size());
        } else {
            adapter.onGroupToggled(true, holder, groupPos);
            adapter.expandedFlags.set(groupPos, false);
            adapter.notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getChildren().size());
        }
    }
}
