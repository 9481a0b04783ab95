/*
 * Drives the login and phone-check screens under Robolectric against a StandInServer started fresh
 * for each test and stopped after it. Tests type into the fields and click, then poll with
 * Wait.until for toasts, dialogs or started activities, because the requests complete off the test
 * thread. Results are read from UserPrefs (login flag, uid), AccountStore and Preferences, and
 * from the captcha and SMS codes the server issued, which tests read back to enter either the
 * right code or one that cannot match.
 */
package com.pelvolin.sellerim.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.Preferences;
import com.base.ib.utils.AccountStore;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.login.gui.IMLoginActivity;
import com.pelvolin.sellerim.login.gui.IMVerifyIdentidyActivity;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.webview.gui.WebViewActivity;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Compared by class name, so the main screen class is never loaded here.
     */
    private static final String MAIN = "com.pelvolin.sellerim.mainTab.gui.MainActivity";
    private StandInServer server;
    private IMLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it even when the test fails.
        server = StandIn.start();
        activity = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private UserPrefs prefs() {
        return UserPrefs.getInstance(AppEngine.getApplication());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields before clicking, because the submit button stays disabled while either
     * field is empty.
     */
    private void submit(String account, String password) {
        type(R.id.login_inputAccount, account);
        type(R.id.login_inputPass, password);
        activity.findViewById(R.id.login_submit).performClick();
    }

    /**
     * Takes the next queued start from the application's shadow, so each call consumes one intent
     * and a later call sees the following one.
     */
    private Intent nextStarted() {
        return shadowOf(AppEngine.getApplication()).getNextStartedActivity();
    }

    /**
     * Consumes one started intent per call; Wait.until keeps calling until the main screen's
     * intent turns up.
     */
    private boolean mainScreenStarted() {
        Intent next = nextStarted();
        return next != null && MAIN.equals(next.getComponent().getClassName());
    }

    @Test
    public void rightPasswordSignsInAndOpensTheMainScreen() throws Exception {
        submit("shop01", "shop01pass");
        Wait.until("main screen", this::mainScreenStarted);
        assertTrue(prefs().isLogin());
        assertEquals("10001", prefs().getUid());
        assertTrue(AccountStore.getAccounts().contains("shop01"));
        // A successful sign-in must close the login screen as well as open the main one.
        assertTrue(activity.isFinishing());

        String saved = Preferences.getString("save_psw" + "shop01");
        assertFalse(saved, saved == null || saved.isEmpty() || saved.contains("shop01pass"));
        IMLoginActivity again = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
        assertEquals("shop01pass", ((EditText) again.findViewById(R.id.login_inputPass)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheCaptcha() throws Exception {
        submit("shop01", "nope");
        Wait.until("message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLogin());
        // A refused password must not be remembered for the account.
        assertFalse("nope".equals(Preferences.getString("save_psw" + "shop01")));

        submit("shop01", "nope again");
        Wait.until("captcha", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The code of the picture shown is read from the server, so the test knows what to type
        // without looking at the image.
        Wait.until("the picture", () -> server.latestCaptchaCode() != null);
        String first = server.latestCaptchaCode();
        // Tapping the picture asks for a new one; the wait below passes only once the server has
        // issued a different code.
        captcha.findViewById(R.id.register_validate_image).performClick();
        Wait.until("another picture", () -> !first.equals(server.latestCaptchaCode()));

        type(R.id.login_inputPass, "shop01pass");
        EditText code = captcha.findViewById(R.id.register_validate_code_input);
        code.setText(first);
        captcha.findViewById(R.id.register_validate_commit).performClick();
        Wait.until("the first picture's code refused", () -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLogin());
        Wait.until("a new picture", () -> server.latestCaptchaCode() != null);
        // Reads the server's latest code at this point, the one belonging to the picture now on
        // screen.
        code.setText(server.latestCaptchaCode());
        captcha.findViewById(R.id.register_validate_commit).performClick();
        Wait.until("sign-in after captcha", this::mainScreenStarted);
        assertTrue(prefs().isLogin());
    }

    @Test
    public void sellerWithALocationUrlIsSentToThatPageInstead() throws Exception {
        submit("shop03", "shop03pass");
        // A one-element array lets the lambda hand the matching intent out of Wait.until.
        Intent[] page = new Intent[1];
        Wait.until("the page", () -> {
            Intent next = nextStarted();
            // Every intent consumed while waiting is checked, so the main screen must not be
            // started at any point before the page.
            assertFalse(next != null && MAIN.equals(next.getComponent().getClassName()));
            // The assignment sits last in the chain, so it runs only once the intent is known to
            // target WebViewActivity, and it always yields true.
            return next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName()) && (page[0] = next) != null;
        });
        assertEquals("https://mseller.seller.example/notice/new-shop", page[0].getStringExtra("url"));
        assertTrue(prefs().isLogin());
    }

    @Test
    public void emptyFieldKeepsTheButtonDisabled() {
        type(R.id.login_inputAccount, "shop01");
        type(R.id.login_inputPass, "");
        // The button follows both fields: disabled with an empty password, enabled once both hold
        // text, disabled again when the account is cleared.
        assertFalse(activity.findViewById(R.id.login_submit).isEnabled());
        type(R.id.login_inputPass, "x");
        assertTrue(activity.findViewById(R.id.login_submit).isEnabled());
        type(R.id.login_inputAccount, "");
        assertFalse(activity.findViewById(R.id.login_submit).isEnabled());
    }

    @Test
    public void phoneCheckSendsAnSmsCodeAndChecksIt() throws Exception {
        submit("shop02", "shop02pass");
        Intent[] verify = new Intent[1];
        // Reads starts made by the login activity itself; the loop stops on the first one, which
        // is then checked to be the verify screen.
        Wait.until("verify screen", () -> (verify[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(IMVerifyIdentidyActivity.class.getName(), verify[0].getComponent().getClassName());
        // Reaching the phone check must not sign the seller in yet.
        assertFalse(prefs().isLogin());

        // Building the screen from the captured intent passes the login screen's extras on to it.
        IMVerifyIdentidyActivity screen = Robolectric.buildActivity(IMVerifyIdentidyActivity.class, verify[0]).setup().get();
        screen.findViewById(R.id.verify_code_get_btn).performClick();
        // Waits for the server to record a code for the phone number, which confirms the request
        // went out.
        Wait.until("sms", () -> server.smsCodeFor("13800000002") != null);
        TextView getCode = screen.findViewById(R.id.verify_code_get_btn);
        Wait.until("countdown", () -> getCode.getText().toString().endsWith("s后重新获取"));
        // While the countdown label shows, the button must stay disabled so no second code can be
        // asked for.
        assertFalse(getCode.isEnabled());

        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText("000000".equals(server.smsCodeFor("13800000002")) ? "111111" : "000000");
        // The code typed just above is 111111 when the server sent 000000 and 000000 otherwise, so
        // it can never match.
        screen.findViewById(R.id.verify_submit_btn).performClick();
        Wait.until("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().isLogin());

        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(server.smsCodeFor("13800000002"));
        screen.findViewById(R.id.verify_submit_btn).performClick();
        Wait.until("main screen", this::mainScreenStarted);
        assertEquals("10002", prefs().getUid());
    }

    @Test
    public void smsCodesAskedForAgainAndAgainNeedThePictureCode() throws Exception {
        submit("shop02", "shop02pass");
        Intent[] verify = new Intent[1];
        Wait.until("verify screen", () -> (verify[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Three requests in a row, each from a new verify screen built on the same intent; only
        // the third must first show the captcha dialog.
        for (int asked = 1; asked <= 3; asked++) {
            ActivityController<IMVerifyIdentidyActivity> screen = Robolectric.buildActivity(IMVerifyIdentidyActivity.class, verify[0]).setup();
            TextView getCode = screen.get().findViewById(R.id.verify_code_get_btn);
            getCode.performClick();
            if (asked == 3) {
                Wait.until("captcha", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                // With the captcha showing, the button is still enabled, as the countdown starts
                // only after the picture code is passed.
                assertTrue(getCode.isEnabled());
                Dialog captcha = ShadowDialog.getLatestDialog();
                Wait.until("the picture", () -> server.latestCaptchaCode() != null);
                ((EditText) captcha.findViewById(R.id.register_validate_code_input)).setText(server.latestCaptchaCode());
                captcha.findViewById(R.id.register_validate_commit).performClick();
                Wait.until("dismissed", () -> !captcha.isShowing());
            }
            Wait.until("countdown " + asked, () -> getCode.getText().toString().endsWith("s后重新获取"));
            // Each screen is taken down before the next round builds another, so only one verify
            // screen is running at a time.
            screen.pause().stop().destroy();
        }
    }
}
