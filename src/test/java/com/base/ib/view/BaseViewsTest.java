package com.base.ib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.ib.rxHelper.RxFragment;
import com.base.ib.rxLifecycleHelper.FragmentEvent;
import com.pelvolin.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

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
        for (int layer = 0; layer <= 5; layer++) {
            layout.setViewLayer(layer);
            assertEquals(layer, layout.getCurrentLayer());
            for (int other = 0; other <= 5; other++) {
                boolean shown = layout.findLayerView(other).getVisibility() == View.VISIBLE && layout.findLayerView(other).getParent() == layout;
                assertEquals("layer " + other + " while " + layer, other == layer, shown);
            }
        }
        layout.setViewLayer(3);
        layout.findLayerView(3).findViewById(R.id.refresh_try_again).performClick();
        assertEquals(1, reloads[0]);
        assertEquals(0, layout.getCurrentLayer());
    }

    private static void touch(View v, int action, float y) {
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
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        final int[] refreshes = {0};
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });

        touch(layout, MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 330; y += 20) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        assertTrue("dragged " + layout.getSY(), layout.getSY() > 100);
        touch(layout, MotionEvent.ACTION_UP, 330);
        assertEquals(1, refreshes[0]);

        layout.finishRefresh();
        for (int i = 0; i < 50 && layout.getSY() != 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        assertEquals(0, layout.getSY());
        assertEquals(0, content.getTop());
    }

    @Test
    public void dialogButtonRunsItsListenerAndCloses() {
        final List<Integer> clicks = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.DialogBuilder(activity).setTitle("设置").setMessage("确定退出？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicks.add(which);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void boundStreamStopsWhenTheFragmentIsDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RxFragment fragment = new RxFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        PublishSubject<Integer> source = PublishSubject.create();
        final List<Integer> got = new ArrayList<>();
        source.compose(fragment.<Integer>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer value) {
                got.add(value);
            }
        });
        source.onNext(1);
        controller.pause().stop().destroy();
        source.onNext(2);
        assertEquals(1, got.size());
        assertFalse(source.hasObservers());
    }
}
