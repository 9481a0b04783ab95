package com.base.common;

import static org.junit.Assert.assertEquals;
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
    public void jumpUrlOpensThePageOfItsType() {
        Controller.startActivityByUrl("juanpiseller://jump?type=5&content={\"uid\":\"b1\",\"title\":\"Tom\"}");
        Intent chat = nextStarted();
        assertEquals("com.pelvolin.sellerim.chat.gui.ChatActivity", chat.getComponent().getClassName());
        assertEquals("b1", chat.getStringExtra("uid"));
        assertEquals("Tom", chat.getStringExtra("title"));
    }
}
