/*
 * Backs a four-column grid of PhotoItem cells. Each cell is a square sized from the screen width,
 * its thumbnail is loaded through GlideImageManager, and it is checked when the item is in
 * ImageScanner's pending list. A tap on a cell is forwarded to the OnCheckListener with the
 * position and current check state. The adapter never changes the selection itself, so the
 * listener must update the pending list and refresh the grid, and setCheckListener must be called
 * before cells can be tapped.
 */
package com.base.ib.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imagepicker.ImageScanner;
import com.base.ib.imagepicker.model.PhotoItem;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.base.res.R;

import java.util.List;

/**
 * @Description: 相片适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    private List<PhotoItem> items;
    /**
     * Reassigned on every getView call; it only carries the holder of the row currently being
     * bound.
     */
    private ViewHolder holder;
    private Context mContext;
    private int itemHeight;
    private int itemWidth;
    private OnCheckListener checkListener;

    public PhotoGridAdapter(List<PhotoItem> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
        // 四列，五个5dp间隔
        itemWidth = (CommonUtils.getWidth() - CommonUtils.dpToPx(5.0F) * 5) / 4;
        itemHeight = itemWidth;
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.img_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.item_layout);

            // The size is set only when a row is first inflated; recycled rows keep it because
            // every cell shares the same size.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.imageView.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Falls back to the full image path when no thumbnail path was recorded.
        String thumbPath = items.get(position).thumbPath;
        if (thumbPath == null) {
            thumbPath = items.get(position).path;
        }

        GlideImageManager.getInstance().loadImage(mContext, thumbPath, 0, holder.imageView);

        // Membership uses PhotoItem equality, and PhotoItem does not override equals, so the
        // pending list must hold the same instances as items. Both branches set the state
        // explicitly because a recycled row would otherwise keep the previous item's check.
        if (!CommonUtils.isListEmpty(ImageScanner.getInstance().pendingImages) &&
                ImageScanner.getInstance().pendingImages.contains(items.get(position))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it was created for.
        holder.itemLayout.setOnClickListener(new CheckClickListener(holder.checkBox, position));
        return convertView;
    }

    class CheckClickListener implements View.OnClickListener {

        private CheckBox checkBox;
        private int position;

        public CheckClickListener(CheckBox checkBox, int position) {
            this.checkBox = checkBox;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reports the state before the tap; the checkbox is not toggled here, so the listener
            // decides the new state.
            checkListener.onCheck(position, checkBox.isChecked(), checkBox);
        }
    }

    class ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        private FrameLayout itemLayout;
    }


    public interface OnCheckListener {
        void onCheck(int position, boolean isChecked, CheckBox checkBox);
    }

}
