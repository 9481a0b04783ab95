/*
 * Shows a list of groups, each a header row plus children, as one flat RecyclerView list. A
 * group's children appear only while its flag in expandedFlags is true. getItemCount sums the
 * visible rows. resolvePosition maps a flat position back to a group index, a child index and a
 * view type (0 header, 1 child), which the create and bind methods use to call the subclass hooks.
 * Listeners attached at bind time flip the flags and announce inserted or removed rows.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one flag per group, in the same order as groups. It is package-visible so
     * GroupClickListener can flip it.
     */
    List<Boolean> expandedFlags = new ArrayList<>();

    private List<ExpandableGroup> groups = new ArrayList<>();

    public void setGroups(List groups) {
        applyGroups(groups);
    }

    /**
     * groups must be assigned before initExpandedFlags reads its size. Each call rebuilds every
     * flag as false, so all groups start collapsed.
     */
    private final void applyGroups(List groups) {
        this.groups = groups;
        initExpandedFlags(expandedFlags);
        notifyDataSetChanged();
    }

    private void initExpandedFlags(List<Boolean> expandedFlags) {
        expandedFlags.clear();
        for (int i = 0; i < groups.size(); i++) {
            expandedFlags.add(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Any view type other than 0 or 1 leaves the holder null.
        if (viewType == 0) {
            vh = createGroupViewHolder(parent);
        } else if (viewType == 1) {
            vh = createChildViewHolder(parent);
        }
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        FlatPosition pos = resolvePosition(flatPosition);
        ExpandableGroup expandableGroup = groups.get(pos.getGroupPosition());
        if (pos.getViewType() == 0) {
            bindGroupViewHolder(holder, pos.getGroupPosition());
            // A fresh listener is attached on every bind and carries the position resolved for
            // that bind.
            holder.itemView.setOnClickListener(new GroupClickListener(this, pos, holder, expandableGroup));
        } else if (pos.getViewType() == 1) {
            bindChildViewHolder(holder, pos.getGroupPosition(), pos.getChildPosition());
            holder.itemView.setOnClickListener(new ChildClickListener(this, holder, pos));
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        if (expandedFlags.size() == 0) {
            return count;
        } else {
            for (int i = 0; i < groups.size(); i++) {
                if (expandedFlags.get(i)) {
                    // An expanded group counts its header plus its children. For example, a group
                    // of 3 expanded and a group of 2 collapsed give 4 + 1 = 5 rows.
                    count += (groups.get(i).getChildren().size() + 1);
                } else {
                    count += 1;
                }
            }
            return count;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        FlatPosition pos = resolvePosition(position);
        return pos.getViewType();
    }

    private FlatPosition resolvePosition(int flatPosition) {
        FlatPosition resolvedPosition = new FlatPosition();
        int currGroupOrd = 0;
        int currFlatPos = 0;
        // Walks the groups while keeping currFlatPos at the flat index of the current group's
        // header. The first header at or past the target decides the result.
        for (; currGroupOrd < expandedFlags.size(); currGroupOrd++) {
            if (currFlatPos == flatPosition) {
                resolvedPosition.setViewType(0);
                resolvedPosition.setGroupPosition(currGroupOrd);
                break;
            } else if (currFlatPos > flatPosition) {
                resolvedPosition.setViewType(1);
                resolvedPosition.setGroupPosition(currGroupOrd - 1);
                /**
                 * 0    1   2   3   |   4
                 * -----------------------
                 *  0   1   2   |   3   -
                 *  1   2   3   4   -   -
                 * 获得childPos的方法
                 * 假如位置为3，则消除split位置，以0开始从0平数（为1 2 3），得出childPos为1，flatPos 2 为childPos 1.
                 * 这不符合条件，因为3这个位置开始，实际对于childPos为0.
                 * 实际位置应该是3-(3-1)，返回splitPosition-1的元素，于是得到childPos=2 所对应的位置应该是0就是正确的。
                 *
                 * 假如由flatPos为7，消除split位置，则以0开始平数(1,2)得childPos为2,
                 * 得出的位置2为1(这不符合条件，因为7肯定为2）
                 * 假如直接用数字7，消除childPos2距离，应该是7-2，返回7-1对应的数组元素，
                 * 于是得到childPos=1，所对应的位置应该是2是正确的的。
                 */
                resolvedPosition.setChildPosition(flatPosition - (currFlatPos - (groups.get(currGroupOrd - 1).getChildren().size())));
                break;
            } else {
                currFlatPos += 1;
                if (expandedFlags.get(currGroupOrd)) {
                    currFlatPos += groups.get(currGroupOrd).getChildren().size();
                }
            }
        }
        // This is reached only when the loop passed every header without breaking, so the target
        // is a child of the last group. Example: group 0 is collapsed and group 1 is expanded with
        // 2 children. Flat position 3 ends with currFlatPos 4, giving child 3 - (4 - 2) = 1.
        if (currGroupOrd >= expandedFlags.size()) {
            resolvedPosition.setGroupPosition(currGroupOrd - 1);
            resolvedPosition.setViewType(1);
            resolvedPosition.setChildPosition(flatPosition - (currFlatPos - (groups.get(currGroupOrd - 1).getChildren().size())));
        }
        return resolvedPosition;
    }

    /**
     * GroupClickListener calls this before changing the flag, so expanded is the state before the
     * click.
     */
    public abstract void onGroupToggled(Boolean expanded, GVH groupHolder, int position);

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder groupHolder, int groupPosition);

    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    public abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    public abstract void onChildClicked(SVH holder, int groupPosition, int childPosition);

    public static final class ExpandableGroup<K , V> {
        private K key;
        private List<V> children;

        public ExpandableGroup(K key, List<V> children) {
            this.key = key;
            this.children = children;
        }

        public K getKey() {
            return key;
        }

        public List<V> getChildren() {
            // A null children list becomes an empty one, so row counts and index math see zero
            // children rather than null.
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }

    }

    static class FlatPosition {
        private int groupPosition = 0;
        /**
         * -1 stays for header rows, which never set a child position.
         */
        private int childPosition = -1;
        private int viewType;

        public FlatPosition() {
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }
    }
}
