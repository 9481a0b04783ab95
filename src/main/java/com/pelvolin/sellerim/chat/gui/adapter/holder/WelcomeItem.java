/*
 * Message list holder for the robot welcome card: an avatar, a title, and one QuestionView per
 * question in the message's RobotMessageBean. A style of 1 picks the left-aligned layout; any
 * other value picks the default one. Each rebind first clears the question rows and the title, so
 * a reused view never keeps rows from an earlier message. A message without a bean shows an empty
 * card, and its avatar view is left as it was.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imageLoader.ImageTransform;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.bean.QuestionBean;
import com.pelvolin.sellerim.chat.bean.RobotMessageBean;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.view.QuestionView;

import java.util.List;

public class WelcomeItem implements MessageHolder<Message> {

    private Context mContext;

    private Message message;

    private ImageView iconView;

    private TextView titleText;

    private LinearLayout questionContainer;

    private int style = 0;

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public WelcomeItem(Context context, int style) {
        this.mContext = context;
        this.style = style;
    }

    @Override
    public int getLayoutId() {
        return style == 1 ? R.layout.user_welcome_item_left : R.layout.user_welcome_item;
    }

    @Override
    public void initView(View convertView) {
        iconView = (ImageView) convertView.findViewById(R.id.chat_icon);
        titleText = (TextView) convertView.findViewById(R.id.tv_welcome_title);
        questionContainer = (LinearLayout) convertView.findViewById(R.id.welcome_question_container);
    }

    @Override
    public void initListener() {
    }

    public void bindMessage(Message message, int position) {
        this.message = message;
        RobotMessageBean bean = message.getRobotMessageBean();
        questionContainer.removeAllViews();
        titleText.setText("");
        if (bean != null) {
            // The avatar comes from the stored user preference, not from the message's icon URL.
            String iconUrl = UserPrefs.getInstance(mContext).getAvatar();
            GlideImageManager.getInstance().loadImageTransformed(mContext, iconUrl, R.drawable.chat_icon, R.drawable.chat_icon,
                    new ImageTransform(mContext), iconView);
            titleText.setText(bean.getTitle());
            List<QuestionBean> list = bean.getQuestionList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    QuestionBean questionBean = list.get(i);
                    QuestionView questionView = new QuestionView(mContext);
                    questionView.setData(questionBean);
                    // Only the last row's line is hidden; with three questions, rows 0 and 1 keep
                    // theirs.
                    if (i == list.size() - 1) {
                        questionView.setLineVisibility(View.GONE);
                    }
                    questionContainer.addView(questionView);
                }
            }
        }
    }

}
