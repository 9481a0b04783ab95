/*
 * Supplies the cells of an emoticon grid from a list of ChatOption items, reusing inflated cells
 * through a view holder kept in the view's tag. Each cell is drawn one of three ways: as the
 * delete key, as a blank cell when the label is empty, or as the option's image with its hint as a
 * caption.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.ib.view.ImageViewWithText;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatOption;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChatOption> emoticons;
    private int size = 0;

    public FaceAdapter(Context mContext, List<ChatOption> emoticonList) {
        this.mContext = mContext;
        this.emoticons = emoticonList;
        // The count is taken once here. getCount keeps returning this number even if the list
        // changes later.
        size = emoticonList.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatOption item = emoticons.get(position);

        FaceViewHolder holder;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image, null);
            holder.icon = (ImageViewWithText) convertView.findViewById(R.id.face_img);
            holder.text = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }

        // This is set for every cell before the branches, so a recycled cell that once showed the
        // delete caption loses it.
        holder.icon.setText(item.getId() == R.drawable.emotion_del_normal ? "删除" : "");
        if(item.getId() == R.drawable.emotion_del_normal) {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageResource(item.getId());
        } else if(TextUtils.isEmpty(item.getLabel())){
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageDrawable(null);
        }else {
            holder.icon.setTag(item);
            holder.icon.setImageResource(item.getId());
            // The caption is the hint with ".png" appended; a hint of "smile" shows "smile.png".
            holder.text.setText(item.getHint() + ".png");
        }
        return convertView;
    }

    class FaceViewHolder {
        public ImageViewWithText icon;
        public TextView text;
    }
}
