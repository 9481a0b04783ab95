/*
 * RecyclerView adapter for conversation search results. Each row shows the nickname and the latest
 * message, with the first match of the filter text coloured in the theme colour. It loads the
 * avatar through GlideImageManager and opens ChatActivity for that uid when tapped. setList and
 * setFilterText each replace their state and refresh every row. ResultData.containContent applies
 * the same substring match to the nickname and the latest message.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话搜索结果：输入的文字标色，点击进入聊天
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    private final Context context;
    private List<ResultData> list;
    /**
     * An empty filter means mark applies no highlight.
     */
    private String filterText = "";

    public SearchResultAdapter(Context context, List<ResultData> list) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.list = list == null ? new ArrayList<ResultData>() : list;
    }

    public void setList(List<ResultData> data) {
        list = data == null ? new ArrayList<ResultData>() : data;
        notifyDataSetChanged();
    }

    public void setFilterText(String text) {
        // Null is stored as an empty string, so mark skips highlighting instead of failing.
        filterText = text == null ? "" : text;
        notifyDataSetChanged();
    }

    private CharSequence mark(String text) {
        // Null text becomes an empty span, so a row with a missing field still binds.
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Only the first match is coloured. For filter "ab" in "xabyab", at is 1 and the span
        // covers indexes 1 to 3; the second match at 4 stays plain.
        int at = TextUtils.isEmpty(filterText) ? -1 : span.toString().indexOf(filterText);
        if (at >= 0) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme)), at, at + filterText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(View.inflate(context, R.layout.chat_list_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click listener below can capture this row's data.
        final ResultData data = list.get(position);
        holder.name.setText(mark(data.nickname));
        holder.message.setText(mark(data.latestMsg));
        GlideImageManager.getInstance().loadImage(context, data.avatar, 0, holder.avatar);
        // A fresh listener is set on every bind, so a recycled row opens the chat for the data it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.start(context, data.uid, data.nickname);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** 可搜索的一个会话 **/
    public static class ResultData implements Serializable {
        final String uid;
        final String nickname;
        final String avatar;
        final String latestMsg;

        public ResultData(String uid, String nickname, String avatar, String latestMsg) {
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
            this.latestMsg = latestMsg;
        }

        /**
         * Case-sensitive substring test in which a null field never matches. text must not be
         * null, because String.contains throws on a null argument.
         */
        public boolean containContent(String text) {
            return (nickname != null && nickname.contains(text)) || (latestMsg != null && latestMsg.contains(text));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView message;

        Holder(View itemView) {
            super(itemView);
            // A view inflated without a parent has no RecyclerView layout params, so they are set
            // here to match the parent's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = (ImageView) itemView.findViewById(R.id.chat_icon);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.chat_content);
            // The shared chat_list_item layout includes an unread-count view, which search results
            // hide.
            itemView.findViewById(R.id.msg_num).setVisibility(View.GONE);
        }
    }
}
