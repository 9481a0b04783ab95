/*
 * Shows an image chat message with the sender avatar, the photo from a local path, and the send
 * progress, failure tip and timestamp. bindMessage reads only the file's dimensions and computes a
 * display size that keeps the aspect ratio. It writes that size into the photo view's layout
 * params and then loads the image through GlideImageManager. initView must run before initListener
 * and bindItem.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.util.TimeUtils;
import com.base.ib.imageLoader.ImageTransform;

/**
 *      图片消息，根据图片宽高比例限制显示尺寸
 */
public class ImageMessageHolder implements MessageHolder<Message> {
    private ImageView iconView;
    private ImageView photoView;
    private TextView networkTipText;
    private TextView timeText;
    private ProgressBar progressBar;
    Message message;
    Context mContext;
    String photoPath;
    /**
     * These limits are pixel values, converted from 126 dp and 100 dp once in the constructor.
     */
    private int maxWidth;
    private int maxHeight;

    public ImageMessageHolder(Context mContext) {
        this.mContext=mContext;
        maxWidth = CommonUtils.dpToPx(126.0F);
        maxHeight = CommonUtils.dpToPx(100.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_img;
    }

    @Override
    public void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.chat_icon);
        photoView = (ImageView) view.findViewById(R.id.message_img);
        timeText = (TextView) view.findViewById(R.id.chat_time);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        networkTipText = (TextView) view.findViewById(R.id.chat_network_tip);
    }

    @Override
    public void initListener() {
        photoView.setOnClickListener(new ImageClickListener(this));
    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public void bindMessage(Message message, int position) {
        this.message=message;
        GlideImageManager.getInstance().loadImageTransformed(mContext, message.getIconUrl(),
                R.drawable.chat_icon, R.drawable.chat_icon, new ImageTransform(mContext), iconView);

        // The path is kept on the holder and used below both for sizing and for loading.
        photoPath = message.getPhotoStr();
        updateState();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read into options, so no pixels are decoded. If the file can't be
        // read, the sizes are not positive and the resize block below is skipped, leaving the view
        // at its current size.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(photoPath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > 0 && width > 0) {
            // scale is height over width, so a value above 1 means a portrait image.
            float scale = (float) height / (float) width;
            int size;
            if (scale > 1f) {
                // Portrait: the width limit is chosen so that width times scale comes to about
                // maxHeight. Example: with maxHeight 300 px and an 800x400 (HxW) image, scale is
                // 2, size is 150, and the view is 150 wide by 300 high.
                size = (int) (maxHeight / scale);
            }else {
                // Landscape or square: the width limit is maxWidth and the height follows from
                // scale. Example: with maxWidth 378 px and a 400x800 (HxW) image, scale is 0.5 and
                // the view is 378 by 189. A square image comes out maxWidth high, not maxHeight.
                size = maxWidth;
            }
            // Images narrower than the limit keep their natural pixel size. Only wider ones are
            // scaled down.
            if (width >= size) {
                width = size;
                height = (int) (width * scale);
            }
            // The cast requires the photo view's parent in message_img to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width=width;
            layoutParams.height=height;
            photoView.setLayoutParams(layoutParams);
        }
        GlideImageManager.getInstance().loadImage(mContext, photoPath, 0, photoView);
    }

    /**
     * The progress bar shows only in the DEFAULT state and the network tip only in FAILURE, so any
     * other state hides both. The time shows only when the message has one and isShowTime is true.
     * It is parsed with Long.parseLong, so a non-numeric value throws NumberFormatException.
     */
    private void updateState() {
        if (Message.State.DEFAULT == message.getMessageState()) {
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        if (Message.State.FAILURE == message.getMessageState()) {
            networkTipText.setVisibility(View.VISIBLE);
        }else {
            networkTipText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message.getTime()) && message.isShowTime()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.formatTime(Long.parseLong(message.getTime())));
        }else {
            timeText.setVisibility(View.GONE);
        }
    }
}
