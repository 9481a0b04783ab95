/*
 * Message list holder that renders a user's chat message: avatar, send state, an optional
 * timestamp, and content. The content is shown as text with emoji, raw text, an HTML body, or a
 * single image taken from that HTML. getLayoutId, then initView with the inflated view, then
 * initListener must run before bindItem, because the listeners and bindMessage use the views found
 * in initView. The helper listeners and targets in this package read its package-private fields
 * directly. One CopyPopView is kept per holder and is dismissed on every rebind.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.Logger;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imageLoader.ImageTransform;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.manager.ImageTagHandler;
import com.pelvolin.sellerim.chat.manager.MessageField;
import com.pelvolin.sellerim.chat.util.FaceManager;
import com.pelvolin.sellerim.chat.util.TimeUtils;
import com.pelvolin.sellerim.common.view.CopyPopView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserTextItem implements MessageHolder<Message> {

    private Message message;

    Context mContext;

    /**
     * Screen y offset that TextLongClickListener subtracts from the text's global top to choose
     * the popup placement.
     */
    int topOffset;

    private View itemView;

    private ImageView iconView;

    TextView contentText;

    private TextView timeText;

    private ProgressBar progressBar;

    private TextView networkTipText;

    /**
     * 20dp in pixels. Passed to FaceManager for text messages and used by HtmlImageGetter as the
     * bounds of local images.
     */
    final int imageSize;

    CopyPopView copyPopView;

    ImageView contentImage;

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public UserTextItem(Context context, int offset) {
        this.mContext = context;
        this.topOffset = offset;
        imageSize = CommonUtils.dpToPx(20.0F);
        copyPopView = new CopyPopView(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_message_item;
    }

    @Override
    public void initView(View convertView) {
        itemView = convertView;
        iconView = (ImageView) convertView.findViewById(R.id.chat_icon);
        contentImage = (ImageView) convertView.findViewById(R.id.image);
        contentText = (TextView) convertView.findViewById(R.id.chat_content);
        timeText = (TextView) convertView.findViewById(R.id.chat_time);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
        networkTipText = (TextView) convertView.findViewById(R.id.chat_network_tip);
    }

    @Override
    public void initListener() {
        contentImage.setOnClickListener(new ImageUrlClickListener(this));
        contentText.setOnLongClickListener(new TextLongClickListener(this));
    }

    public void bindMessage(Message message, int position) {
        this.message = message;
        // Closes a copy popup that may still be open for the message this recycled view showed
        // before.
        if (copyPopView != null && copyPopView.isShowing()) {
            copyPopView.dismiss();
        }
        updateStateViews();
        GlideImageManager.getInstance().loadImageTransformed(mContext, this.message.getIconUrl(), R.drawable.chat_icon, R.drawable.chat_icon,
                new ImageTransform(mContext), iconView);
        String msgType = this.message.getMsgType();
        // Visibility is reset on every bind because the view is reused, and the image branch below
        // may have hidden the text for an earlier message.
        contentText.setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.GONE);
        // The branch is chosen by msgType: "text" goes through FaceManager.dealExpression with
        // imageSize, questionsID is shown raw, and any other type is treated as HTML.
        if (MessageField.MessageContentType.text.toString().equals(msgType)) {
            SpannableString face = FaceManager.getInstance().dealExpression(mContext,
                    this.message.getMsgContent(), imageSize);
            contentText.setText(face);
        } else if (MessageField.MessageContentType.questionsID.toString().equals(msgType)) {
            contentText.setText(this.message.getMsgContent());
        } else {
            // This state is set after updateStateViews has already run, so the progress and
            // failure views reflect the earlier state until the next bind.
            message.setMessageState(Message.State.SUCCESS);
            // filterEmoji's result is read back through getFilterText on the shared instance
            // rather than returned, so these two calls must stay together.
            FaceManager.getInstance().filterEmoji(mContext, this.message.getMsgContent());
            String filterText = FaceManager.getInstance().getFilterText();
            Logger.logInfo("UserTextItem","filterText:" + filterText);
            // If the HTML holds an img tag, only the first image is shown and the text is hidden.
            // The URL is stored as a tag for ImageUrlClickListener, and ImageTarget sizes the
            // loaded bitmap.
            String url = extractImageUrl(filterText);
            if (!TextUtils.isEmpty(url)) {
                Logger.logInfo("UserTextItem", "url:" + url);
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);
                contentImage.setTag(R.id.image, url);
                GlideImageManager.getInstance().loadBitmap(mContext, url, new ImageTarget(this));
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                contentText.setText(Html.fromHtml(filterText, imageGetter, new ImageTagHandler(mContext)));
                // Makes links in the rendered HTML respond to taps.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    /**
     * HtmlImageGetter reads this holder's fields only when Html.fromHtml asks for a drawable,
     * which happens after construction.
     */
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);

    private void updateStateViews() {
        if (Message.State.DEFAULT == message.getMessageState()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (Message.State.FAILURE == message.getMessageState()) {
            networkTipText.setVisibility(View.VISIBLE);
        } else {
            networkTipText.setVisibility(View.GONE);
        }
        // The time string must parse as a long; a non-numeric value throws NumberFormatException
        // here.
        if (!TextUtils.isEmpty(message.getTime()) && message.isShowTime()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.formatTime(Long.parseLong(message.getTime())));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    private String extractImageUrl(String content) {
        String url = null;

        // Captures the src of the first img tag, quoted or unquoted; for <img class="x"
        // src='pic.png' />, group 1 is pic.png. The value stops at a quote, whitespace or '>', and
        // the method returns null when no tag matches.
        Pattern pattern = Pattern.compile("<img[^>]*?src=[\"']?([^\"'\\s>]+)[^>]*>");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            url = matcher.group(1);
        }

        return url;
    }

    void showResizedImage(Bitmap bitmap, ImageView imageView) {
        // Half the screen width bounds the longer side of the image box.
        int maxWidth = CommonUtils.getWidth() / 2;
        Point resize = new Point();
        // Landscape bitmaps get a 4:3 box, portrait bitmaps 3:4, and square bitmaps 3/4 of
        // maxWidth on each side. With a 1080px screen, maxWidth is 540, giving 540x405, 405x540 or
        // 405x405. The bitmap's own size only picks the case.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            resize.x = maxWidth;
            resize.y = maxWidth * 3 / 4;
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            resize.x = maxWidth * 3 / 4;
            resize.y = maxWidth;
        } else {
            resize.x = maxWidth * 3 / 4;
            resize.y = maxWidth * 3 / 4;
        }
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = resize.x;
        params.height = resize.y;
        imageView.setImageBitmap(bitmap);
    }
}
