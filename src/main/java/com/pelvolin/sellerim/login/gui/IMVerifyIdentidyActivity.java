/*
 * Screen where the user enters an SMS code to verify identity, driven by a PhoneVerifyPresenter
 * through the VerifyIdentityView methods after it reads the launch intent. The resend countdown
 * uses a Timer whose task decrements countdownSeconds on a background thread and messages the
 * handler, which updates the button. While canSkip is set, back presses and rightward swipes show
 * a tip dialog that is given the same handler. A UserBean event closes the screen shortly after,
 * and onDestroy stops the timer, the login and pending messages.
 */
package com.pelvolin.sellerim.login.gui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.EventBusHelper;
import com.base.ib.bean.UserBean;
import com.base.ib.rxHelper.RxActivity;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.JPBaseTitle;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.login.account.PhoneVerifyPresenter;
import com.pelvolin.sellerim.login.helper.BackTipDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * 验证身份
 */
public class IMVerifyIdentidyActivity extends RxActivity implements VerifyIdentityView {

    private JPBaseTitle titleBar;
    private ProgressBar progressBar;
    private ContentLayout contentLayout;

    ImageView cleanButton;
    EditText codeEdit;
    TextView getCodeButton;
    private TextView mobileText;
    RelativeLayout submitButton;
    PhoneVerifyPresenter presenter;

    /**
     * These hold the pointer-down and latest-move coordinates, compared on pointer-up to detect a
     * horizontal swipe.
     */
    private int touchDownX = 0, touchDownY = 0, touchLastX = 0, touchLastY = 0;

    /**
     * Seconds left before a new code can be requested; it is written by the timer thread and read
     * by the handler.
     */
    int countdownSeconds = 60;
    private Timer countdownTimer = new Timer();
    /**
     * Set by each countdown tick and cleared by message 2; while true, leaving the screen goes
     * through the tip dialog.
     */
    boolean canSkip = false;
    Handler handler;
    TimerTask countdownTask;

    public IMVerifyIdentidyActivity() {
        handler = new CountdownHandler(this);
        countdownTask = new CountdownTickTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_identidy_activity);
        EventBusHelper.getInstance().register(this);
        setGestureEnabled(false);
        initViews();
        presenter = new PhoneVerifyPresenter(this);
        presenter.initFromIntent(getIntent());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void initViews() {
        titleBar = (JPBaseTitle) findViewById(R.id.title);
        titleBar.setCenterTextRes(R.string.verify_identidy);
        titleBar.setBaseTitleLineVis(false);

        contentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        contentLayout.setViewLayer(1);

        mobileText = (TextView) findViewById(R.id.verify_mobile_text);

        codeEdit = (EditText) findViewById(R.id.verify_code_edit);
        codeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));

        cleanButton = (ImageView) findViewById(R.id.verify_code_clean_btn);
        cleanButton.setOnClickListener(this);

        getCodeButton = (TextView) findViewById(R.id.verify_code_get_btn);
        getCodeButton.setOnClickListener(this);

        submitButton = (RelativeLayout) findViewById(R.id.verify_submit_btn);
        // Submit starts disabled; VerifyCodeTextWatcher enables it once the trimmed code is
        // non-empty.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        //弹出软键盘
        CommonUtils.showSoftInputDelayed(codeEdit);
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        presenter.trackPageView();
    }

    @Override
    protected void recordPauseTime() {
        super.recordPauseTime();
        presenter.trackEvent(resumeTime, pauseTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread, and removing handler messages drops ticks already
        // queued, so no tick reaches the views after destruction.
        cancelCountdown();
        presenter.cancelLogin();
        EventBusHelper.getInstance().unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            if (countdownTask != null) countdownTask.cancel();
            countdownTimer.cancel();
        }
    }

    @Subscriber
    public void updateLoginUI(UserBean userBean) {
        // Any UserBean posted on the event bus finishes this screen 500 ms later, through a
        // runnable posted on the title view.
        titleBar.postDelayed(new FinishActivityRunnable(this), 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify_code_get_btn:
                presenter.reset();
                break;
            case R.id.verify_code_clean_btn:
                codeEdit.setText("");
                codeEdit.requestFocus();
                cleanButton.setVisibility(View.GONE);
                break;
            case R.id.verify_submit_btn:
                presenter.submit();
                CommonUtils.hideSoftInput(view);
                break;
        }
    }

    //开启倒计时
    @Override
    public void startCountdown() {
        // Each start resets the count to 60 and schedules a fresh task with no delay and a 1000 ms
        // period. The first tick therefore shows 59s at once, and the 60th brings the count to 0
        // and re-enables the button.
        countdownSeconds = 60;
        countdownTask = new ResendCountdownTask(this);
        // A new TimerTask is needed because a task can be scheduled only once. schedule throws
        // IllegalStateException on a cancelled timer, and that is caught and printed here.
        try {
            countdownTimer.schedule(countdownTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCodeButton.setEnabled(false);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void setLoadingState(int state, boolean focusCode) {
        // The state goes to the progress bar when it exists; layer 0 of the content layout is
        // toggled only when the bar is missing.
        if (progressBar != null) {
            progressBar.setVisibility(state);
        } else {
            if (contentLayout != null) {
                if (state == View.GONE) {
                    contentLayout.hideLayer(0);
                } else {
                    contentLayout.showLayer(0);
                }
            }
        }
        // The keyboard returns only when loading ends and the caller asks for focus on the code
        // field.
        if (state == View.GONE && focusCode) {
            //弹出软键盘
            CommonUtils.showSoftInputDelayed(codeEdit);
        }
    }

    @Override
    public void updateGetCodeButton(boolean enable, String text) {
        getCodeButton.setText(text);
        getCodeButton.setEnabled(enable);
    }

    @Override
    public void setMobileText(String mobile) {
        mobileText.setText(mobile);
    }

    @Override
    public void onBackPressed() {
        if (codeEdit != null) {
            CommonUtils.hideSoftInput(codeEdit);
        }
        // While canSkip is true, back shows the tip dialog instead of leaving. The handler's
        // message 2 clears canSkip and calls back again, so that second pass leaves.
        if (canSkip) {
            BackTipDialog.showBackTipDialog(this, handler);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void clearCode() {
        cleanButton.setVisibility(View.GONE);
        codeEdit.setText("");
        codeEdit.requestFocus();
        //弹出软键盘
        CommonUtils.showSoftInputDelayed(codeEdit);
    }

    //横滑则弹出返回提示
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) motionEvent.getX();
                touchDownY = (int) motionEvent.getY();
                touchLastX = touchDownX;
                touchLastY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchLastX = (int) motionEvent.getX();
                touchLastY = (int) motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (canSkip) {
                    //如果为横滑，则弹出返回提示，否则不处理
                    if (touchLastX - touchDownX > 68
                            && Math.abs(touchLastY - touchDownY) < 68) {
                        BackTipDialog.showBackTipDialog(this, handler);
                    }
                }
                break;
        }
        // Returning true consumes every touch, so move and up events keep arriving after the down
        // event.
        return true;
    }

}
