/*
 * Drives the password login form. It fills the account field from the newest saved account or a
 * preset mobile, restores any saved password for it, offers up to five past accounts in a
 * drop-down popup, and shows clear buttons by focus. A login runs as a MyAsyncTask that doLogin
 * starts through AccountManager.loginByPassword with the username, password, verifyId and picCode
 * fields. The helper listeners and callbacks built with this fragment reach those fields and
 * widgets directly. One VerifyCodeDialog is created and reused for captcha retries, and a
 * login_sucess_clear_password event empties the password field.
 */
package com.pelvolin.sellerim.login.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.Preferences;
import com.base.ib.callback.BaseCallback;
import com.base.ib.gui.BaseFragment;
import com.base.ib.statist.Statist;
import com.base.ib.utils.AccountStore;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigHolder;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.constant.SellerIMConstant;
import com.pelvolin.sellerim.login.account.AccountManager;
import com.pelvolin.sellerim.login.dialog.VerifyCodeDialog;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Describe     IM登录框
 */
public class IMLoginFragment extends BaseFragment implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Current form values, package-private so the helpers built with this fragment can read and
     * set them. verifyId and picCode are sent as empty strings until set.
     */
    String username;
    String password;
    String verifyId = "";
    String picCode = "";

    private Context mContext;

    ImageView accountArrow;
    ImageView accountClear;
    ImageView passwordClear;
    ImageView passwordOpen;

    Button passwordToggle;

    EditText accountInput;
    EditText passwordInput;
    private CheckBox showPasswordBox;

    RelativeLayout submitButton;
    ProgressBar progressBar;
    PopupWindow mPopup;
    VerifyCodeDialog verifyDialog;

    /**
     * Saved accounts from AccountStore, oldest first: the last entry is taken as the most recent.
     */
    List<String> accountHistory;

    AccountAdapter accountAdapter;

    private MyAsyncTask<Void, Void, MapBean> loginTask;

    private BaseCallback loginCallback;
    private String pageName = "";
    private int retryCount = 0;

    /**
     * Read from the mMobile argument. When present, onResume uses it once in place of the saved
     * account and then sets it to null.
     */
    private String presetMobile = null;

    boolean accountFocused;
    boolean passwordFocused;
    boolean accountListShown;
    boolean popupShowing;//展开状态

    public static final BaseFragment newInstance() {
        IMLoginFragment fragment = new IMLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getArguments must not be null here; newInstance always attaches a Bundle.
        presetMobile = getArguments().getString("mMobile");
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View v) {
        accountInput = (EditText) v.findViewById(R.id.login_inputAccount);
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setOnFocusChangeListener(this);
        accountClear = (ImageView) v.findViewById(R.id.account_clear);
        accountClear.setOnClickListener(clickListener);

        passwordClear = (ImageView) v.findViewById(R.id.password_clear);
        passwordClear.setOnClickListener(clickListener);

        passwordOpen = (ImageView) v.findViewById(R.id.password_open);

        accountArrow = (ImageView) v.findViewById(R.id.accounts_open);
        accountArrow.setOnClickListener(clickListener);

        passwordInput = (EditText) v.findViewById(R.id.login_inputPass);

        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnFocusChangeListener(this);
        // DEFAULT stops the field from using the monospace face a password input type otherwise
        // gets.
        passwordInput.setTypeface(Typeface.DEFAULT);

        showPasswordBox = (CheckBox) v.findViewById(R.id.login_show_password);
        showPasswordBox.setOnCheckedChangeListener(checkedListener);

        submitButton = (RelativeLayout) v.findViewById(R.id.login_submit);
        submitButton.setOnClickListener(clickListener);
        submitButton.setEnabled(false);

        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        v.findViewById(R.id.ll_remember).setOnClickListener(clickListener);
        passwordToggle = (Button) v.findViewById(R.id.iv_password);

        // Must run after the views above are bound, because it may hide the arrow and fills both
        // inputs.
        loadAccountHistory();


        /**
         * 跳过直接进入首页
         */
        v.findViewById(R.id.login_skip_btn).setOnClickListener(new MainNavigateListener(this));

    }

    /**
     * With no saved accounts the drop-down arrow and passwordOpen are hidden. The newest account
     * fills the form only when no preset mobile is waiting. For example, history [a, b] with no
     * preset puts b and b's saved password in the form.
     */
    private void loadAccountHistory() {
        String lastAccount = "";
        accountHistory = AccountStore.getAccounts();
        if (accountHistory.size() != 0) {
            lastAccount = accountHistory.get(accountHistory.size() - 1);
        } else {
            accountArrow.setVisibility(View.GONE);
            passwordOpen.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(presetMobile) && !TextUtils.isEmpty(lastAccount)) {
            accountInput.setText(lastAccount);
            setPassword(lastAccount);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener(this);

    private void setPassword(String account) {
        // Passwords are stored encrypted per account under SAVE_PSW plus the account; an empty
        // result clears the field.
        String psw = CommonUtils.decryptWithKey(Preferences.getString(SellerIMConstant.SAVE_PSW + account, ""));
        if (!TextUtils.isEmpty(psw)) {
            passwordInput.setText(psw);
            // The caret goes to the end, and the transformation follows the show-password box so
            // the restored text matches its state.
            passwordInput.setSelection(psw.length());
            if (showPasswordBox.isChecked()) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            passwordInput.setText("");
        }
    }

    /**
     * Reuses the one dialog: later calls reset it to the new verify id and show it again. The
     * callback is attached only when the dialog is first created.
     */
    final void showVerifyDialog(String verifyid) {
        if (verifyDialog != null) {
            verifyDialog.reset(verifyid);
            verifyDialog.show();
        } else {
            verifyDialog = new VerifyCodeDialog(mContext, R.style.MyDialog, verifyid);
            verifyDialog.show();
            verifyDialog.setCallback(new LoginProgressCallback(this));
        }
    }

    /**
     * Makes sure the soft keyboard is forced hidden only on the first resume.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        String lastAccount = "";
        if (accountHistory.size() != 0) {
            lastAccount = accountHistory.get(accountHistory.size() - 1);
        } else {
            if (mPopup != null && popupShowing) {
                mPopup.dismiss();
            }
        }

        // Without a preset, the form is refilled from username when it is set. A preset mobile
        // takes over once: it fills the account, restores its password, and focuses the password
        // field with the keyboard. It is then cleared, so later resumes use username.
        if (TextUtils.isEmpty(presetMobile)) {
            if (!TextUtils.isEmpty(username)) {
                accountInput.setText(username);
                setPassword(username);
            }
            if (firstResume) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                firstResume = false;
            }
        } else {
            accountInput.setText(presetMobile);
            setPassword(presetMobile);
            passwordInput.requestFocus();
            CommonUtils.showSoftInputDelayed(passwordInput);
            presetMobile = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        ConfigHolder.getInstance().setPair(true, pageName, "");
    }

    @Override
    protected void recordPauseTime() {
        super.recordPauseTime();
        // Statist.logPage for the resume-to-pause span is bracketed by setPair true and setPair
        // false for this page name.
        ConfigHolder.getInstance().setPair(true, pageName, "");
        Statist.logPage(resumeTime, pauseTime);
        ConfigHolder.getInstance().setPair(false, pageName, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running login before the fragment leaves the event bus.
        cancelLogin();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Rebuilds the popup with a fresh account list each time it is called. The popup is focusable
     * and closes on an outside touch, and its dismissal calls onDismiss below.
     */
    final void initPopup() {
        accountHistory = AccountStore.getAccounts();
        ListView content = new ListView(getActivity());
        accountAdapter = new AccountAdapter();
        content.setAdapter(accountAdapter);
        content.setOnItemClickListener(this);
        content.setDivider(null);
        content.setSelector(R.color.white);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_popup_bg));
        mPopup.setOnDismissListener(this);
    }

    private View.OnClickListener clickListener = new LoginClickListener(this);

    /**
     * A clear button shows only while its field has focus and the matching stored value is
     * non-empty; losing focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_inputAccount:
                if (hasFocus) {
                    accountFocused = true;

                    if (!TextUtils.isEmpty(username)) {
                        accountClear.setVisibility(View.VISIBLE);
                    }

                } else {
                    accountFocused = false;
                    accountClear.setVisibility(View.GONE);
                }
                break;
            case R.id.login_inputPass:
                if (hasFocus) {
                    passwordFocused = true;
                    if (!TextUtils.isEmpty(password)) {
                        passwordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordFocused = false;
                    passwordClear.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        popupShowing = false;
        accountInput.setTextColor(getResources().getColor(R.color.black_des));

        // Rotates the arrow from -180 to 0 degrees over 350 ms as the popup closes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(accountArrow, "rotation", -180.0F, 0.0F);
        animator.setDuration(350).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Dismisses first, then fills the chosen account and its saved password. The 10 ms post
        // lets the password field take focus before ShowPasswordKeyboardRunnable runs.
        mPopup.dismiss();
        accountInput.setText(accountAdapter.getItem(position));
        setPassword(accountAdapter.getItem(position));
        passwordInput.requestFocus();
        new Handler().postDelayed(new ShowPasswordKeyboardRunnable(this), 10);
    }

    /**
     * Lists at most five accounts, newest first: position 0 maps to the last history entry. With
     * six entries a to f, positions 0 to 4 show f, e, d, c, b.
     */
    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accountHistory.size() < 5 ? accountHistory.size() : 5;
        }


        @Override
        public String getItem(int position) {
            return accountHistory.get(accountHistory.size() - position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(mContext, R.layout.jp_account_popup_item, null);
            // The first row hides its divider.
            if (position == 0) {
                convertView.findViewById(R.id.item_divider).setVisibility(View.GONE);
            }
            TextView account = (TextView) convertView.findViewById(R.id.account_item);
            account.setText(getItem(position));

            ImageView accountClear = (ImageView) convertView.findViewById(R.id.clear_item);
            // Each row's clear icon carries its position as the tag and goes to the same click
            // listener as the form buttons.
            accountClear.setTag(position);
            accountClear.setOnClickListener(clickListener);
            return convertView;
        }
    }


    private TextWatcher textWatcher = new AccountTextWatcher(this);

    /**
     * 取消登录请求
     */
    public void cancelLogin() {

        // Acts only while the task is running: it hides the form spinner, makes submit clickable
        // again and cancels. A finished or absent task is left alone.
        if (loginTask != null && MyAsyncTask.Status.RUNNING.equals(loginTask.getStatus())) {
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            submitButton.setClickable(true);

            loginTask.cancel(true);
            loginTask = null;
        }
    }


    /**
     * Hides the given spinner if it is shown, and cancels and drops any task whether or not it is
     * running.
     */
    final void resetProgress(ProgressBar dialogProgress) {
        if (dialogProgress != null && dialogProgress.isShown()) {
            dialogProgress.setVisibility(View.GONE);
        }
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    final void doLogin(final ProgressBar dialogProgress) {
        // Starts a login only when MyAsyncTask.isIdle accepts the current task. A spinner passed
        // in from the dialog is shown there; otherwise the form spinner shows and submit stops
        // taking clicks.
        if (MyAsyncTask.isIdle(loginTask)) {
            if (dialogProgress != null) {
                dialogProgress.setVisibility(View.VISIBLE);
            } else {
                submitButton.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
            }

            // A fresh callback for each attempt carries the spinner that this attempt showed.
            setLoginCallback(dialogProgress);

            loginTask = AccountManager.getInstance().loginByPassword(
                    username,
                    password,
                    verifyId,
                    picCode,
                    passwordToggle.isEnabled(),
                    loginCallback);
        }

    }

    private void setLoginCallback(ProgressBar dialogProgress) {
        loginCallback = new LoginResultCallback(this, dialogProgress);
    }

    /**
     * Posted by IMLoginActivity after a login, so no password stays on screen.
     */
    @Subscriber(tag = "login_sucess_clear_password")
    public void clearPassword(String msg) {
        Logger.logInfo(TAG, "clearPassword ");
        passwordInput.setText("");

    }

}
