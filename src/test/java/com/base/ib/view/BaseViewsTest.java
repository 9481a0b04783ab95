/*
 * Checks two shared layout widgets on a Robolectric FragmentActivity: ContentLayout, which holds
 * layers 0 to 5 and shows one at a time, and PullToRefreshLayout, which is driven with synthetic
 * touch events. Each test builds its view directly and counts listener calls in one-element arrays
 * that the anonymous listeners can change.
 */
package com.base.ib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.base.R;
import com.pelvolin.sellerim.support.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void contentLayoutShowsEachLayerAndRetryReachesOnReload() {
        ContentLayout layout = new ContentLayout(activity);
        layout.setContentView(new TextView(activity));
        final int[] reloads = {0};
        layout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        });
        // For each layer from 0 to 5, only that layer may be both visible and attached to the
        // layout; a layer that is visible but detached counts as hidden.
        for (int layer = 0; layer <= 5; layer++) {
            layout.setViewLayer(layer);
            assertEquals(layer, layout.getCurrentLayer());
            for (int other = 0; other <= 5; other++) {
                boolean shown = layout.findLayerView(other).getVisibility() == View.VISIBLE && layout.findLayerView(other).getParent() == layout;
                assertEquals("layer " + other + " while " + layer, other == layer, shown);
            }
        }
        layout.setViewLayer(1);
        // showLayer and hideLayer change one layer's visibility without switching the current
        // layer, so layer 1 stays visible beside layer 0.
        layout.showLayer(0);
        assertEquals(View.VISIBLE, layout.findLayerView(0).getVisibility());
        assertEquals(View.VISIBLE, layout.findLayerView(1).getVisibility());
        layout.hideLayer(0);
        assertEquals(View.GONE, layout.findLayerView(0).getVisibility());

        layout.setViewLayer(3);
        // Tapping retry on layer 3 must call onReload exactly once and switch back to layer 0.
        layout.findLayerView(3).findViewById(R.id.refresh_try_again).performClick();
        assertEquals(1, reloads[0]);
        assertEquals(0, layout.getCurrentLayer());
    }

    private static void touch(View v, int action, float y) {
        // x is fixed at 50 and only y varies, so the events form a vertical drag.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullPastTheHeaderRefreshesAndFinishRefreshSettlesBack() {
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        TextView content = new TextView(activity);
        layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        Screen.layout(layout);
        final int[] refreshes = {0};
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });

        touch(layout, MotionEvent.ACTION_DOWN, 10);
        // Sixteen moves from y=30 to y=330 in steps of 20 make a 320-pixel drag from the down
        // point at 10, which must take getSY past 100.
        for (int y = 30; y <= 330; y += 20) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        assertTrue("dragged " + layout.getSY(), layout.getSY() > 100);
        touch(layout, MotionEvent.ACTION_UP, 330);
        // Releasing beyond that point must call onRefresh exactly once.
        assertEquals(1, refreshes[0]);

        layout.finishRefresh();
        // Advances the looper 20 ms and calls computeScroll by hand, at most 50 times (one second
        // of looper time), until getSY returns to 0.
        for (int i = 0; i < 50 && layout.getSY() != 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        assertEquals(0, layout.getSY());
        assertEquals(0, content.getTop());
    }
}
