/*
 * Runs the main screen through real navigation with a Phone that keeps an activity stack and a
 * StandInServer for the backend, both reset for each test. Most tests sign in through the server
 * first, launch MainActivity through the Phone, switch tabs by clicking, and poll with Wait.until
 * until the fragments have loaded data from the server. The tests check tab contents, the
 * reception-limit dialog, logout and sign-in redirects, survival across rotation, online status
 * across reconnection, and the message-setting switches stored in Preferences. The helpers depend
 * on the tab fragments being added under the tags "0" and "2".
 */
package com.pelvolin.sellerim.mainTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelvolin.sellerim.support.Screen.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.Preferences;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.login.account.AccountManager;
import com.pelvolin.sellerim.login.api.LoginApi;
import com.pelvolin.sellerim.mainTab.gui.MainActivity;
import com.pelvolin.sellerim.mine.gui.MessageSettingActivity;
import com.pelvolin.sellerim.support.Phone;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Compared by class name, so the login screen class is never loaded here.
     */
    private static final String LOGIN = "com.pelvolin.sellerim.login.gui.IMLoginActivity";
    private StandInServer server;
    /**
     * The Phone keeps activities across a test; tearDown closes them before stopping the server
     * they talk to.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        phone.close();
        server.stop();
    }

    /** Signs shop01 in on the login screen, as the seller does. */
    private static void submit(Activity login) {
        ((EditText) login.findViewById(R.id.login_inputAccount)).setText("shop01");
        ((EditText) login.findViewById(R.id.login_inputPass)).setText("shop01pass");
        // The caller must then let the Phone follow the activities the click starts.
        login.findViewById(R.id.login_submit).performClick();
    }

    /**
     * Launching through the Phone, not Robolectric directly, lets redirects to other activities be
     * followed and returns whatever ends on top.
     */
    private MainActivity launch() throws Exception {
        return (MainActivity) phone.launch(new Intent(AppEngine.getApplication(), MainActivity.class));
    }

    /**
     * Walks the view tree depth-first in child order and collects the text of every TextView,
     * EditText and Button included; other leaf views are skipped.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                out.addAll(texts((ViewGroup) child));
            }
        }
        return out;
    }

    /**
     * The server records shop01 as signed in before the launch, so the main screen opens directly;
     * the workspace tab is ready once the shop name appears.
     */
    private MainActivity signedInMain() throws Exception {
        StandIn.signIn("shop01", "shop01pass");
        MainActivity main = launch();
        main.findViewById(R.id.tab_workspace).performClick();
        Wait.until("workspace", () -> "示例旗舰店".equals(text(main.getWindow().getDecorView(), R.id.shopName)));
        return main;
    }

    private View mineTab(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        // The tab fragment is added under tag "2" only when first shown, so the wait checks it
        // exists before reading the seller name from its view.
        Wait.until("seller card", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null
                && "小美".equals(text(main.getSupportFragmentManager().findFragmentByTag("2").getView(), R.id.userName)));
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @Test
    public void afterSignInTheTabsShowTheSellersFiguresCardAndMenus() throws Exception {
        MainActivity main = signedInMain();
        assertEquals("账号名称:shop01", text(main.getWindow().getDecorView(), R.id.counterName));
        List<String> sales = texts((ViewGroup) main.findViewById(R.id.salesLayout));
        // The whole list is the failure message, so a mismatch shows every label the layout held.
        assertTrue(sales.toString(), sales.contains("今日订单数") && sales.contains("2") && sales.contains("187.90"));
        assertTrue(texts((ViewGroup) main.findViewById(R.id.imLayout)).contains("50"));

        View mine = mineTab(main);
        assertEquals("示例旗舰店", text(mine, R.id.shopName));
        assertEquals("接待上限：50人", text(mine, R.id.count));
        ViewGroup menus = (ViewGroup) mine.findViewById(R.id.mFlexBoxLayout);
        // The menu area must hold exactly two entries, with the message-settings entry first.
        assertEquals(2, menus.getChildCount());
        assertEquals("消息提醒设置", texts(menus).get(0));

        menus.getChildAt(0).findViewById(R.id.title).performClick();
        assertEquals(MessageSettingActivity.class.getName(),
                shadowOf(AppEngine.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tapping the limit label opens the dialog, which is then taken as the most recent one shown.
     */
    private void setLimit(View mine, String value) {
        mine.findViewById(R.id.count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.countEditText)).setText(value);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void receptionLimitOutsideOneToHundredIsRefusedAndThirtyIsKept() throws Exception {
        View mine = mineTab(signedInMain());
        for (String bad : new String[]{"0", "101"}) {
            // Clearing toasts first keeps the refusal from the previous value from satisfying this
            // round's wait.
            ShadowToast.reset();
            setLimit(mine, bad);
            Wait.until("refusal", () -> "请输入1-100之间的正整数".equals(ShadowToast.getTextOfLatestToast()));
            // Both 0 and 101 lie just outside 1 to 100, and each must leave the shown limit at 50.
            assertEquals("接待上限：50人", text(mine, R.id.count));
        }
        setLimit(mine, "30");
        Wait.until("kept", () -> "接待上限：30人".equals(text(mine, R.id.count)));

        // Rotating recreates MainActivity, and the restored mine fragment fetches the seller data
        // again.
        MainActivity turned = (MainActivity) phone.turn();
        // Waiting only for the label prefix lets the next line fail with a clear message if the
        // limit came back different.
        Wait.until("asked again", () -> text(turned.findViewById(R.id.fragment_container), R.id.count).startsWith("接待上限："));
        assertEquals("the stand-in keeps it for the next whoami", "接待上限：30人", text(turned.findViewById(R.id.fragment_container), R.id.count));
    }

    @Test
    public void logoutClearsTheSellerAndOpensTheLoginScreen() throws Exception {
        MainActivity main = signedInMain();
        View mine = mineTab(main);
        shadowOf(AppEngine.getApplication()).clearNextStartedActivities();
        mine.findViewById(R.id.exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Confirming the dialog must clear the login flag synchronously, since nothing is awaited
        // before these checks.
        assertFalse(UserPrefs.getInstance(AppEngine.getApplication()).isLogin());
        assertTrue(main.isFinishing());
        assertEquals(LOGIN, shadowOf(AppEngine.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutSellerIsSentToTheLoginScreen() throws Exception {
        // With no one signed in, launching MainActivity must end with the login screen on top.
        assertEquals(LOGIN, phone.launch(new Intent(AppEngine.getApplication(), MainActivity.class)).getClass().getName());
    }

    @Test
    public void signingInOnTheLoginScreenConnectsAndLoadsTheMainScreenBelowIt() throws Exception {
        Activity login = phone.launch(new Intent(AppEngine.getApplication(), MainActivity.class));
        assertEquals(LOGIN, login.getClass().getName());
        submit(login);
        MainActivity main = (MainActivity) phone.follow();
        assertTrue(login.isDestroyed());
        // Exactly one connection: signing in must open a single IM link for the seller.
        Wait.until("the IM connection", () -> server.connectionsOf("shop01") == 1);
        RecyclerView list = main.findViewById(R.id.data_list);
        // The conversation list is full once it holds the seller's two conversations.
        Wait.until("the seller's conversations", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void turningThePhoneKeepsOneOfEachTabAndCountsAMessageOnce() throws Exception {
        mineTab(signedInMain());
        Wait.until("the IM connection", () -> server.connectionsOf("shop01") == 1);
        MainActivity turned = (MainActivity) phone.turn();
        assertTrue(turned.findViewById(R.id.tab_mine).isSelected());
        ViewGroup container = turned.findViewById(R.id.fragment_container);
        Wait.until("the mine tab", () -> "小美".equals(text(container, R.id.userName)));
        // Three child views, one per tab fragment, show that rotation restored the tabs without
        // adding copies.
        assertEquals(3, container.getChildCount());
        // The first tab's fragment stays added but hidden while the mine tab is selected.
        assertEquals(View.GONE, turned.getSupportFragmentManager().findFragmentByTag("0").getView().getVisibility());

        RecyclerView list = turned.findViewById(R.id.data_list);
        Wait.until("conversations", () -> list.getAdapter().getItemCount() == 2);
        server.buyerSays("shop01", "b2002", "在吗？");
        Wait.until("the new message", () -> UnreadCounter.getInstance().getDisplayCount() > 0);
        // Running every pending main-thread task flushes any second count that rotation might
        // leave queued, so the count of 1 is final.
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnreadCounter.getInstance().getDisplayCount());
    }

    @Test
    public void statusIsOfflineWhileDisconnectedAndTheChosenOneOnTheNextConnection() throws Exception {
        StandIn.signIn("shop01", "shop01pass");
        MainActivity main = launch();
        Wait.until("the IM connection", () -> server.connectionsOf("shop01") == 1);
        TextView status = main.findViewById(R.id.tv_status);
        ((View) status.getParent().getParent()).performClick();
        // The tap above, on the status label's grandparent view, opens a popup; its item with id
        // offline must turn the label into 忙碌.
        shadowOf(AppEngine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.offline).performClick();
        Wait.until("busy", () -> "忙碌".equals(status.getText().toString()));

        // Logging out drops the connection, and the old screen's label must fall back to 离线.
        AccountManager.getInstance().logout(AppEngine.getApplication());
        Wait.until("offline", () -> "离线".equals(status.getText().toString()));
        phone.close();
        StandIn.signIn("shop01", "shop01pass");
        TextView next = launch().findViewById(R.id.tv_status);
        // The new main screen must apply the status chosen before, 忙碌, once it connects again.
        Wait.until("busy on the new main screen", () -> "忙碌".equals(next.getText().toString()));
        // The closed screen keeps the last label it showed.
        assertEquals("离线", status.getText().toString());
    }

    @Test
    public void signingInOnAnotherPhoneSendsThisOneToTheLoginScreenAndSigningInAgainReloadsIt() throws Exception {
        MainActivity main = signedInMain();
        Wait.until("the IM connection", () -> server.connectionsOf("shop01") == 1);
        // Signing in through the API directly plays the other phone; the old session must then
        // show 离线.
        assertTrue(LoginApi.login("shop01", "shop01pass", "", "").isCodeSuccess());
        TextView status = main.findViewById(R.id.tv_status);
        Wait.until("offline", () -> "离线".equals(status.getText().toString()));
        // The tab click lets the app act on the lost session; follow then returns the login screen
        // it opens.
        main.findViewById(R.id.tab_mine).performClick();
        Activity login = phone.follow();
        assertEquals(LOGIN, login.getClass().getName());
        assertFalse(UserPrefs.getInstance(AppEngine.getApplication()).isLogin());

        submit(login);
        // After signing in again, the same MainActivity instance must come back on top, not a new
        // one.
        assertSame(main, phone.follow());
        Wait.until("the mine tab loaded again", () -> "小美".equals(text(main.getSupportFragmentManager().findFragmentByTag("2").getView(), R.id.userName)));
        Wait.until("connected again", () -> server.connectionsOf("shop01") == 1);
    }

    @Test
    public void targetIntentIsStarted() throws Exception {
        StandIn.signIn("shop01", "shop01pass");
        Intent target = new Intent().setClassName(AppEngine.getApplication(), MessageSettingActivity.class.getName());
        // MainActivity is given another activity's intent in the target_intent extra and must open
        // it, so that activity ends on top.
        Intent intent = new Intent(AppEngine.getApplication(), MainActivity.class).putExtra("target_intent", target);
        assertEquals(MessageSettingActivity.class, phone.launch(intent).getClass());
    }

    @Test
    public void messageSwitchesAreKeptWhereTheNotificationsReadThem() throws Exception {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        for (String key : new String[]{"settingMessage", "settingSound", "settingVibration"}) {
            // The switch views carry ids named exactly like their preference keys, so each key
            // finds its own view.
            settings.findViewById(settings.getResources().getIdentifier(key, "id", settings.getPackageName())).performClick();
            // Reading with a default of true means only a stored false passes.
            Wait.until(key + " off", () -> !Preferences.getBoolean(key, true));
        }
        settings.findViewById(R.id.settingSound).performClick();
        // The default of false means only a stored true passes.
        Wait.until("sound on again", () -> Preferences.getBoolean("settingSound", false));

        View sound = settings.findViewById(R.id.settingSound);
        int[] at = new int[2];
        sound.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Eleven events 40 ms apart: a down at step 0, an up at step 10, moves in between, from 10
        // px inside the switch's left edge across its full width at half its height; with a width
        // of 200 the x runs from left+10 to left+210.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 40 * step, action, at[0] + 10 + sound.getWidth() * step / 10f, at[1] + sound.getHeight() / 2f, 0);
            // Sent to the root view, the events reach the switch through normal touch dispatch,
            // the way a finger's would.
            sound.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        Wait.until("sound off by dragging the thumb across", () -> !Preferences.getBoolean("settingSound", true));
    }
}
