/*
 * Robolectric tests of ChatActivity for buyer conversations, with shop01 signed in and connected
 * before each test. open builds a ChatActivity from uid and title extras and keeps its controller,
 * so tearDown can destroy any screen still alive before the server stops. list and last read the
 * messages ListView through its adapter, and send types into the input and clicks send. The server
 * injects buyer messages or ends a conversation, and conversation() returns the texts it holds,
 * which the tests compare with what the screen shows.
 */
package com.pelvolin.sellerim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.ChatActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private StandInServer server;
    /**
     * Every controller that open creates, so tearDown can destroy the ones a test left running.
     */
    private final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signInAndConnect(server, "shop01", "shop01pass");
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<ChatActivity> c : opened) {
            // Screens a test already destroyed itself are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop();
    }

    private ActivityController<ChatActivity> open(String uid, String title) {
        Intent intent = new Intent(AppEngine.getApplication(), ChatActivity.class).putExtra("uid", uid).putExtra("title", title);
        // setup() takes the activity through create, start and resume, so its views and loading
        // have begun when open returns.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    private static ListView list(ChatActivity chat) {
        return chat.findViewById(R.id.messages);
    }

    private static Message last(ChatActivity chat) {
        ListView list = list(chat);
        // The newest message is the adapter's last item, so history must have loaded before this
        // is called.
        return (Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        // The send button works on whatever the input holds at the moment of the click.
        chat.findViewById(R.id.send_message).performClick();
    }

    @Test
    public void openingShowsTheBuyerAndTheLatestHistoryAndPullingDownPrependsOlder() throws Exception {
        ChatActivity chat = open("b2001", "买家小王").get();
        // The chat first loads the latest 10 messages of b2001, oldest first, so the newest one is
        // last.
        Wait.until("latest history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
        assertEquals("买家小王", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        assertEquals("我的订单发货了吗？", last(chat).getMsgContent());

        // Called directly, as a pull on the list would.
        chat.onRefresh();
        Wait.until("older messages", () -> list(chat).getAdapter().getCount() == 12);
        // Two older messages are added ahead of the 10 already shown, so the oldest of them is now
        // at index 0.
        assertEquals("你好，这件外套还有M码吗？", ((Message) list(chat).getAdapter().getItem(0)).getMsgContent());
    }

    @Test
    public void sentTextAppearsIsConfirmedAndReachesTheStandIn() throws Exception {
        ChatActivity chat = open("b2001", "买家小王").get();
        Wait.until("history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
        send(chat, "亲，已经发货了");
        // The sent text is in the list as soon as the click returns, before the server confirms
        // it.
        assertEquals("亲，已经发货了", last(chat).getMsgContent());
        Wait.until("confirmed", () -> last(chat).getMessageState() == Message.State.SUCCESS);
        List<String> held = server.conversation("shop01", "b2001");
        assertEquals("亲，已经发货了", held.get(held.size() - 1));
        // A successful send clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_input)).getText().toString());

        int count = list(chat).getAdapter().getCount();
        // Whitespace alone adds nothing, neither to the list nor to what the server holds.
        send(chat, "   ");
        assertEquals(count, list(chat).getAdapter().getCount());
        assertEquals(held.size(), server.conversation("shop01", "b2001").size());
    }

    @Test
    public void emojiLabelIsShownAsItsImageAndSentAsTheLabel() throws Exception {
        ChatActivity chat = open("b2001", "买家小王").get();
        Wait.until("history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
        // Opens the emoji panel, a pager of pages of emoji cells.
        Screen.tap(chat.findViewById(R.id.show_motion));
        ViewGroup pages = chat.findViewById(R.id.face_viewpager);
        ViewGroup page = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The page now on screen is the child whose left edge equals the pager's scroll
            // offset.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) page = (ViewGroup) pages.getChildAt(i);
        }
        // The first cell puts its label text into the input, drawn as one ImageSpan over the
        // label.
        Screen.tap(page.getChildAt(0));
        EditText input = chat.findViewById(R.id.message_input);
        assertEquals("[微笑]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        chat.findViewById(R.id.send_message).performClick();
        Wait.until("sent", () -> server.conversation("shop01", "b2001").contains("[微笑]"));
        // getView with no recycled view renders the row through the adapter, so the text is
        // checked as the adapter formats it.
        View row = list(chat).getAdapter().getView(list(chat).getAdapter().getCount() - 1, null, list(chat));
        CharSequence shown = ((TextView) row.findViewById(R.id.chat_content)).getText();
        assertTrue(shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length == 1);

        // The text ends in "]" with no "[" before it, and the cursor is at the end.
        input.setText("好的]");
        input.setSelection(input.length());
        Screen.tap(chat.findViewById(R.id.show_motion));
        // The page's last cell deletes: with no whole label before the cursor, it removes only the
        // one "]".
        Screen.tap(page.getChildAt(page.getChildCount() - 1));
        assertEquals("好的", input.getText().toString());
    }

    @Test
    public void buyersPictureTagShowsItsPictureAndATapOnItsLinkIsNoCrash() throws Exception {
        ChatActivity chat = open("b2001", "买家小王").get();
        Wait.until("history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
        // "%zz" is not a valid percent-escape, so the link can't be decoded.
        String picture = server.url() + "/files/shirt%zz.jpg";
        server.buyerSays("shop01", "b2001", "<img src=\"" + picture + "\" alt=\"白色T恤\"/>");
        Wait.until("the picture", () -> last(chat).getMsgContent().contains(picture));
        // Lets the list lay out and bind its rows before a child is read.
        ShadowLooper.idleMainLooper();
        ListView list = list(chat);
        ImageView image = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image);
        // The image view is tagged under R.id.image with the picture's address.
        assertEquals(picture, image.getTag(R.id.image));
        Screen.tap(image);
        // Tapping a link that can't be decoded must leave the chat open.
        assertFalse(chat.isFinishing());
    }

    @Test
    public void buyersOrderCardIsShownAndLongPressOnAVoiceMessageTogglesTheSpeaker() throws Exception {
        ChatActivity chat = open("b2002", "买家小李").get();
        Wait.until("history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 3);
        ArrayList<View> card = new ArrayList<>();
        Wait.until("the order card drawn", () -> {
            // findViewsWithText appends on every poll, so only the first view found is checked.
            list(chat).findViewsWithText(card, "纯棉短袖T恤", View.FIND_VIEWS_WITH_TEXT);
            return !card.isEmpty() && card.get(0).isShown();
        });
        AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
        // Position 1 of b2002's three-message history is the voice message tried here.
        View voice = list(chat).getAdapter().getView(1, null, list(chat)).findViewById(R.id.chat_content);
        TextView prompt = chat.findViewById(R.id.voice_prompt_text);

        // Each long press switches playback between speakerphone and receiver and shows the
        // matching prompt.
        voice.performLongClick();
        Wait.until("speaker on", () -> audio.isSpeakerphoneOn());
        assertEquals(chat.getString(R.string.voice_speaker_tips), prompt.getText().toString());
        voice.performLongClick();
        Wait.until("receiver", () -> !audio.isSpeakerphoneOn());
        assertEquals(chat.getString(R.string.voice_reciever_tips), prompt.getText().toString());
    }

    @Test
    public void messageToAConversationTheBuyerEndedFailsAndTheReopenedChatSendsItAgain() throws Exception {
        ActivityController<ChatActivity> first = open("b2001", "买家小王");
        Wait.until("history", () -> list(first.get()).getAdapter() != null && list(first.get()).getAdapter().getCount() == 10);
        // Ended on the server side; the open chat is not told before it sends.
        server.buyerEnds("shop01", "b2001");
        send(first.get(), "还在吗？");
        // The server refuses the send, and the message is marked failed.
        Wait.until("refused", () -> last(first.get()).getMessageState() == Message.State.FAILURE);
        first.pause().stop().destroy();

        ChatActivity again = open("b2001", "买家小王").get();
        Wait.until("history", () -> list(again).getAdapter() != null && list(again).getAdapter().getCount() == 10);
        send(again, "亲，还需要吗？");
        Wait.until("confirmed", () -> last(again).getMessageState() == Message.State.SUCCESS);
        // Only the second text reached the server; the refused one was never stored.
        List<String> held = server.conversation("shop01", "b2001");
        assertEquals("亲，还需要吗？", held.get(held.size() - 1));
        assertFalse(held.contains("还在吗？"));
    }

    @Test
    public void buyersMessageIsShownAtOnceAndTheDraftSurvivesLeaving() throws Exception {
        ActivityController<ChatActivity> first = open("b2001", "买家小王");
        ChatActivity chat = first.get();
        Wait.until("history", () -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
        server.buyerSays("shop01", "b2001", "快点发货哦");
        // The buyer's message is appended without any pull or reload.
        Wait.until("shown at once", () -> "快点发货哦".equals(last(chat).getMsgContent()));

        ((EditText) chat.findViewById(R.id.message_input)).setText("稍等，我查一下");
        // The screen is destroyed with the draft still in the input.
        first.pause().stop().destroy();
        ChatActivity again = open("b2001", "买家小王").get();
        // A new ChatActivity for the same buyer starts with that draft already in its input.
        assertEquals("稍等，我查一下", ((EditText) again.findViewById(R.id.message_input)).getText().toString());
        assertFalse(again.isFinishing());
    }
}
