package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    private final List<Object> received = new ArrayList<>();

    @Subscriber(tag = "pickImage")
    private void onPick(MapBean params) {
        received.add(params);
    }

    @Subscriber(tag = "ACTION_QM_TO_ALL")
    private void onAll(String url) {
        received.add(url);
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppEngine.getApplication()).getNextStartedActivity();
    }

    @Test
    public void actionUrlIsPostedByTypeAndToAllPages() {
        EventBus.getDefault().register(this);
        try {
            String url = "juanpiseller://action?type=pickImage&content=/a.jpg,/b.jpg";
            Controller.handleScheme(url);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, received.size());
            MapBean params = (MapBean) received.get(0);
            assertEquals("/a.jpg,/b.jpg", params.getString("content"));
            assertEquals("/a.jpg,/b.jpg", params.getString("content_default"));
            assertEquals(url, received.get(1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void jumpAndSellerImUrlsOpenThePageOfTheirType() {
        Controller.startActivityByUrl("juanpiseller://jump?type=5&content={\"uid\":\"b1\",\"title\":\"Tom\"}");
        Intent chat = nextStarted();
        assertEquals("com.pelvolin.sellerim.chat.gui.ChatActivity", chat.getComponent().getClassName());
        assertEquals("b1", chat.getStringExtra("uid"));
        assertEquals("Tom", chat.getStringExtra("title"));

        Controller.startActivityByUrl("qimi://sellerIM?type=4");
        assertEquals("com.pelvolin.sellerim.mine.gui.MessageSettingActivity", nextStarted().getComponent().getClassName());

        Controller.startActivityByUrl("https://help.seller.example/center?a=1");
        Intent web = nextStarted();
        assertEquals("com.pelvolin.sellerim.webview.gui.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://help.seller.example/center?a=1", web.getStringExtra("url"));
    }

    @Test
    public void theThreeCachesShareTheirEntries() {
        Object replies = new Object();
        DataCache.put("shortCut", replies);
        assertSame(replies, MemoryCache.get("shortCut"));
        ObjectCache.put("chat_draft", replies);
        assertSame(replies, MemoryCache.get("chat_draft"));
        DataCache.remove("shortCut");
        assertEquals(null, MemoryCache.get("shortCut"));
    }
}
