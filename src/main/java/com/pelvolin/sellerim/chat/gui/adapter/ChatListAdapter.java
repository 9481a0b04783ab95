package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.view.CustomDialog;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatListData;
import com.pelvolin.sellerim.chat.gui.ChatActivity;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.chat.view.ChatHandleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：头像、昵称、最新消息或草稿、时间、未读数；点击清除未读并进入聊天，长按置顶或删除
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.Holder> {

    private final Context context;
    private List<ChatListData> list;

    public ChatListAdapter(Context context, List<ChatListData> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<ChatListData>() : list;
    }

    public void setList(List<ChatListData> data) {
        list = data == null ? new ArrayList<ChatListData>() : data;
        notifyDataSetChanged();
    }

    public void addMore(List<ChatListData> data) {
        if (data != null) {
            // Appends into the list held now, which is the one handed in, so the caller's list
            // grows too.
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<ChatListData> getList() {
        return list;
    }

    /** 搜索用的会话 **/
    public List<SearchResultAdapter.ResultData> getSearchList() {
        // A new snapshot on each call; later changes to the list don't reach it.
        ArrayList<SearchResultAdapter.ResultData> results = new ArrayList<>();
        for (ChatListData data : list) {
            results.add(new SearchResultAdapter.ResultData(data.getUid(), data.getNickname(), data.getAvatar(), data.getLatestMsg()));
        }
        return results;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent gives no layout params; Holder sets them so rows fill the
        // width.
        return new Holder(View.inflate(context, R.layout.chat_list_item, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChatListData data = list.get(position);
        holder.name.setText(data.getNickname());
        // A non-empty draft takes precedence over the latest message.
        if (!TextUtils.isEmpty(data.getDraftContent())) {
            holder.message.setText("[草稿] " + data.getDraftContent());
        } else {
            holder.message.setText(data.getLatestMsg());
        }
        holder.time.setText(data.getFormatTime());
        holder.unread.setVisibility(data.getUnread() > 0 ? View.VISIBLE : View.GONE);
        // The badge is capped at 99, so 150 unread shows "99"; it is hidden at 0 or below.
        holder.unread.setText(String.valueOf(Math.min(data.getUnread(), 99)));
        holder.state.setImageResource(data.getState() == 1 ? R.drawable.online : R.drawable.offline);
        // Only marked value 1 puts the row in the selected state.
        holder.itemView.setSelected(data.getMarked() == 1);
        GlideImageManager.getInstance().loadImage(context, data.getAvatar(), 0, holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global counter is lowered by this row's count before it is zeroed; the other
                // order would subtract nothing.
                UnreadCounter.getInstance().increase(-data.getUnread());
                data.setUnread(0);
                notifyDataSetChanged();
                ChatActivity.start(context, data.getUid(), data.getNickname());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatHandleView handleView = new ChatHandleView(context, data);
                final CustomDialog dialog = new CustomDialog.DialogBuilder(context).setContentView(handleView).create();
                handleView.setClickCallback(new ChatHandleView.ClickCallback() {
                    @Override
                    public void onActionDone() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the click listener doesn't also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final ImageView state;
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        Holder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = (ImageView) itemView.findViewById(R.id.chat_icon);
            state = (ImageView) itemView.findViewById(R.id.user_status);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.chat_content);
            time = (TextView) itemView.findViewById(R.id.chat_time);
            unread = (TextView) itemView.findViewById(R.id.msg_num);
        }
    }
}
