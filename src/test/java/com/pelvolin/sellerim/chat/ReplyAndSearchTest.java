/*
 * Robolectric tests of ConvenientReplyActivity, the reply panel opened from a chat, and of
 * ChatSearchActivity, opened from the conversation list, both against a StandInServer per test.
 * tabList looks up a tab fragment by tag, "0" for personal and "1" for public, and returns null
 * until its view exists, so Wait.until can poll it. rowText reads a TextView from a row the layout
 * manager has bound. The reply test checks that loading fills MemoryCache and that a picked reply
 * lands in the chat's input; the search test filters typed text against the conversations already
 * loaded.
 */
package com.pelvolin.sellerim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelvolin.sellerim.support.Screen.layout;
import static com.pelvolin.sellerim.support.Screen.text;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.base.common.AppEngine;
import com.base.common.MemoryCache;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.ChatActivity;
import com.pelvolin.sellerim.chat.gui.ChatSearchActivity;
import com.pelvolin.sellerim.chat.gui.ConvenientReplyActivity;
import com.pelvolin.sellerim.mainTab.gui.MainActivity;
import com.pelvolin.sellerim.support.Phone;
import com.pelvolin.sellerim.support.Screen;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplyAndSearchTest {

    private StandInServer server;
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        phone.close();
        server.stop();
    }

    private static RecyclerView tabList(ConvenientReplyActivity panel, String tag) {
        Fragment tab = panel.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment's root view is the list; layout returns the view it was given after a
        // layout pass.
        return tab == null || tab.getView() == null ? null : (RecyclerView) layout(tab.getView());
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Rows are bound only after a layout pass, so callers lay the list out first.
        return text(list.getLayoutManager().findViewByPosition(position), id);
    }

    @Test
    public void replyPanelShowsBothTabsFromTheStandInUsesTheCacheAndPutsAReplyInTheInput() throws Exception {
        // Connects as well, since the panel is opened from a live chat.
        StandIn.signInAndConnect(server, "shop01", "shop01pass");
        Intent open = new Intent(AppEngine.getApplication(), ChatActivity.class).putExtra("uid", "b2001").putExtra("title", "买家小王");
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = opened.get();
        chat.findViewById(R.id.reply).performClick();
        // The reply button starts the panel from the chat, so the intent is read from the chat's
        // shadow.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConvenientReplyActivity.class.getName(), started.getComponent().getClassName());

        ConvenientReplyActivity panel = Robolectric.buildActivity(ConvenientReplyActivity.class, started).setup().get();
        Wait.until("personal tab", () -> tabList(panel, "0") != null);
        assertEquals("问候", rowText(tabList(panel, "0"), 0, R.id.title));
        panel.findViewById(R.id.all_public).performClick();
        Wait.until("public tab", () -> tabList(panel, "1") != null);
        assertEquals("物流", rowText(tabList(panel, "1"), 0, R.id.title));
        // Loading the replies fills the "shortCut" cache entry.
        assertTrue(MemoryCache.get("shortCut") != null);

        // a second opening shows the cached replies before anything is loaded
        ConvenientReplyActivity second = Robolectric.buildActivity(ConvenientReplyActivity.class, started).create().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.content).getVisibility());

        panel.findViewById(R.id.personal).performClick();
        Wait.until("personal tab again", () -> tabList(panel, "0").getChildCount() > 0);
        RecyclerView personal = tabList(panel, "0");
        personal.getLayoutManager().findViewByPosition(0).performClick();
        // Clicking the first group expands it to 3 rows; layout(personal) in the condition forces
        // a pass on every poll.
        Wait.until("expanded", () -> layout(personal) != null && personal.getAdapter().getItemCount() == 3);
        layout(personal);
        // The detail row shows the reply with an "A：" prefix.
        assertEquals("A：您好，有什么可以帮您？", rowText(personal, 1, R.id.detail));
        personal.getLayoutManager().findViewByPosition(1).performClick();
        // Only the text after the prefix goes into the chat's input: the row "A：您好，有什么可以帮您？" gives
        // "您好，有什么可以帮您？".
        Wait.until("reply in the input", () -> "您好，有什么可以帮您？".equals(((EditText) chat.findViewById(R.id.message_input)).getText().toString()));
        opened.pause().stop().destroy();
    }

    @Test
    public void anEmptyReplyListIsNoErrorAndThePanelRetriesAfterAnError() throws Exception {
        // Signs in without connecting, since the panel only loads its replies.
        StandIn.signIn("shop03", "shop03pass");
        ContentLayout none = Robolectric.buildActivity(ConvenientReplyActivity.class).setup().get().findViewById(R.id.mContentLayout);
        // shop03 has no replies, and the panel shows layer 2.
        Wait.until("the empty layer", () -> none.getCurrentLayer() == 2);
        // An empty list raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        StandIn.signIn("shop01", "shop01pass");
        // Points the app at an address where loading fails, so the panel shows its error.
        System.setProperty("sellerim.server", "http://127.0.0.1:1");
        ConvenientReplyActivity panel = Robolectric.buildActivity(ConvenientReplyActivity.class).setup().get();
        ContentLayout layers = panel.findViewById(R.id.mContentLayout);
        Wait.until("the error shown", () -> layers.getCurrentLayer() == 2);
        // Restored before the retry tap, so that the retry reaches the server.
        System.setProperty("sellerim.server", server.url());
        // The retry button is on the same layer-2 view that shows empty and error states.
        Screen.tap(layers.getEmptyView().findViewById(R.id.refresh_try_again));
        Wait.until("replies loaded again", () -> tabList(panel, "0") != null);
        assertEquals("问候", rowText(tabList(panel, "0"), 0, R.id.title));
    }

    @Test
    public void searchFindsABuyerAndOpensTheChatOrShowsTheEmptyLayer() throws Exception {
        StandIn.signIn("shop01", "shop01pass");
        // The search screen is opened from MainActivity, whose conversations must be loaded first.
        MainActivity main = (MainActivity) phone.launch(new Intent(AppEngine.getApplication(), MainActivity.class));
        RecyclerView conversations = main.findViewById(R.id.data_list);
        Wait.until("conversations", () -> conversations.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.search_container).performClick();
        Intent started = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        assertEquals(ChatSearchActivity.class.getName(), started.getComponent().getClassName());

        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started).setup().get();
        EditText input = search.findViewById(R.id.det_input);
        RecyclerView results = search.findViewById(R.id.listview);
        input.setText("小李");
        // Filtering is synchronous: one layout pass after setText, and the result is there without
        // a wait.
        layout(results);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("买家小李", rowText(results, 0, R.id.name));
        results.getLayoutManager().findViewByPosition(0).performClick();
        Intent chat = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The clicked result opens the chat with that buyer's uid as an extra.
        assertEquals("b2002", chat.getStringExtra("uid"));

        input.setText("没有这个人");
        ContentLayout content = search.findViewById(R.id.content_layout);
        // Text that matches no conversation switches at once to layer 2 with its empty message.
        assertEquals(2, content.getCurrentLayer());
        assertEquals("抱歉，没有你要找的人", content.getEmptyMainView().getText().toString());
        search.findViewById(R.id.search_clear).performClick();
        // The clear button empties the input.
        assertEquals("", input.getText().toString());
    }
}
