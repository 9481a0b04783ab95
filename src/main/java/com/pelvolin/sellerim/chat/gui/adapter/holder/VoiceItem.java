/*
 * Message list holder for voice messages. It binds the sender name and avatar, an optional
 * timestamp, an unread red dot, a duration label and a bubble whose width grows with duration. A
 * message shows as playing when its cmid equals the static AudioPlayer.playingUrl, so rebinding
 * after scrolling restarts the animation. Taps go to VoiceClickListener, which initView attaches
 * along with this holder as the view tag. Long presses post the message as "switchSpeaker".
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imageLoader.ImageTransform;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.manager.AudioPlayer;
import com.pelvolin.sellerim.chat.util.TimeUtils;

public class VoiceItem implements MessageHolder<Message> {

    /**
     * Package-private so VoiceLongClickListener can post it.
     */
    Message message;

    private FrameLayout contentLayout;

    private TextView timeText;

    private ImageView iconView;

    private View voiceAnim;

    private TextView voiceTimeText;

    private TextView nameText;

    private View redDot;

    private Context mContext;

    /**
     * Bubble width limits, set in the constructor to 56% and 20% of the screen width in pixels.
     */
    private int maxWidth;

    private int minWidth;

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public VoiceItem(Context context) {
        this.mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        maxWidth = (int) (dm.widthPixels * 0.56F);
        minWidth = (int) (dm.widthPixels * 0.2F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.voice_message_item;
    }

    @Override
    public void initView(View convertView) {
        iconView = (ImageView) convertView.findViewById(R.id.chat_icon);
        voiceTimeText = (TextView) convertView.findViewById(R.id.chat_voice_time);
        redDot = convertView.findViewById(R.id.chat_voice_reddot);
        contentLayout = (FrameLayout) convertView.findViewById(R.id.chat_content);
        timeText = (TextView) convertView.findViewById(R.id.chat_time);
        voiceAnim = convertView.findViewById(R.id.chat_content_anim);
        nameText = (TextView) convertView.findViewById(R.id.tv_name);

        // The click listener is set here together with the tag it reads, not in initListener.
        contentLayout.setOnClickListener(clickListener);
        contentLayout.setTag(R.id.chat_content, this);
    }

    @Override
    public void initListener() {
        contentLayout.setOnLongClickListener(new VoiceLongClickListener(this));
    }

    public void bindMessage(Message message, int position) {
        this.message = message;
        updateTimeView();
        setRedDotVisibility(message.isUnRead() ? View.VISIBLE : View.GONE);
        // Only sent messages show a play icon and a duration; other messages get no background and
        // a hidden duration.
        if (Message.State.SUCCESS.equals(message.getMessageState())) {
            if (!TextUtils.isEmpty(AudioPlayer.playingUrl) && AudioPlayer.playingUrl.equals(message.getCmid())) {
                voiceAnim.setBackgroundResource(R.drawable.voice_play_anim);
                AnimationDrawable anim = (AnimationDrawable) voiceAnim.getBackground();
                anim.start();
            } else {
                voiceAnim.setBackgroundResource(R.drawable.voice_right3);
            }
            voiceTimeText.setVisibility(View.VISIBLE);
        } else {
            voiceAnim.setBackgroundResource(0);
            voiceTimeText.setVisibility(View.GONE);
        }
        updateUserInfo();
        voiceTimeText.setText(message.getAudio_time() + "\"");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Width is minWidth plus half of maxWidth scaled by seconds over 60, capped at maxWidth.
        // On a 1080px screen, min is 216 and max is 604, so a 30s clip gives 216 + 302/2 = 367.
        // The cap applies from 78 seconds.
        int contentWidth = minWidth + (int) ((maxWidth / 60f) * message.getAudio_time()) / 2;
        if (contentWidth > maxWidth) {
            contentWidth = maxWidth;
        }
        lp.width = contentWidth;
    }

    final void setRedDotVisibility(int visibility) {
        redDot.setVisibility(visibility);
    }

    protected View.OnClickListener clickListener = new VoiceClickListener(this);

    private void updateTimeView() {
        if (!TextUtils.isEmpty(message.getTime()) && message.isShowTime()) {
            timeText.setVisibility(View.VISIBLE);
            // The time string must parse as a long; a non-numeric value throws
            // NumberFormatException here.
            timeText.setText(TimeUtils.formatTime(Long.parseLong(message.getTime())));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    public Message getMessage() {
        return message;
    }

    public void playVoice() {
        // The animation starts before AudioPlayer.play. When the clip finishes,
        // VoicePlayCompletionListener posts "stop_voice_message".
        voiceAnim.setBackgroundResource(R.drawable.voice_play_anim);
        AnimationDrawable play = (AnimationDrawable) voiceAnim.getBackground();
        play.start();
        String url = message.getAudio_file();
        AudioPlayer.play(url, new VoicePlayCompletionListener(this));
    }

    /**
     * Called from both bindMessage and VoiceClickListener, so a tap also refreshes the name and
     * avatar from the current message.
     */
    final void updateUserInfo() {

        nameText.setText(message.getClientName());
        GlideImageManager.getInstance().loadImageTransformed(mContext, message.getIconUrl(), R.drawable.chat_icon, R.drawable.chat_icon, new ImageTransform(mContext), iconView);

    }

}
