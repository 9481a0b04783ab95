package com.pelvolin.sellerim.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;

import com.base.common.AppEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's activity stack, kept as Android keeps it: each activity the app starts opens on top (the one below
 * stops unless the new one is translucent); an intent for a running singleTask activity finishes those above it and
 * reaches its onNewIntent; a finished activity is destroyed and the one below it comes back.
 */
public final class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities stopped because something opaque covered them. They are restarted on return and
     * are not stopped a second time when closed.
     */
    private final Set<Activity> stopped = new HashSet<>();

    /** Starts an activity as the launcher would, then follows the app. */
    public Activity launch(Intent intent) throws Exception {
        start(intent);
        return follow();
    }

    /** Hands each activity that the app starts or finishes to Robolectric, until it does neither for a while. */
    public Activity follow() throws Exception {
        // Ends after 20 quiet rounds in a row, with at least 20 ms of sleep each (400 ms). Any
        // start or finish resets the count.
        for (int quiet = 0; quiet < 20; ) {
            Intent next = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
            // An intent without a component is taken off the queue and ignored.
            if (next != null && next.getComponent() != null) {
                start(next);
                quiet = 0;
            } else if (closeFinished()) {
                quiet = 0;
            } else {
                Thread.sleep(20);
                Wait.until("background work", () -> true);
                quiet++;
            }
        }
        return top();
    }

    /** Turns the phone: the top activity is recreated for the new orientation, its fragments restored. */
    public Activity turn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        Configuration config = new Configuration(top.get().getResources().getConfiguration());
        // Flips between landscape and portrait. Any other orientation becomes landscape.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        return top.configurationChange(config).get();
    }

    /** Destroys every activity on the stack, top first, as leaving the app does. */
    public void close() {
        if (!stack.isEmpty()) {
            // Only the top activity is resumed, so only it is paused before all are destroyed.
            stack.get(stack.size() - 1).pause();
        }
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1));
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) throws Exception {
        ComponentName name = intent.getComponent();
        // For a singleTask activity already on the stack, the lowest match is brought back instead
        // of opening a second one.
        if (AppEngine.getApplication().getPackageManager().getActivityInfo(name, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getComponentName().equals(name)) {
                    back(i, intent);
                    return;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The activity below is paused before the new one is set up.
            below.pause();
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent).setup();
        stack.add(opened);
        TypedArray theme = opened.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        // A translucent activity on top leaves the one below started, so it is neither stopped nor
        // recorded.
        if (below != null && !theme.getBoolean(0, false)) {
            below.stop();
            stopped.add(below.get());
        }
        theme.recycle();
    }

    /** Destroys the finished activities; the one below a finished top comes back. */
    private boolean closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                // A finished top with something below hands over to that activity, which destroys
                // the top. Otherwise the finished one is removed and destroyed directly.
                if (i == stack.size() - 1 && i > 0) {
                    back(i - 1, null);
                } else {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    // True only when the removed activity was the top. That happens only for a
                    // lone activity, which is still resumed and must be paused first.
                    if (i == stack.size()) {
                        gone.pause();
                    }
                    close(gone);
                }
                // Handles one finished activity per call; follow keeps calling until none is left.
                return true;
            }
        }
        return false;
    }

    /** The activity at position i comes back to the top (with the intent, if one reached it); those above are destroyed. */
    private void back(int i, Intent intent) {
        ActivityController<? extends Activity> target = stack.get(i);
        // The current top is paused before the target comes back.
        stack.get(stack.size() - 1).pause();
        if (stopped.remove(target.get())) {
            // Restarted only if it was stopped. A translucent cover leaves it started.
            target.restart();
        }
        if (intent != null) {
            target.newIntent(intent);
        }
        target.resume();
        while (stack.size() > i + 1) {
            close(stack.remove(stack.size() - 1));
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        // Stops only if it is not stopped already, then destroys.
        if (!stopped.remove(controller.get())) {
            controller.stop();
        }
        controller.destroy();
    }
}
