/*
 * Robolectric tests of the app's two web screens, WebViewActivity and SimpleWebActivity. Before
 * each test the server from StandIn is started and seller shop01 is signed in. Each test opens a
 * screen and then reads what its WebView recorded through ShadowWebView: the last loaded URL, the
 * extra headers, the cookies, and the clients the app installed. Page loads and scheme actions are
 * awaited with Wait.until, which runs the main looper while background work finishes. Callbacks
 * that a real engine would fire, such as the page title or an SSL error, are called by hand on the
 * app's clients.
 */
package com.pelvolin.sellerim.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.gui.SimpleWebActivity;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.sellerim.webview.gui.WebViewActivity;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String PAGE = "https://help.seller.example/center";
    private StandInServer server;

    /**
     * StandIn.start signs out any seller left by an earlier test and points the app at a new
     * server. signIn throws AssertionError when the login is refused, so every test starts with
     * shop01 signed in.
     */
    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn("shop01", "shop01pass");
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after each test, so the next setUp gets a fresh server and fresh seller data.
        server.stop();
    }

    /**
     * Opens the URL through the app's own router, as a tapped link would. Under Robolectric the
     * router only records the intent, so the test takes that intent from the application's shadow
     * and builds the activity itself; setup() runs create, start and resume. The assert fails if
     * the router picks another screen.
     */
    private WebViewActivity openLink(String url) {
        Controller.startActivityByUrl(url);
        Intent intent = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void linkOpensThePageWithTheAppsHeadersAndCookiesAndItsTitle() throws Exception {
        WebViewActivity screen = openLink(PAGE);
        WebView web = screen.findViewById(R.id.webview_body);
        ShadowWebView shadow = shadowOf(web);
        // Polled rather than checked once, because the test does not assume the load happens
        // during setup().
        Wait.until("page loaded", () -> PAGE.equals(shadow.getLastLoadedUrl()));
        assertEquals("10001", shadow.getLastAdditionalHttpHeaders().get("jpUid"));
        // The cookie is looked up under the root domain that WebViewUtil derives from PAGE, so the
        // test follows whatever domain rule the app uses. getCookie gives null when there is none,
        // which the null check covers.
        String cookies = CookieManager.getInstance().getCookie(WebViewUtil.getInstance().getRootDomain(PAGE));
        assertTrue(cookies, cookies != null && cookies.contains("s_uid=10001"));

        // A scheme action is expected to reach the open page as a JavaScript call
        // onQiMiAction(type, content) passed to loadUrl, which is why the last loaded URL is
        // checked.
        Controller.handleScheme("juanpiseller://action?type=pickImage&content=/sdcard/a.jpg");
        Wait.until("onQiMiAction in the page", () -> shadow.getLastLoadedUrl().contains("onQiMiAction('pickImage','/sdcard/a.jpg')"));

        // Robolectric runs no page, so the title callback is invoked directly on the app's chrome
        // client.
        shadow.getWebChromeClient().onReceivedTitle(web, "商家帮助中心");
        assertEquals("商家帮助中心", ((TextView) screen.findViewById(R.id.jp_title_text)).getText().toString());
    }

    /** an SslErrorHandler as the page engine hands it, recording the answer */
    private static class Answer extends SslErrorHandler {
        /**
         * Starts empty, so a handler the client never answers fails the "cancel" check.
         */
        String given = "";
        @Override public void proceed() { given = "proceed"; }
        @Override public void cancel() { given = "cancel"; }
    }

    @Test
    public void certificateErrorOnTheOwnHostStopsTheLoadInBothWebStacks() throws Exception {
        WebViewActivity screen = openLink("https://m.mall.example/shop");
        WebView web = screen.findViewById(R.id.webview_body);
        Wait.until("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        Answer answer = new Answer();
        // The SslError is null, so the client must decide without reading it, or this call throws.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, answer, null);
        assertEquals("cancel", answer.given);

        // SimpleWebActivity takes its address from the "url" extra.
        Intent intent = new Intent(AppEngine.getApplication(), SimpleWebActivity.class).putExtra("url", "https://m.store.example/item");
        WebView simple = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get().findViewById(R.id.webview_body);
        Wait.until("page loaded", () -> shadowOf(simple).getLastLoadedUrl() != null);
        Answer simpleAnswer = new Answer();
        shadowOf(simple).getWebViewClient().onReceivedSslError(simple, simpleAnswer, null);
        assertEquals("cancel", simpleAnswer.given);
    }

    @Test
    public void pageConfirmAndPromptWaitForTheUserAndHttpScriptsStayOffSecurePages() throws Exception {
        WebViewActivity screen = openLink(PAGE);
        WebView web = screen.findViewById(R.id.webview_body);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        boolean[] answered = new boolean[1];
        // Any confirm or cancel on either result sets the flag.
        JsResult.ResultReceiver receiver = result -> answered[0] = true;
        // Returning false from onJsConfirm and onJsPrompt leaves the dialog to the WebView's
        // default handling. The flag staying false shows the app did not answer on the user's
        // behalf.
        assertFalse(shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "删除这件商品？", new JsResult(receiver)));
        assertFalse(shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "数量", "1", new JsPromptResult(receiver)));
        assertFalse(answered[0]);
    }

    @Test
    public void templateLinkKeepsAValueWithEqualsSigns() throws Exception {
        // The ${uid} placeholder is expected to be filled in. The '=' padding in the token must
        // survive as %3D, so token=YWJj== loads as token=YWJj%3D%3D instead of being cut at an
        // '='.
        WebViewActivity screen = openLink(PAGE + "?token=YWJj==&from=${uid}");
        WebView web = screen.findViewById(R.id.webview_body);
        Wait.until("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("token=YWJj%3D%3D") && !loaded.contains("${"));
    }

    @Test
    public void backGoesBackInThePageBeforeClosingTheScreen() throws Exception {
        WebViewActivity screen = openLink(PAGE);
        WebView web = screen.findViewById(R.id.webview_body);
        // The shadow's back history drives canGoBack. With history, back should call goBack once
        // and keep the screen open. Without it, back closes the screen.
        shadowOf(web).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void simpleWebActivityLoadsItsUrl() throws Exception {
        Intent intent = new Intent(AppEngine.getApplication(), SimpleWebActivity.class).putExtra("url", PAGE + "?from=simple");
        SimpleWebActivity screen = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview_body);
        // The loaded URL must equal the extra exactly, so nothing may be appended to it.
        Wait.until("page loaded", () -> (PAGE + "?from=simple").equals(shadowOf(web).getLastLoadedUrl()));

        // The apostrophe in the path has to be escaped as \' so that it does not close the quoted
        // JavaScript string early. In the Java literal, "\\'" is a backslash followed by a quote.
        Controller.handleScheme("juanpiseller://action?type=pickImage&content=/sdcard/shop's a.jpg");
        Wait.until("onQiMiAction with the quote escaped", () -> shadowOf(web).getLastLoadedUrl().contains("onQiMiAction('pickImage','/sdcard/shop\\'s a.jpg')"));
    }
}
