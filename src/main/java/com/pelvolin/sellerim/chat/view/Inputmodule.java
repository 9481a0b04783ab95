/*
 * Chat input bar that switches between the soft keyboard, an emoji panel and a function panel, and
 * sends typed text through SocketManager. initView wires every button to one onClick, builds the
 * EmojiKeyboard and registers itself as its input listener. A text watcher and a focus listener,
 * both given this view, react to typing and focus. While attached to a window it is registered
 * with EventBus, so quick replies posted under "send_quick_reply" are appended to the input.
 * isInputHidden records whether the edit row is collapsed, and toggleInputMode flips it.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatState;
import com.pelvolin.sellerim.chat.gui.ConvenientReplyActivity;
import com.pelvolin.sellerim.chat.manager.ChatSession;
import com.pelvolin.sellerim.chat.manager.SocketManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 输入组件
 *
 */

public class Inputmodule extends RelativeLayout implements View.OnClickListener, EmojiKeyboard.EmojiInputListener {

    private ImageView motionButton;
    private ImageView addMoreButton;
    private LinearLayout inputLayout;
    private ImageView replyButton;
    TextView sendButton;
    LinearLayout functionEntry;

    ChatFunctionView functionView;

    EditText messageInput;
    private String uid = "0";

    EmojiKeyboard emojiKeyboard;

    private RelativeLayout viewContainer;

    public Inputmodule(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public Inputmodule(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private Context mContext;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_module_layout, this);

        emojiKeyboard = (EmojiKeyboard) findViewById(R.id.emojiKeyboard);
        // EmojiKeyboard builds nothing in its constructors, so init must run here before the
        // keyboard can be shown.
        emojiKeyboard.init();
        emojiKeyboard.setHandleEmojiListener(this);

        viewContainer = (RelativeLayout) findViewById(R.id.view_container);

        functionEntry = (LinearLayout) findViewById(R.id.im_function_entry);
        replyButton = (ImageView) findViewById(R.id.reply);
        inputLayout = (LinearLayout) findViewById(R.id.edit_message_input);

        functionView = (ChatFunctionView) findViewById(R.id.im_function);
        // The function panel only stores this container.
        functionView.setViewContainer(viewContainer);

        messageInput = (EditText) findViewById(R.id.message_input);
        sendButton = (TextView) findViewById(R.id.send_message);

        addMoreButton = (ImageView) findViewById(R.id.im_add_more);
        motionButton = (ImageView) findViewById(R.id.show_motion);

        messageInput.setOnClickListener(this);
        addMoreButton.setOnClickListener(this);
        motionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);

        InputTextWatcher textWatcher = new InputTextWatcher(this);
        InputFocusListener focusListener = new InputFocusListener(this);

        messageInput.setOnFocusChangeListener(focusListener);
        messageInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_input) {
            // Tapping the text field closes both panels so they do not stay open under the soft
            // keyboard.
            functionView.setVisibility(View.GONE);
            emojiKeyboard.setVisibility(View.GONE);
        } else if (id == R.id.im_add_more) {
            if (functionView.isShown()) {
                functionView.setVisibility(View.GONE);
                CommonUtils.showSoftInputDelayed(messageInput);
            } else {
                // Asks the keyboard to hide, then schedules InputShowFirstRunnable to run 200 ms
                // later instead of acting at once.
                CommonUtils.hideSoftInput(messageInput);
                messageInput.postDelayed(new InputShowFirstRunnable(this), 200);
            }
            // Opening either panel while the edit row is collapsed brings the row back without
            // focusing it.
            if (isInputHidden)
                toggleInputMode(false);
        } else if (id == R.id.show_motion) {
            if (emojiKeyboard.isShown()) {
                emojiKeyboard.setVisibility(View.GONE);
                CommonUtils.showSoftInputDelayed(v);
            } else {
                CommonUtils.hideSoftInput(v);
                new Handler().postDelayed(new InputShowSecondRunnable(this), 200);
            }
            if (isInputHidden)
                toggleInputMode(false);
        } else if (id == R.id.send_message) {
            String input = messageInput.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces or line breaks sends nothing
            // and stays in the field.
            if (!TextUtils.isEmpty(input)) {
                ChatSession chatSession = SocketManager.getInstance().getChatSession();
                // Without a current chat session nothing is sent and the typed text is kept.
                if (chatSession != null) {
                    // In the Talking state the text goes out as a plain text message; in any other
                    // state it is sent as rich text.
                    if (ChatState.Talking == chatSession.getState()) {
                        SocketManager.getInstance().sendTextMessage(chatSession.getUid(), input);
                    } else {
                        SocketManager.getInstance().sendRichText(chatSession.getUid(), input);
                    }
                    messageInput.setText("");
                    messageInput.requestFocus();
                }
            }

        } else if (id == R.id.reply) {
            ConvenientReplyActivity.start(mContext);
        }

    }

    public void hideAllPanels() {
        functionView.setVisibility(View.GONE);
        emojiKeyboard.setVisibility(View.GONE);
        CommonUtils.hideSoftInput(messageInput);
    }

    public String getInputContent() {
        return messageInput.getText().toString().trim();
    }

    /**
     * draft must not be null, because its length places the cursor at the end of the restored
     * text.
     */
    public void setDraft(String draft){
        messageInput.setText(draft);
        messageInput.setSelection(draft.length());
    }

    private boolean isInputHidden;
    /**
     * 控制输入组件的显示
     * @param focusInput 是否输入焦点，弹出输入键盘
     */
    private void toggleInputMode(boolean focusInput){
        // Expanding restores the edit row and shows the send button only when there is non-blank
        // text, otherwise the function entry. Collapsing hides the row, both panels and the
        // keyboard.
        if (isInputHidden){
            isInputHidden = false;
            inputLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                sendButton.setVisibility(View.VISIBLE);
                functionEntry.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                functionEntry.setVisibility(View.VISIBLE);
            }
            if (focusInput){
                functionView.setVisibility(View.GONE);
                emojiKeyboard.setVisibility(View.GONE);
                messageInput.setFocusable(true);
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                CommonUtils.showSoftInputDelayed(messageInput);
            }
        }else {
            isInputHidden = true;
            inputLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            functionEntry.setVisibility(View.VISIBLE);
            functionView.setVisibility(View.GONE);
            emojiKeyboard.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(messageInput);
        }
    }

    @Override
    public void insertText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // An active selection is removed first, so the inserted text replaces it. For example,
        // with "abcd" and "bc" selected, inserting "X" gives "aXd".
        int start = Selection.getSelectionStart(messageInput.getText());
        int end = Selection.getSelectionEnd(messageInput.getText());
        if (start != end) {
            messageInput.getText().replace(start, end, "");
        }
        int index = Selection.getSelectionEnd(messageInput.getText());
        messageInput.getText().insert(index, text);
    }

    @Override
    public void delete() {
        // Acts as backspace for the emoji panel. It does nothing on an empty field or when the
        // cursor is at the start.
        if (messageInput.getText().length() != 0) {
            int maxIndex = messageInput.getSelectionStart();
            String text = messageInput.getText().toString();
            if (maxIndex > 0) {
                // substring runs to the end of the text, so this matches only when the cursor is
                // at the end and the text ends in "]". In that case everything from the last "["
                // is removed as one label: for "hi[smile]" with the cursor at 9, the last "[" is
                // at 2 and "hi" is left. Otherwise one character before the cursor is deleted.
                if ("]".equals(text.substring(maxIndex - 1)) && text.lastIndexOf("[") >= 0) {
                    int start = text.lastIndexOf("[");
                    messageInput.getText().delete(start, maxIndex);
                } else {
                    messageInput.getText().delete(maxIndex - 1, maxIndex);
                }
            }
        }
    }


    @Subscriber(tag = "send_quick_reply")
    public void quickReply(String text){
        // Drops a leading "A：" prefix, which is two characters because the colon is full-width, so
        // "A：ok" becomes "ok".
        if (text.startsWith("A：")) {
            text = text.substring(2, text.length());
        }
        // The reply is appended on a new line after existing text, or used alone if the field is
        // empty: "hi" plus "ok" gives "hi\nok".
        String input = messageInput.getText() + (TextUtils.isEmpty(messageInput.getText()) ? "" : "\n") + text;
        messageInput.setText(input);
    }
}
