/*
 * Shows the seller's conversation list and keeps its rows current. onCreateView registers the
 * fragment on the EventBus, builds the views and creates a ChatListPresenter that reports back
 * through showChatList and setTitle. Pull-to-refresh, reload and the assign event ask the
 * presenter for data. Each page it returns is merged with cached drafts before reaching the
 * adapter. Tagged EventBus handlers either patch rows in place (user state, unread count, latest
 * message, draft) or pass mark and delete requests to the presenter. onDestroy unregisters the
 * fragment from the bus.
 */
package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.LayerManager;
import com.base.common.MemoryCache;
import com.base.ib.gui.BaseFragment;
import com.base.ib.rxHelper.RxFragment;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.TimeUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.PullToRefreshLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.app.AppState;
import com.pelvolin.sellerim.chat.bean.ChatDraftEvent;
import com.pelvolin.sellerim.chat.bean.ChatListData;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.ChatListAdapter;
import com.pelvolin.sellerim.chat.gui.adapter.ChatListDecoration;
import com.pelvolin.sellerim.chat.manager.ChatListContracts;
import com.pelvolin.sellerim.chat.manager.ChatListPresenter;
import com.pelvolin.sellerim.chat.manager.ChatSession;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.common.constant.SellerIMConstant;
import com.pelvolin.sellerim.common.recyclerview.LoadRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息列表
 */

public class ChatListFragment extends RxFragment implements View.OnClickListener,
        ContentLayout.OnReloadListener , PullToRefreshLayout.OnRefreshListener,ChatListContracts.ChatListView{

    private Context mContext;
    private PullToRefreshLayout refreshLayout;
    private TextView  titleView;
    private LoadRecyclerView listView;
    private ChatListAdapter adapter;
    /**
     * Typed by the contract interface and assigned only in onCreateView, after the bus
     * registration and initViews, so handlers that forward to it depend on the view having been
     * created.
     */
    private ChatListContracts.ChatListActions presenter;
    private ContentLayout contentLayout;

    public static BaseFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // TAG is inherited from the base fragment and is set here rather than declared.
        TAG = "ChatListFragment";
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Paired with the unregister in onDestroy, so the tagged subscriber methods below receive
        // events for the whole lifetime between the two calls.
        EventBus.getDefault().register(this);
        initViews(view);
        presenter= new ChatListPresenter(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A global flag rewritten on every visibility change, including a false when the tab is
        // hidden.
        AppState.isChatListVisible = isVisibleToUser;
    }

    private void initViews(View view) {
        mContext = getActivity();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // The offline title is decided once, at view creation. After that the title changes only
        // when the presenter calls setTitle.
        if(!CommonUtils.isNetworkAvailable()){
            titleView.setText("消息(网络未连接)");
        }
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        contentLayout = (ContentLayout) view.findViewById(R.id.content_layout);
        LinearLayout searchContainer = (LinearLayout)view.findViewById(R.id.search_container);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(CommonUtils.dpToPx(4));
        drawable.setColor(mContext.getResources().getColor(R.color.white));
        searchContainer.setBackgroundDrawable(drawable);
        searchContainer.setOnClickListener(this);

        listView = (LoadRecyclerView)view.findViewById(R.id.data_list);
        listView.addItemDecoration(new ChatListDecoration(mContext));
        listView.isEnd();
        listView.hideFooter();
        // The adapter starts with no list; rows appear only after the first showChatList call.
        adapter = new ChatListAdapter(mContext,null);
        listView.setAdapter(adapter);
        contentLayout.setOnReloadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Results come back asynchronously through showChatList, which also stops the refresh
        // spinner.
        presenter.searchConversations("0");
    }

    @Override
    public LayerManager getHandler() {
        // The content layout serves as the layer handler, which switches between the loading,
        // content and empty views.
        return contentLayout;
    }

    @Override
    public void showChatList(List<ChatListData> list, int page) {
        refreshLayout.finishRefresh();
        applyDrafts(list);
        if(page == 0){
            adapter.setList(list);
        }else {
            adapter.addMore(list);
        }
    }

    /**
     * 从缓存中获取草稿，刷新列表
     * @param list
     */
    private void applyDrafts(List<ChatListData> list) {
        // The map is keyed by conversation uid with the draft text as the value. The cached value
        // must be a HashMap or null; any other type makes the cast throw ClassCastException.
        HashMap<String,String> drafts = (HashMap<String, String>) MemoryCache.get(SellerIMConstant.CHAT_DRAFT);
        if(drafts!=null && !CommonUtils.isListEmpty(list)){
            // For each draft, only the first row with the same uid receives it. Rows with no draft
            // keep their current draftContent. For example, drafts {a: "hi"} with rows a and b set
            // only row a's draft to "hi".
            for (Map.Entry<String, String> entry : drafts.entrySet()) {
                for(ChatListData data : list){
                    if(entry.getKey().equals(data.getUid())){
                        data.setDraftContent(entry.getValue());
                        break;
                    }
                }
                System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
            }
        }

    }


    @Override
    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void onReload() {
        // The error layer's reload calls loadConversations, which is a different presenter call
        // from the search used by pull-to-refresh.
        presenter.loadConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "user_state")
    public void changeUserState(Message data){
        // With no adapter or an empty list the event is dropped. Otherwise only the first matching
        // row is changed, and its state is changed only when the message carries user data.
        if(adapter!=null && !CommonUtils.isListEmpty(adapter.getList())) {
            List<ChatListData> datas = adapter.getList();
            for (int i = 0; i < datas.size(); i ++) {
                if(data.getUid().equals(datas.get(i).getUid())){
                    Message.UserData userData = data.getUserData();
                    if(userData!=null){
                        datas.get(i).setState(userData.getState());
                    }
                    break;
                }
            }
            // The adapter's own list is fed back as page 0. This reapplies drafts, resets the
            // whole list and finishes any running refresh.
            showChatList(datas,0);
        }

    }


    @Subscriber(tag = "mark_conversation")
    public void markConversation(ChatListData chatListData){
        presenter.markConversation(chatListData);
    }

    @Subscriber(tag = "delete_conversation")
    public void deleteConversation(String uid){
        presenter.deleteConversation(uid);
    }

    /**
     * 更新会话列表消息记录
     * @param data
     */
    @Subscriber(tag = "update_msg_count")
    public void updateMsgCount(Message data){
            if(adapter!=null){
                // If the open chat session belongs to this message, whether it matches the sender
                // uid or the target id, unread is forced to 0 so the row counter and the global
                // counter do not grow.
                ChatSession session = SocketManager.getInstance().getChatSession();
                /**
                 * 处于聊天窗口的，重置未读数
                 */
                if(session!=null && session.getUid()!=null ){
                    if(session.getUid().equals(data.getUid()) ||
                            session.getUid().equals(data.getTargetId())){
                        data.setUnread(0);
                    }
                }

                List<ChatListData> chatListDatas = adapter.getList();
                // A row matches on either the message's uid or its targetId, and only the first
                // match is updated.
                for (int i = 0; i < chatListDatas.size(); i ++){
                    ChatListData chatListData = chatListDatas.get(i);
                    if(chatListData.getUid().equals(data.getUid()) ||
                            chatListData.getUid().equals(data.getTargetId())){
                            // An unread flag of 1 adds one message, and the row count is capped at
                            // 99. For example, 98 becomes 99, and 99 becomes 100, which is stored
                            // as 99. The global UnreadCounter is still increased by 1 in the
                            // capped case.
                            if(data.getUnread() == 1){
                                int unread = chatListData.getUnread()+1;
                                UnreadCounter.getInstance().increase(1);
                                if(unread>=99){
                                    chatListData.setUnread(99);
                                }else{
                                    chatListData.setUnread(unread);
                                }

                            }
                        chatListData.setMsgType(data.getMsgType());
                        chatListData.setLatestMsg(SocketManager.getInstance().getMessageDigest(data));
                        // The row time is the local time of receipt, not a timestamp taken from
                        // the message.
                        chatListData.setFormatTime(TimeUtils.formatTime(System.currentTimeMillis()));
                        // Only this row is redrawn; rows are not reordered.
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

    }

    /**
     * 分配会话给客服
     * @param data
     */
    @Subscriber(tag = "assign_conversation")
    public void assignConversation(Message data){
        // Any assignment triggers a full search with an empty argument instead of patching a
        // single row.
        presenter.searchConversations("");
    }

    /**
     * 更新草稿数据
     * @param draftInfo
     */
    @Subscriber(tag = "UPDATE_CHATLIST_DRAFT")
    public void updateDraftInfo(ChatDraftEvent draftInfo){
        // Only the first row whose uid equals the event uid gets the draft and is redrawn; with no
        // match nothing changes.
        List<ChatListData> chatListDatas = adapter.getList();
        for (int i = 0; i <chatListDatas.size(); i++) {
            if(draftInfo.uid.equals(chatListDatas.get(i).getUid())) {
                chatListDatas.get(i).setDraftContent(draftInfo.content);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_container:
                // The search screen receives the adapter's search list as its candidate list.
                ChatSearchActivity.startSearch(mContext,adapter.getSearchList());
                break;
        }
    }
}
