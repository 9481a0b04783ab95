/*
 * Presenter for the conversation list. Each action runs a single ChatApi call on a MyAsyncTask.
 * List fetches report to ListCallback, which picks the view layer, shows the result as page 0 and
 * sets the title. Mark and delete report to ChangeCallback, which refetches the list on success or
 * shows an error. The constructor starts the first load, so the view must already return a working
 * handler at that point.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.ib.callback.ViewCallback;
import com.pelvolin.sellerim.chat.api.ChatApi;
import com.pelvolin.sellerim.chat.bean.ChatListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：创建时即加载，下拉、重试、分配会话时刷新；置顶与删除后刷新
 */
public class ChatListPresenter implements ChatListContracts.ChatListActions {

    private final ChatListContracts.ChatListView view;

    public ChatListPresenter(ChatListContracts.ChatListView view) {
        this.view = view;
        // Runs during construction, so view.getHandler() is called before the caller has even
        // received this presenter.
        loadConversations();
    }

    @Override
    public void searchConversations(final String time) {
        new MyAsyncTask<Void, Void, MapBean>(new ListCallback()) {
            @Override
            protected MapBean doInBackground(Void... params) {
                return ChatApi.getLatestConversations(time);
            }
        }.start();
    }

    @Override
    public void loadConversations() {
        // Layer 0 is shown while the request runs; ListCallback later switches to layer 1 when
        // there is data.
        view.getHandler().setViewLayer(0);
        searchConversations("0");
    }

    @Override
    public void markConversation(final ChatListData data) {
        new MyAsyncTask<Void, Void, MapBean>(new ChangeCallback()) {
            @Override
            protected MapBean doInBackground(Void... params) {
                // Flips the marked flag: 1 becomes 0, and any other value becomes 1.
                return ChatApi.markConversation(data.getUid(), data.getMarked() == 1 ? 0 : 1);
            }
        }.start();
    }

    @Override
    public void deleteConversation(final String uid) {
        new MyAsyncTask<Void, Void, MapBean>(new ChangeCallback()) {
            @Override
            protected MapBean doInBackground(Void... params) {
                return ChatApi.removeConversation(uid);
            }
        }.start();
    }

    private class ListCallback extends ViewCallback {
        ListCallback() {
            super(view.getHandler());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleCode(String code, MapBean ret) {
            // On an HTTP error this handler leaves the view untouched.
            if (isHttpError()) {
                return;
            }
            if (!"1000".equals(code)) {
                showErrorView();
                return;
            }
            List<ChatListData> lists = (List<ChatListData>) ret.get("lists");
            // A missing list still clears the screen with an empty list, and calls showMessageView
            // instead of switching to layer 1.
            if (lists == null) {
                lists = new ArrayList<>();
                showMessageView();
            } else {
                view.getHandler().setViewLayer(1);
            }
            // Always passes page 0, so each result replaces the shown list instead of appending to
            // it.
            view.showChatList(lists, 0);
            view.setTitle("消息");
        }
    }

    private class ChangeCallback extends ViewCallback {
        ChangeCallback() {
            super(view.getHandler());
        }

        @Override
        public void handleCode(String code, MapBean ret) {
            if (hasError() || !"1000".equals(code)) {
                showErrorMessage();
            } else {
                // Refetches with an empty time and without resetting to layer 0, unlike
                // loadConversations.
                searchConversations("");
            }
        }
    }
}
