/*
 * Click listener for one page of the emoji grid. The tapped cell's option either triggers a delete
 * or is converted to spannable text and inserted through the keyboard's handler.
 */
package com.pelvolin.sellerim.chat.view;

import android.view.View;
import android.widget.AdapterView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatOption;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiKeyboard emojiKeyboard;
    final int page;

    EmojiItemClickListener(EmojiKeyboard emojiKeyboard, int page) {
        this.emojiKeyboard = emojiKeyboard;
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // The option is looked up by this listener's page and the grid position, and the
            // delete icon is recognised by its drawable id. Any exception from the lookup or the
            // handler is printed, and the tap is otherwise ignored.
            ChatOption chatOption = emojiKeyboard.faceGroups.get(page).get(position);
            if (chatOption.getId() == R.drawable.emotion_del_normal)
                emojiKeyboard.handleEmojiListener.delete();
            else
                emojiKeyboard.handleEmojiListener.insertText(emojiKeyboard.toSpannable(chatOption));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
