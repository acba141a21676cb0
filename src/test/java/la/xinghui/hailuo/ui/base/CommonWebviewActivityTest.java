package la.xinghui.hailuo.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.js.JsHandler;
import la.xinghui.hailuo.stub.rest.RestStandIn;

/**
 * A web page opened from the profile tab; the page's script reaches the app through the bridge
 * object the app adds to the WebView ("control"), and the answers come back as responseCallback script.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebviewActivityTest {
    private CommonWebviewActivity web;
    private JsHandler bridge;

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** Signed in, the profile tab's "my lectures" opens the page; the engine then reports it finished. */
    private void openPageFromProfile() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        web = AppRun.start(AppRun.resolved(AppRun.openFromMineTab(R.id.setting_my_host_lectures)));
        WebView page = web.webView;
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        bridge = (JsHandler) shadowOf(page).getJavascriptInterface("control");
    }

    private String lastScript() {
        return shadowOf(web.webView).getLastEvaluatedJavascript();
    }

    private BooleanSupplier answered(String callbackId) {
        return () -> lastScript() != null && lastScript().contains("\\\"blockId\\\":\\\"" + callbackId + "\\\"");
    }

    @Test
    public void profilePageCallsTheApiThroughTheBridge() {
        openPageFromProfile();
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("/app/web/lecture/mine"));
        assertEquals(LoadingLayout.Success, web.loadingLayout.getStatus());
        assertTrue(bridge.getAPINames().contains("\"apiGet\""));

        bridge.funcCall("apiGet", "[\"users/profile/info\", {}, \"cb1\"]");
        assertTrue(AppRun.runUntil(5000, answered("cb1")));
        assertTrue(lastScript().startsWith("javascript:window.jikeNativeAPI.responseCallback("));
        assertTrue(lastScript().contains("13800138000"));

        bridge.funcCall("apiPost", "[\"friends/request\", {\"userId\":\"u2002\"}, \"cb2\"]");
        assertTrue(AppRun.runUntil(5000, answered("cb2")));
        RestStandIn.Write write = AppRun.server().writes().get(AppRun.server().writes().size() - 1);
        assertEquals("/app/5.3/friends/request", write.path);
        assertEquals("{\"userId\":\"u2002\"}", write.body);
    }

    /** A link to another site opens in the same view: that site's script gets no answer from the bridge. */
    @Test
    public void linkedOutsidePageGetsNoAnswerFromTheBridge() {
        openPageFromProfile();
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://www.example.org/news");
        assertEquals("https://www.example.org/news", shadowOf(web.webView).getLastLoadedUrl());
        bridge.funcCall("getAppVersion", "[\"cbX\"]");
        assertFalse(AppRun.runUntil(1000, answered("cbX")));
    }

    @Test
    public void failedApiCallReachesThePageAsItsError() {
        openPageFromProfile();
        bridge.funcCall("apiGet", "[\"no/such/route\", {}, \"cb3\"]");
        assertTrue(AppRun.runUntil(5000, answered("cb3")));
        assertTrue(lastScript().contains("[{},{\\\"data\\\":{\\\"code\\\":404"));
    }

    /** A call whose server can't be reached (nothing listens on port 1) reaches the page as a network error, for GET and POST. */
    @Test
    public void unreachableServerReachesThePageAsANetworkError() {
        openPageFromProfile();
        bridge.funcCall("apiGet", "[\"http://127.0.0.1:1/users\", {}, \"cbG\"]");
        assertTrue(AppRun.runUntil(5000, answered("cbG")));
        assertTrue(lastScript(), lastScript().contains("[{},{\\\"data\\\":{\\\"code\\\":3,"));
        bridge.funcCall("apiPost", "[\"http://127.0.0.1:1/friends\", {}, \"cbP\"]");
        assertTrue(AppRun.runUntil(5000, answered("cbP")));
        assertTrue(lastScript(), lastScript().contains("[{},{\\\"data\\\":{\\\"code\\\":3,"));
    }

    /** A page asks for a local image that is not there: it hears of the failure. */
    @Test
    public void missingLocalImageReachesThePageAsItsError() {
        openPageFromProfile();
        bridge.funcCall("getLocalData", "[\"/sdcard/none.png\", \"cbL\"]");
        assertTrue(AppRun.runUntil(3000, answered("cbL")));
        assertTrue(lastScript(), lastScript().contains("[{},{\\\"data\\\":{\\\"msg\\\""));
    }

    /** A copied link is no text: the page reads empty data. */
    @Test
    public void clipboardHoldingALinkGivesThePageEmptyData() {
        openPageFromProfile();
        ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://media/external/images/1")));
        bridge.funcCall("getClipboardData", "[\"cbC\"]");
        assertTrue(AppRun.runUntil(3000, answered("cbC")));
        assertTrue(lastScript(), lastScript().contains("\\\"data\\\":\\\"\\\""));
    }

    /** Copied text ending in a backslash reaches the page inside one JS string: the backslash is escaped, the quote after it too. */
    @Test
    public void clipboardTextEndingInABackslashStaysInsideTheScriptString() {
        openPageFromProfile();
        ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("path", "C:\\"));
        bridge.funcCall("getClipboardData", "[\"cbB\"]");
        assertTrue(AppRun.runUntil(3000, answered("cbB")));
        assertTrue(lastScript(), lastScript().contains("\\\"data\\\":\\\"C:\\\\\\\\\\\""));
    }

    @Test
    public void wechatPayAnswersUnpaid() {
        openPageFromProfile();
        bridge.funcCall("payWechat", "[{\"partnerId\":\"p1\",\"prepayId\":\"wx1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\","
                + "\"package\":\"Sign=WXPay\",\"sign\":\"s\"}, \"cbPay\"]");
        AppRun.run(500);
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());
        assertFalse(answered("cbPay").getAsBoolean());
    }

    @Test
    public void goBackClosesThePage() {
        openPageFromProfile();
        bridge.funcCall("goBack", "[]");
        AppRun.run(300);
        assertTrue(web.isFinishing());
    }

    /** The served page's script: setNavTitle, showLoading, getAppVersion, then hideLoading once its list is in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSetsTheTitleShowsLoadingAndGetsTheAppVersion() {
        openPageFromProfile();
        bridge.funcCall("setNavTitle", "[\"我的讲座\"]");
        bridge.funcCall("showLoading", "[]");
        bridge.funcCall("getAppVersion", "[\"cb1\"]");
        assertTrue(AppRun.runUntil(3000, answered("cb1")));
        assertTrue(lastScript(), lastScript().contains("\\\"version\\\":\\\"5.3.0\\\",\\\"buildVersion\\\":530"));
        assertEquals("我的讲座", ((TextView) web.findViewById(R.id.titleView)).getText().toString());
        assertNotNull(AppRun.latestDialog());
        AppRun.capture(web, "web-bridge-loading");
        bridge.funcCall("hideLoading", "[]");
        AppRun.run(300);
        assertNull(AppRun.latestDialog());
        AppRun.capture(web, "web-bridge-title");
    }
}
