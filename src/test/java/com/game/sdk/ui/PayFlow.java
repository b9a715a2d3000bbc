/*
 * Shared setup for the pay tests. It resets the fake servers, plugin switches, log and login
 * state, then launches the game so the SDK starts on its login screen. The statics `game` and
 * `user` are written by `launched` and read by every later helper, so `launched` (or `loggedIn`)
 * must run first in each test. `answer` plays the Android result hand-off for the pay plugin, and
 * `payResult`/`gameGot` read outcomes back from the captured log.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.next;
import static com.game.sdk.ui.FloatFlow.started;
import static com.game.sdk.ui.FloatFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.utils.AjaxWait;
import com.switfpass.pay.activity.PayPlugin;
import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.sdk.InitEndpoints;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.PayEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What the pay tests share: the game started from its launcher, a user logged in, activities as Android starts them. */
final class PayFlow {
	/**
	 * Set by `launched`; the activity the account centre and pay screens are opened from.
	 */
	static GameActivity game;
	/**
	 * The registered "alice" account on the fake server; tests read its `coins` after paying to
	 * see what was credited.
	 */
	static SdkUsers.User user;

	private PayFlow() {
	}

	/** Servers up, the game launched and its SDK started: the login screen it opens. */
	static LoginActivity launched(int coins) throws Exception {
		// Wipes routes before the endpoint groups are installed again, so a route one test
		// overrode cannot leak into the next.
		SdkWire.reset();
		InitEndpoints.install();
		LoginEndpoints.install();
		PayEndpoints.install();
		// Both pay stubs start out declining, so a test gets a failed payment unless it sets these
		// to true.
		PayTask.userPays = false;
		PayPlugin.userPays = false;
		// Clears earlier tests' log lines, since `last` returns the newest match across the whole
		// captured log.
		ShadowLog.clear();
		UserLoginStore.instance = null;
		AjaxWait.getInstance().remove("loginRet");
		user = SdkUsers.register("alice", "secret1");
		user.coins = coins;
		// `setup()` runs the game activity through create, start and resume before the SDK is
		// pointed at it.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		JniMgr.setCurrentActivity(game);
		JniMgr.initSDK("", 0, "", "");
		// SDK init opens the login activity; `next` hands back that started screen.
		return next(LoginActivity.class);
	}

	/** The game launched, "alice" logged in through the login screen. */
	static void loggedIn(int coins) throws Exception {
		FloatFlow.login(launched(coins), "alice", "secret1");
		// Login finishing is not enough; pay tests need the SDK's init flag too, so this waits
		// until `isInitOK` turns true.
		waitFor(JniMgr::isInitOK);
	}

	/** The coupons most pay tests use, granted to "alice": 10元 no limit, 8折 from 50, 50元 from 300. */
	static void grantCoupons() {
		PayEndpoints.grantCoupon(user, "101", "无门槛券", "1", "10", "");
		PayEndpoints.grantCoupon(user, "102", "折扣券", "3", "0.8", "50");
		PayEndpoints.grantCoupon(user, "103", "满减券", "1", "50", "300");
	}

	/** Runs the pay plugin the caller started for result and hands its answer back, as Android would. */
	static void answer(Activity caller) throws Exception {
		Intent i = started();
		assertEquals(PayPlugin.class.getName(), i.getComponent().getClassName());
		// The plugin is built with the caller's own intent and must finish during setup, which the
		// next line checks; its result code and intent are only complete once it has finished.
		PayPlugin plugin = Robolectric.buildActivity(PayPlugin.class, i).setup().get();
		assertTrue(plugin.isFinishing());
		shadowOf(caller).receiveResult(i, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// Runs the main-looper work that delivering the result queued, so the caller's reaction is
		// done before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row i of the list, scrolled into view. */
	static View row(AbsListView list, int i) throws Exception {
		list.setSelection(i);
		// `setSelection` scrolls on a later layout pass, so this waits until row i is between the
		// first and last visible positions.
		waitFor(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition());
		// Child views are indexed from the first visible row, not from the adapter start: with
		// rows 3..9 showing, row 5 is child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** What the aggregator's pay listener logged: "pay success" or "pay failed <code> <msg>". */
	static String payResult() {
		return last("sfwarning", "pay ");
	}

	/** What the game's pay listener (SDKMgr's) got last: "onSuccess:.." or "onFailed:..". */
	static String gameGot() {
		return last("JNI_StudioUCGameSdk", "on");
	}

	/**
	 * Scans every line logged under the tag and keeps the last one starting with the prefix; gives
	 * null if none match.
	 */
	private static String last(String tag, String prefix) {
		String r = null;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) {
			// Lines starting with "onOderNo" also start with "on", so they are skipped to keep
			// `gameGot` on the success or failure callback.
			if (l.msg.startsWith(prefix) && !l.msg.startsWith("onOderNo")) {
				r = l.msg;
			}
		}
		return r;
	}
}
