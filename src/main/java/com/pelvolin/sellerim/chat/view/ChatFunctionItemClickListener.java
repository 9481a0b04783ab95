/*
 * Handles taps on the chat function grid. It reads the current chat session from SocketManager
 * and, if that session is in the Leave state, first sends an empty custom JSON message to its uid.
 * It then opens a photo picker, a tip dialog or an order link, depending on the tapped position.
 */
package com.pelvolin.sellerim.chat.view;

import android.view.View;
import android.widget.AdapterView;

import com.base.common.Controller;
import com.pelvolin.sellerim.chat.bean.ChatState;
import com.pelvolin.sellerim.chat.manager.ChatSession;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.common.constant.SIUrl;
import com.pelvolin.sellerim.common.manager.SIC;

import org.json.JSONObject;

class ChatFunctionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatFunctionView functionView;

    ChatFunctionItemClickListener(ChatFunctionView chatFunctionView) {
        functionView = chatFunctionView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatSession session = SocketManager.getInstance().getChatSession();
        // Without a session there is no uid to send to or to put into the order link, so the tap
        // is ignored.
        if (session == null) return;

        if (ChatState.Leave == session.getState()) {
            SocketManager.getInstance().sendCustom(session.getUid(), new JSONObject());
        }

        switch (position) {
            case 0:
                // Position 0 opens the photo picker with the conversation upload URL, selectCount
                // 3 and select type 2. Position 1 passes only the upload URL and select type 1.
                Controller.startActivityWithParams(SIC.PhotoSelectDialogActivity, "img_upload_url", SIUrl.URL_BAPI_HEADER + "Conversations/upload", "selectCount", "3", "img_select_type", "2");
                break;
            case 1:
                Controller.startActivityWithParams(SIC.PhotoSelectDialogActivity, "img_upload_url", SIUrl.URL_BAPI_HEADER + "Conversations/upload", "img_select_type", "1");
                break;
            case 2:
                functionView.showTipDialog();
                break;
            case 3:
                // Position 3 builds an in-app scheme link whose JSON content holds an order page
                // URL, with the **** placeholder replaced by the session uid.
                Controller.startActivityByUrl("juanpiseller://jump?type=1&content={\"url\":\"https://mseller.seller.example/order/item?userId=****\"}".replace("****", session.getUid()));
                break;

            default:
                break;
        }
    }
}
