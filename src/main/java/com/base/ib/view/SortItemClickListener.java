/*
 * Passes a click on a sort item to the layout's item listener, using the clicked view's Integer
 * tag as the position. Nothing happens when no listener is set.
 */
package com.base.ib.view;

import android.view.View;

class SortItemClickListener implements View.OnClickListener {

    final SortListItemsLayout.SortListItemsAdapter owner;

    SortItemClickListener(SortListItemsLayout.SortListItemsAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        if (owner.layout.itemClickListener != null) {
            int position = (int) v.getTag();
            owner.layout.itemClickListener.onItemClick(v, position);
        }
    }
}
