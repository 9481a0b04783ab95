/*
 * Robolectric tests that drive the conversation list in MainActivity against a StandInServer that
 * each test starts fresh. openList signs in and connects before launching MainActivity through
 * Phone, and row lays the RecyclerView out before asking for a position. Server calls such as
 * buyerSays and buyerOnline push events, and Wait.until polls until the list shows them.
 * NotificationHelper keeps static state from one test to the next, so allowNotifications must run
 * before any message whose notification is checked. notified reads posted notifications through
 * the context NotificationHelper stored.
 */
package com.pelvolin.sellerim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelvolin.sellerim.support.Screen.text;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.Preferences;
import com.base.ib.view.ContentLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.gui.ChatActivity;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.login.account.AccountManager;
import com.pelvolin.sellerim.mainTab.gui.MainActivity;
import com.pelvolin.sellerim.notification.NotificationHelper;
import com.pelvolin.sellerim.support.Phone;
import com.pelvolin.sellerim.support.Screen;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and data.
     */
    private StandInServer server;
    /**
     * JUnit 4 makes a new test instance per test, so every test gets its own Phone.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // The launched screens are closed first, while the server they are connected to is still
        // running.
        phone.close();
        server.stop();
    }

    private RecyclerView openList(String account, String password) throws Exception {
        // Signs in and connects first, so that MainActivity loads this account's conversations
        // when it starts.
        StandIn.signInAndConnect(server, account, password);
        return phone.launch(new Intent(AppEngine.getApplication(), MainActivity.class)).findViewById(R.id.data_list);
    }

    private static View row(RecyclerView list, int position) {
        // The layout manager only returns views it has laid out, so without this pass
        // findViewByPosition gives null for rows that were never bound.
        Screen.layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The switch on, no chat screen in front and none raised in the last 5 s: NotificationHelper's statics outlive a
     * test, and the clock they read starts again with each test.
     */
    private static void allowNotifications() throws Exception {
        Preferences.putBoolean("settingMessage", true);
        NotificationHelper.chatForeground = false;
        Field last = NotificationHelper.class.getDeclaredField("lastNotifyTime");
        last.setAccessible(true);
        // The last notification is set 5001 ms before now, one millisecond past the 5 s window, so
        // the next message is not held back.
        last.set(null, SystemClock.elapsedRealtime() - 5001);
    }

    /** NotificationHelper keeps the context of the Application that first used it. */
    private static boolean notified(String text) throws Exception {
        Field f = NotificationHelper.class.getDeclaredField("mContext");
        f.setAccessible(true);
        // Notifications were posted through the stored context's NotificationManager, so the
        // shadow is looked up from that context and not from the current application.
        NotificationManager manager = (NotificationManager) ((Context) f.get(null)).getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing content text into "null", so contains never sees a
            // null.
            if (String.valueOf(shadowOf(n).getContentText()).contains(text)) {
                return true;
            }
        }
        // Also false when nothing has been posted at all.
        return false;
    }

    @Test
    public void buyersMessageUpdatesItsRowTheTotalAndRaisesANotification() throws Exception {
        RecyclerView list = openList("shop01", "shop01pass");
        // shop01's fixtures hold two conversations, and the buyer with the newest message is at
        // position 0.
        Wait.until("conversations", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("买家小王", text(row(list, 0), R.id.name));
        assertEquals("我的订单发货了吗？", text(row(list, 0), R.id.chat_content));
        assertEquals("买家小李", text(row(list, 1), R.id.name));

        // Called right before the message arrives, so neither the 5 s throttle nor a chat screen
        // flag can suppress its notification.
        allowNotifications();
        server.buyerSays("shop01", "b2002", "在吗？");
        // b2002 is the buyer at position 1, and the test expects its row to update in place there
        // without moving.
        Wait.until("the new message", () -> "在吗？".equals(text(row(list, 1), R.id.chat_content)));
        assertEquals("1", text(row(list, 1), R.id.msg_num));
        // The unread badge on the row and the app-wide counter both count the one new message.
        assertEquals(1, UnreadCounter.getInstance().getDisplayCount());
        assertTrue(notified("在吗？"));

        server.buyerOnline("shop01", "b2002", true);
        // Online state shows as a drawable on the row's status image, so the wait polls until one
        // is set.
        Wait.until("online state", () -> ((android.widget.ImageView) row(list, 1).findViewById(R.id.user_status)).getDrawable() != null);

        row(list, 0).performClick();
        // Only the started intent is checked; the chat screen itself is never built here.
        assertEquals(ChatActivity.class.getName(), shadowOf(AppEngine.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pulls the list down past its header, as a finger would. */
    private static void pullDown(View layout) {
        // A layout pass first, so the touch coordinates land on views that have a size.
        Screen.layout(layout);
        // y runs 10, 30, …, 350, which gives 18 events: DOWN at 10, sixteen MOVEs and UP at 350, a
        // 340 px drag at x = 50.
        for (int y = 10; y <= 350; y += 20) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 350 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
            layout.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void openingAChatClearsItsUnreadAndWhatArrivesThereStaysReadAfterAPull() throws Exception {
        RecyclerView list = openList("shop01", "shop01pass");
        Wait.until("conversations", () -> list.getAdapter().getItemCount() == 2);
        server.buyerSays("shop01", "b2002", "在吗？");
        Wait.until("unread", () -> "1".equals(text(row(list, 1), R.id.msg_num)));

        // The badge on the list row must be gone as soon as the click returns, before the chat
        // screen opens.
        row(list, 1).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.msg_num).getVisibility());
        // follow() brings up the activity the click started and returns it.
        Activity chat = phone.follow();
        assertEquals(View.GONE, chat.findViewById(R.id.msg_num).getVisibility());
        ListView messages = chat.findViewById(R.id.messages);
        // The four history messages include the one that just arrived.
        Wait.until("history", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 4);
        server.buyerSays("shop01", "b2002", "还有货吗？");
        Wait.until("shown in the chat", () -> messages.getAdapter().getCount() == 5);
        chat.finish();
        // Finishing the chat and following again brings the list back to the front.
        phone.follow();

        pullDown(list.getRootView().findViewById(R.id.pullToRefreshLayout));
        // After the pull the conversation with the newest message moves to position 0.
        Wait.until("refreshed", () -> "还有货吗？".equals(text(row(list, 0), R.id.chat_content)));
        // The message that arrived while the chat was open stays read after the refresh.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.msg_num).getVisibility());
    }

    @Test
    public void messageMissedWhileOfflineArrivesWhenAChatIsLeft() throws Exception {
        // Sent before the seller signs in, so it is waiting on the server when the connection
        // opens.
        server.buyerSays("shop01", "b2002", "还在线吗？");
        RecyclerView list = openList("shop01", "shop01pass");
        Wait.until("conversations", () -> list.getAdapter().getItemCount() == 2);
        allowNotifications();
        // Loading the list alone raises no notification for the waiting message.
        assertFalse(notified("还在线吗？"));

        row(list, 1).performClick();
        // The chat is opened and finished right away; the waiting message is delivered only when
        // it is left.
        phone.follow().finish();
        phone.follow();
        Wait.until("the missed message", () -> notified("还在线吗？"));
        // The conversation that got the missed message is now first, with one unread.
        assertEquals("还在线吗？", text(row(list, 0), R.id.chat_content));
        assertEquals("1", text(row(list, 0), R.id.msg_num));
        assertEquals(1, UnreadCounter.getInstance().getDisplayCount());
    }

    @Test
    public void pinAndDeleteReachTheStandInAndABuyerWritingAgainComesBack() throws Exception {
        RecyclerView list = openList("shop01", "shop01pass");
        Wait.until("conversations", () -> list.getAdapter().getItemCount() == 2);

        // A long click opens a dialog whose mark button pins the row and whose delete button
        // removes it.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mark).performClick();
        Wait.until("pinned first", () -> "买家小李".equals(text(row(list, 0), R.id.name)));
        // A pinned row is drawn selected.
        assertTrue(row(list, 0).isSelected());

        row(list, 0).performLongClick();
        // On a row that is already pinned, the mark button shows the unpin label.
        assertEquals("取消置顶", text(ShadowDialog.getLatestDialog().findViewById(R.id.mark), R.id.mark));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Wait.until("deleted", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("买家小王", text(row(list, 0), R.id.name));

        // The buyer whose conversation was deleted writes again, and the conversation comes back
        // at the top.
        server.buyerSays("shop01", "b2002", "我又来了");
        Wait.until("assigned again", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("我又来了", text(row(list, 0), R.id.chat_content));
        server.buyerSays("shop01", "b2009", "第一次来");
        // A buyer with no conversation before gets a new row, which the test expects at position
        // 1.
        Wait.until("a new buyer", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("第一次来", text(row(list, 1), R.id.chat_content));
    }

    @Test
    public void emptyListShowsTheEmptyLayerAndLogoutClosesTheConnection() throws Exception {
        // shop03 has no conversations on the server.
        RecyclerView list = openList("shop03", "shop03pass");
        ContentLayout layout = (ContentLayout) list.getRootView().findViewById(R.id.content_layout);
        // The wait names layer 2 the empty layer.
        Wait.until("empty layer", () -> layout.getCurrentLayer() == 2);
        assertEquals("暂无会话", ((TextView) layout.getEmptyMainView()).getText().toString());

        AccountManager.getInstance().logout(AppEngine.getApplication());
        // logout disconnects the socket before it returns, so this is checked at once, while the
        // server side is only seen to close later.
        assertFalse(SocketManager.getInstance().isConnected());
        Wait.until("closed on the stand-in", () -> server.connectionsOf("shop03") == 0);
    }
}
