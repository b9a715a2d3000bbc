/*
 * Drives the float menu, the SDK's web pages and the exit dialog through the FloatFlow helpers,
 * against server state set up in FloatAccountEndpoints and SdkWire. Each test first logs a player
 * in through FloatFlow, so the menu, the session and the YTAppService statics come from that
 * login. Taps are checked by the intent they start: the target class name and its "url" extra.
 * Leaving the game is checked through what EngineStandIn received. For the exit path, the test
 * flips SFOnlineHelper's static "created" field to cover the case where the dialog is skipped.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.*;
import static com.vellazo.qipa.host.sdk.InitEndpoints.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.game.sdk.YTAppService;
import com.game.sdk.floatwindow.FloatIcon;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.util.PreferencesUtil;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.vellazo.qipa.host.EngineStandIn;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.FloatAccountEndpoints;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The float menu, the SDK's web pages, leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

	@Test
	public void menuShowsProfileAndUnreadDotAndOpensEachRow() throws Exception {
		// The account and its avatar are stored before launch, so the first menu shows bob's name,
		// balance and picture.
		FloatAccountEndpoints.storeAvatar(account("bob", "secret2", 25), png(64, 64, 0x3366cc));
		launch("bob", "secret2");
		FloatActivity menu = menu();
		assertEquals("阿bob", text(menu, "me_username"));
		assertEquals("余额：25 平台币", text(menu, "me_balance"));
		ImageView pic = view(menu, "me_pic");
		// The avatar is swapped in later for a drawable whose class name contains "Rounded", so
		// the test polls for it rather than checking at once.
		waitFor(() -> pic.getDrawable().getClass().getName().contains("Rounded"));
		// Waiting for the unread request to reach the server, then for its reply to be handled,
		// makes the GONE check below reflect the server's answer rather than the state before the
		// reply.
		waitFor(() -> StandInServer.get().log.contains("app.portal.example /sdkclient/api/unreadMessages.php"));
		Thread.sleep(200);
		waitFor(() -> true);
		assertEquals(View.GONE, view(menu, "message_unreadtidings").getVisibility());

		// From here bob has one message, so every newly opened menu must show the dot, which
		// proves the count is fetched again on each opening.
		FloatAccountEndpoints.postMessage("bob");
		// Each row holds the view to tap, the activity class it must start and the "url" extra it
		// must carry; null means a native screen with no url.
		String[][] rows = { { "me_relative", MeActivity.class.getName(), null },
				{ "gift_rel", GiftActivity.class.getName(), null },
				{ "message_rel", PubWebActivity.class.getName(), "http://app.portal.example/sdkclient/app-message-list.html?gameid=" + YTAppService.appId },
				{ "strategy_rel", PubWebActivity.class.getName(), "http://app.portal.example/sdkclient/app-strategy-list.html?appid=" + YTAppService.appId },
				{ "customer_rel", PubWebActivity.class.getName(), "http://app.portal.example/sdkclient/app-service.html" },
				{ "bbs_rel", PubWebActivity.class.getName(), "http://app.portal.example/sdkclient/app-bbs.html" } };
		for (String[] row : rows) {
			// The previous menu is finished and gone before a new one is taken, so each tap acts
			// on a fresh FloatActivity.
			menu.finish();
			gone(menu);
			menu = menu();
			// The lambda needs an effectively final copy of the loop variable.
			FloatActivity shown = menu;
			waitFor(() -> view(shown, "message_unreadtidings").getVisibility() == View.VISIBLE);
			tap(menu, row[0]);
			Intent i = started();
			assertEquals(row[0], row[1], i.getComponent().getClassName());
			assertEquals(row[0], row[2], i.getStringExtra("url"));
			// Every row closes the menu as it starts its target.
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void webPageLoadsWithSessionCookiesAndGoesBackThroughItsHistoryThenToTheMenu() throws Exception {
		loggedIn("carol", "secret3", 0);
		FloatActivity menu = menu();
		tap(menu, "message_rel");
		gone(menu);
		PubWebActivity page = next(PubWebActivity.class);
		String url = "http://app.portal.example/sdkclient/app-message-list.html?gameid=" + YTAppService.appId;
		WebView web = view(page, "web_view");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("消息", text(page, "title_name"));
		String cookies = CookieManager.getInstance().getCookie(url);
		// The session id is set as a cookie under both names for the page's own url before it
		// loads.
		assertTrue(cookies, cookies.contains("JSESSIONID=" + SdkWire.session) && cookies.contains("HUOSHUID=" + SdkWire.session));

		shadowOf(web).setCanGoBack(true); // the stand-in browser's part: a link in the page was followed
		// Title-left first goes back through the WebView's history; only when it can't go back
		// does it reopen FloatActivity and finish the page.
		tap(page, "title_left_linear");
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false); // the stand-in browser's part: back on the first page
		tap(page, "title_left_linear");
		assertEquals(FloatActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(page.isFinishing());

		// A page opened straight from the game: the hardware back key just finishes it and starts
		// nothing, unlike title-left, which for this title returns to the menu.
		FloatWindow.openWebPage(game.get(), "http://app.portal.example/sdkclient/app-bbs.html", "论坛");
		PubWebActivity bbs = next(PubWebActivity.class);
		bbs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bbs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(bbs.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * The url is the same in every case, so the screen that title-left returns to is chosen from
	 * the title alone; a title outside the known set (the last case) starts nothing.
	 */
	@Test
	public void titleLeftOfAPageWithoutHistoryReturnsToTheScreenItsTitleCameFrom() throws Exception {
		loggedIn("erin", "secret5", 0);
		Activity host = game.get();
		String[][] cases = { { "客服通道", MeVipActivity.class.getName() }, { "专属经理", MeVipActivity.class.getName() },
				{ "消息", FloatActivity.class.getName() }, { "攻略", FloatActivity.class.getName() },
				{ "论坛", FloatActivity.class.getName() }, { "客服", FloatActivity.class.getName() },
				{ "我的消息", MeActivity.class.getName() }, { "活动详情", null } };
		for (String[] c : cases) {
			FloatWindow.openWebPage(host, "http://portal.example/sdkclient/app-vip-kf.html", c[0]);
			PubWebActivity page = next(PubWebActivity.class);
			tap(page, "title_left_linear");
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// i is null when nothing was started, which is what the last case expects.
			assertEquals(c[0], c[1], i == null ? null : i.getComponent().getClassName());
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void exitDialogShowsTheAdvertConfirmEndsTheGameCancelGoesOn() throws Exception {
		loggedIn("dave", "secret4", 0);
		// The advert must be in preferences under "ADAVERT" before exit, or the dialog has no
		// advert image to show.
		waitFor(() -> PreferencesUtil.readsharedPreferencesBean(game.get(), "ADAVERT") != null);
		JniMgr.exitSDK();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(id("adavert_img")).getVisibility());
		// Cancel closes the dialog, sends no terminateGame and leaves the float icon showing.
		tap(dialog.findViewById(id("cacel")));
		assertFalse(dialog.isShowing());
		assertFalse(EngineStandIn.received().toString().contains("terminateGame"));
		assertEquals(View.VISIBLE, FloatIcon.window().getVisibility());

		JniMgr.exitSDK();
		// Each exitSDK call builds a new dialog, so the test waits for an instance other than the
		// cancelled one.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		tap(ShadowDialog.getLatestDialog().findViewById(id("confirm")));
		// Confirm ends the game with the argument false, turns off the float flag and removes the
		// float window.
		assertTrue(EngineStandIn.received().contains("terminateGame false"));
		assertFalse(YTAppService.showFloat);
		assertNull(FloatIcon.window());

		// an aggregator that has not loaded the channel's adapter has no exiter
		java.lang.reflect.Field created = SFOnlineHelper.class.getDeclaredField("created");
		created.setAccessible(true);
		created.setBoolean(null, false);
		JniMgr.exitSDK();
		waitFor(() -> EngineStandIn.received().contains("terminateGame true"));
	}
}
