/*
 * Expandable quick-reply list. Each group is keyed by a title string and holds ShortCut.Nodes
 * children that carry a title and a detail. Groups and children use the same Holder class, each
 * inflated from its own layout. Tapping a child posts its detail on EventBus with the tag
 * send_quick_reply, then closes the screen through the hosting activity's onBackPressed.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ShortCut;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * 快捷回复：分组标题可展开，点一条回复即放入聊天输入框并关闭面板
 */
public class ShortCutAdapter extends ExpandableAdapter<ShortCutAdapter.Holder, ShortCutAdapter.Holder> {

    private final Context context;
    /**
     * Kept alongside setGroups so the bind and click methods can index by group and child
     * position; it stays null until setData is called.
     */
    private List<ExpandableGroup<String, ShortCut.Nodes>> data;

    public ShortCutAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExpandableGroup<String, ShortCut.Nodes>> groups) {
        data = groups;
        // data has to be set before the rows bind, because every bind and click method reads it
        // directly.
        setGroups(groups);
    }

    @Override
    public void onGroupToggled(Boolean expanded, Holder groupHolder, int position) {
        // The selected state follows expansion, so any state-based drawables in the group layout
        // can show whether the group is open.
        groupHolder.itemView.setSelected(expanded);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        return new Holder(View.inflate(context, R.layout.shortcut_group_item, null));
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder groupHolder, int groupPosition) {
        ((Holder) groupHolder).title.setText(data.get(groupPosition).getKey());
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        return new Holder(View.inflate(context, R.layout.shortcut_child_item, null));
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes the group's own children list and is not a position in the overall
        // adapter.
        ShortCut.Nodes node = data.get(groupPosition).getChildren().get(childPosition);
        ((Holder) holder).title.setText(node.title);
        ((Holder) holder).detail.setText(node.detail);
    }

    @Override
    public void onChildClicked(Holder holder, int groupPosition, int childPosition) {
        // The detail text is what gets posted. The context must be an Activity for the cast below,
        // which closes the panel right after the post.
        EventBus.getDefault().post(data.get(groupPosition).getChildren().get(childPosition).detail, "send_quick_reply");
        ((Activity) context).onBackPressed();
    }

    /**
     * Used for group and child rows alike. If a layout has no detail view, findViewById returns
     * null; the group bind reads only title.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);
        }
    }
}
