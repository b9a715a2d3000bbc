/*
 * Checks the in-app browser the game opens, in both forms. The popup is a dialog sized as a
 * fraction of the screen; the other form is an activity started by intent. Page titles reach the
 * title view through the web chrome client, and the back button closes either form. In the
 * activity form, page alerts and confirms open dialogs titled with where the page came from, and
 * the button tapped is passed back to the page.
 */
package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.R;
import com.vellazo.qipa.host.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The in-app browser the engine opens, as a popup (message 5) and as an activity (message 6). */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String URL = "http://app.portal.example/notice.html";
    private GameActivity game;

    @Before
    public void start() {
        EngineStandIn.reset();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupLoadsPageShowsTitleAndCloses() {
        // Width fraction 0.5 must give a dialog half the screen's pixel width.
        game.openWebBrowserInApp(URL, 0.5f, 0.8f, true, false, 30, true, false);
        // The browser opens through posted work, so the looper runs before the dialog is read.
        idle();
        WebBrowserDialog dialog = (WebBrowserDialog) ShadowDialog.getLatestDialog();
        assertEquals(URL, shadowOf(dialog.webView).getLastLoadedUrl());
        assertEquals((int) (0.5f * game.getResources().getDisplayMetrics().widthPixels),
                dialog.getWindow().getAttributes().width);
        // With these flags the popup hides its bottom bar.
        assertEquals(View.GONE, dialog.findViewById(R.id.MyLayout_bottom).getVisibility());
        shadowOf(dialog.webView).getWebChromeClient().onReceivedTitle(dialog.webView, "活动公告");
        assertEquals("活动公告", dialog.titleView.getText().toString());
        dialog.findViewById(R.id.BackBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityLoadsPageAnswersJsDialogsAndCloses() {
        game.openWebBrowserInApp(URL, 1f, 1f, true, true, 30, false, true);
        idle();
        // This time the browser is an activity, so its intent is taken from the game and built
        // here.
        Intent intent = shadowOf(game).getNextStartedActivity();
        MyWebBrowserActivity browser = Robolectric.buildActivity(MyWebBrowserActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        WebChromeClient chrome = shadowOf(browser.webView).getWebChromeClient();
        chrome.onReceivedTitle(browser.webView, "充值说明");
        assertEquals("充值说明", browser.titleView.getText().toString());

        List<Boolean> answers = new ArrayList<>();
        JsResult alert = new JsResult(r -> answers.add(r.getResult()));
        assertTrue(chrome.onJsAlert(browser.webView, URL, "领取成功", alert));
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a web page the box title is the scheme and host, without the path.
        assertEquals("http://app.portal.example", shadowOf(box).getTitle().toString());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JsResult confirm = new JsResult(r -> answers.add(r.getResult()));
        // For a file URL the path is used as the title, since it has no host.
        chrome.onJsConfirm(browser.webView, "file:///android_asset/help.html", "确定退出？", confirm);
        box = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("/android_asset/help.html", shadowOf(box).getTitle().toString());
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button cancels the confirm.
        assertTrue(shadowOf(confirm).wasCancelled());
        // Only the alert's OK reaches the list; the cancelled confirm adds nothing.
        assertEquals("[true]", answers.toString());

        browser.findViewById(R.id.BackBtn).performClick();
        assertTrue(browser.isFinishing());
    }
}
