/*
 * Renders a robot reply in one of three forms chosen by the message type: text with emoji, a
 * question title, or rich content shown either as a single image or as HTML. Helper classes in
 * this package use its package-private fields: RobotImageGetter reads mContext and emojiSize,
 * RobotImageTarget calls resizeImage on imageView, and RobotLongClickListener uses contentText,
 * anchorOffset and copyPopView. initView must run before initListener and bindItem. Each bind
 * first resets to showing text only, so a reused view never keeps an earlier message's image.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imageLoader.ImageTransform;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.manager.MessageField;
import com.pelvolin.sellerim.chat.manager.ImageTagHandler;
import com.pelvolin.sellerim.chat.util.FaceManager;
import com.pelvolin.sellerim.common.view.CopyPopView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RobotMessageHolder implements MessageHolder<Message> {
    Message message;
    Context mContext;
    TextView contentText;
    ImageView imageView;

    private TextView timeText;
    private ImageView iconView;
    private TextView nameText;

    int emojiSize;
    /**
     * Set from the constructor's anchorHeight. RobotLongClickListener subtracts it from the text's
     * on-screen top to choose the popup placement.
     */
    int anchorOffset;

    CopyPopView copyPopView;

    /**
     * Created once per holder. Html.fromHtml calls it for img tags, and it reads the context and
     * emojiSize through this holder.
     */
    Html.ImageGetter imageGetter = new RobotImageGetter(this);

    public RobotMessageHolder(Context mContext, int anchorHeight) {
        this.mContext = mContext;
        this.anchorOffset = anchorHeight;
        // 20 dp in pixels. It is the size passed to FaceManager for text and the square size
        // RobotImageGetter gives resource images.
        emojiSize = CommonUtils.dpToPx(20.0F);
        copyPopView = new CopyPopView(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.robot_message_item;
    }

    @Override
    public void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.chat_icon);
        contentText = (TextView) view.findViewById(R.id.chat_content);
        timeText = (TextView) view.findViewById(R.id.chat_time);
        imageView = (ImageView) view.findViewById(R.id.image);
        nameText = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new RobotImageClickListener(this));
        contentText.setOnLongClickListener(new RobotLongClickListener(this));
    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public void bindMessage(Message message, int position) {
        this.message = message;
        // The holder has a single popup, created in the constructor. It is closed on rebind so it
        // never stays over a different message.
        if (copyPopView != null && copyPopView.isShowing()) {
            copyPopView.dismiss();
        }
        nameText.setText(message.getClientName());

        GlideImageManager.getInstance().loadImageTransformed(mContext, message.getIconUrl(),
                R.drawable.chat_icon, R.drawable.chat_icon, new ImageTransform(mContext), iconView);

        String msgType = message.getMsgType();
        // The text view is the default here. Only the image branch below switches to the image
        // view.
        contentText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        if (MessageField.MessageContentType.text.toString().equals(msgType)) {
            // Plain text: FaceManager converts the content into a SpannableString, using emojiSize
            // for expressions.
            SpannableString spannableString = FaceManager.getInstance().dealExpression(mContext, message.getMsgContent(), emojiSize);
            contentText.setText(spannableString);
        } else if (MessageField.MessageContentType.questionsID.toString().equals(msgType)) {
            // Question messages show only their title, not the content.
            contentText.setText(message.getMsgTitle());
        } else {

            // The filtered text is read back from the FaceManager singleton by getFilterText, so
            // these two calls must stay together and in this order.
            FaceManager.getInstance().filterEmoji(mContext, message.getMsgContent());

            String tmpUrlStr = FaceManager.getInstance().getFilterText();
            // Only the first img tag's src counts. Content that contains a matching img is shown
            // as that image alone, and the rest of its text is not displayed.
            String imgUrl = extractImageUrl(tmpUrlStr);

            if (!TextUtils.isEmpty(imgUrl)) {
                contentText.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The URL is stored as a tag so RobotImageClickListener can open it. The loaded
                // bitmap goes to RobotImageTarget, which sizes the view.
                imageView.setTag(R.id.image, imgUrl);
                // 加载机器人图片
                GlideImageManager.getInstance().loadBitmap(mContext, imgUrl, new RobotImageTarget(this));
            } else {
                contentText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Content with no matched img src is rendered as HTML. imageGetter and
                // ImageTagHandler handle the tags fromHtml meets, and LinkMovementMethod makes
                // links in the text tappable.
                contentText.setText(Html.fromHtml(tmpUrlStr, imageGetter, new ImageTagHandler(mContext)));
                contentText.setTag(R.id.chat_icon, message);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Returns the src of the first img tag, or null when none matches. Quotes around the value are
     * optional, and the value stops at a quote, whitespace or '>'. For example, <img class="a"
     * src='x.png'> gives x.png, and src="" does not match.
     */
    private String extractImageUrl(String result) {
        Pattern pattern = Pattern.compile("<img[^>]*?src=[\"']?([^\"'\\s>]+)[^>]*>");
        Matcher m = pattern.matcher(result);
        String imgStr = "";
        if (m.find()) {
            imgStr = m.group(1);
        } else {
            imgStr = null;
        }
        return imgStr;
    }

    /**
     * 按图片宽高调整控件已有的layoutParams尺寸，并设置图片
     */
    void resizeImage(Bitmap bitmap, ImageView content) {
        // The box is half the screen width in both directions. Landscape and square bitmaps get
        // the full width and three quarters of that height; portrait bitmaps get the full height
        // and three quarters of that width. With a screen width of 1080 this gives 540x405 or
        // 405x540, whatever the bitmap's own ratio.
        int maxWidth = CommonUtils.getWidth() / 2;
        int maxHeight = maxWidth;
        // 限制最大尺寸
        Point mPoint = new Point();
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            mPoint.x = maxWidth;
            mPoint.y = maxHeight * 3 / 4;
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            mPoint.y = maxHeight;
            mPoint.x = maxHeight * 3 / 4;
        } else {
            mPoint.y = maxHeight * 3 / 4;
            mPoint.x = maxHeight * 3 / 4;
        }
        // The existing params object is changed in place before the bitmap is set. The cast
        // requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = mPoint.x;
        layoutParams.height = mPoint.y;
        content.setImageBitmap(bitmap);
    }
}
