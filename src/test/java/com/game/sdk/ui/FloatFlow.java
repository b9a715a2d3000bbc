/*
 * Shared steps for the float-menu, account and pay tests. The servers are reset with one account,
 * the game is started afresh and the user logs in through the login screen. Activities the app
 * starts are then built, shown and torn down as Android would. The static fields game and user
 * hold the current run, and shown maps each activity built by next to its controller so gone and
 * the next launch can destroy it. Every UI step drains the main looper, and waitFor also advances
 * time until a background reply has been handled.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsanex.cn.ganga.yaoyao.stub.ActivityStubImpl;
import com.belsanex.cn.ganga.yaoyao.stub.UserManagerImpl;
import com.game.sdk.SDKMgr;
import com.game.sdk.YTSDKManager;
import com.game.sdk.floatwindow.FloatIcon;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.utils.AjaxWait;
import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.EngineStandIn;
import com.vellazo.qipa.host.sdk.FloatAccountEndpoints;
import com.vellazo.qipa.host.sdk.GiftEndpoints;
import com.vellazo.qipa.host.sdk.InitEndpoints;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the float-menu and account tests share: the game launched, a user logged in, activities as Android starts them. */
public final class FloatFlow {
	public static ActivityController<GameActivity> game;
	public static SdkUsers.User user;
	/**
	 * Only activities built by next are kept here. The game activity stays outside the map, since
	 * it is held in game.
	 */
	private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

	private FloatFlow() {
	}

	/** Servers up (the user with a nickname and coins), the game launched, the user logged in through the login screen. */
	public static void loggedIn(String name, String pwd, int coins) throws Exception {
		account(name, pwd, coins);
		launch(name, pwd);
	}

	/** A fresh start of the servers, with one account. */
	public static SdkUsers.User account(String name, String pwd, int coins) {
		// Wipes all server state, then installs the endpoints that login and the float menu call
		// before registering the single user.
		SdkWire.reset();
		InitEndpoints.install();
		LoginEndpoints.install();
		GiftEndpoints.install();
		FloatAccountEndpoints.install();
		user = SdkUsers.register(name, pwd);
		user.nickname = "阿" + name;
		user.coins = coins;
		return user;
	}

	/** A fresh start of the app, logged in through the login screen. */
	public static void launch(String name, String pwd) throws Exception {
		// what a new process would have: no screen, SDK or login of an earlier test left
		for (ActivityController<?> c : shown.values()) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		if (ActivityStubImpl.sdk != null) {
			ActivityStubImpl.sdk.recycle();
		}
		FloatWindow.destroy();
		// The SDK singletons live in static fields, so they are cleared by reflection. Without
		// this, a later test would reuse the earlier SDK, login and screen stack.
		Field sdk = YTSDKManager.class.getDeclaredField("instance");
		sdk.setAccessible(true);
		sdk.set(null, null);
		Field initialized = SDKMgr.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.setBoolean(null, false);
		AjaxWait.getInstance().remove("loginRet");
		UserManagerImpl.loggedIn = false;
		FloatActivity.current = null;
		Field screens = ActivityTaskManager.class.getDeclaredField("instance");
		screens.setAccessible(true);
		screens.set(null, null);
		shown.clear();
		EngineStandIn.reset();
		game = Robolectric.buildActivity(GameActivity.class).setup();
		JniMgr.setCurrentActivity(game.get());
		JniMgr.initSDK("", 0, "", "");
		// initSDK opens the login screen, and isInitOK turns true only after the login has been
		// accepted.
		login(next(LoginActivity.class), name, pwd);
		waitFor(JniMgr::isInitOK);
	}

	public static void login(LoginActivity login, String name, String pwd) throws Exception {
		type(login, "et_username", name);
		type(login, "et_pwd", pwd);
		tap(login, "btn_login");
	}

	public static void waitFor(BooleanSupplier c) throws Exception {
		// Polls for up to 20 s of real time, advancing the main looper 20 ms at a time. The 5 ms
		// sleep gives background threads a chance to deliver. A last 20 ms step runs what the met
		// condition had just posted.
		long end = System.currentTimeMillis() + 20000;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** The next activity the app started (waiting for it). */
	public static Intent started() throws Exception {
		// The one-slot array lets the lambda keep the intent it popped, since a lambda cannot
		// assign a local variable.
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** The next activity the app started, created and shown as Android would. */
	public static <T extends Activity> T next(Class<T> cls) throws Exception {
		Intent i = started();
		// Fails fast when the app opened a different screen than the test expected.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		shown.put(c.get(), c);
		return c.get();
	}

	/** Android's part once an activity has finished: it goes away. */
	public static void gone(Activity a) {
		assertTrue(a.isFinishing());
		// Only a finished activity may go, and only one built by next, since others are not in the
		// map.
		shown.remove(a).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The float menu as the user opens it: a tap on the float button, once the profile is cached. */
	public static FloatActivity menu() throws Exception {
		// The float button opens the menu only once the profile bean is in preferences. A down and
		// up at the same point counts as a tap.
		waitFor(() -> PreferencesUtil.readsharedPreferencesBean(game.get(), "userInfobean") != null);
		touch(FloatIcon.window().findViewById(id("iv_float")), 30, 300, 30, 300);
		return next(FloatActivity.class);
	}

	/** The account centre as the user opens it: the menu's "me" row. */
	public static MeActivity me() throws Exception {
		FloatActivity menu = menu();
		tap(menu, "me_relative");
		gone(menu);
		return next(MeActivity.class);
	}

	public static int id(String name) {
		// Names resolve in the app package's resources. An unknown name gives 0, which then finds
		// no view.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.vellazo.qipa");
	}

	public static <V extends View> V view(Activity a, String name) {
		V v = a.findViewById(id(name));
		// The view's name is the assertion message, so a missing view is named in the failure.
		assertNotNull(name, v);
		return v;
	}

	public static String text(View v, String name) {
		return ((TextView) v.findViewById(id(name))).getText().toString();
	}

	public static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	public static void tap(Activity a, String name) {
		tap(view(a, name));
	}

	public static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, String name, String s) {
		((EditText) view(a, name)).setText(s);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down at one screen point and lifted at another. */
	public static void touch(View v, float downX, float downY, float upX, float upY) {
		// Both events share the down time 0, and the lift comes 50 ms later, which is short enough
		// for a click rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, upY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		// Gives the latest toast ever shown, so a check after an action with no toast sees the
		// previous text.
		return ShadowToast.getTextOfLatestToast();
	}
}
