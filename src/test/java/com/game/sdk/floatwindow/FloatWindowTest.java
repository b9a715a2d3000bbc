/*
 * Tests the floating icon that follows login and the activity lifecycle. It is shown only when
 * overlay permission is granted, hidden while the game is stopped, the menu is open or the user is
 * logged out. The tests drive it with FloatFlow's touch helpers: short moves are taps that open
 * FloatActivity, longer ones are drags. A drag docks the icon to the nearer screen edge, and three
 * seconds later it tucks half away. The paused Choreographer lets a tuck be cut off partway.
 */
package com.game.sdk.floatwindow;

import static com.game.sdk.ui.FloatFlow.*;
import static org.junit.Assert.*;

import android.view.View;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Looper;
import android.os.Process;

import com.game.sdk.YTAppService;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.ui.FloatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	/** "Display over other apps" for the app, as the settings screen sets it. */
	private static void overlay(int mode) {
		// Sets the app-op mode for this app's uid and package, the check made before the window is
		// added.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
				.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), mode);
	}

	@Test
	public void floatButtonFollowsLoginAndLauncherAndOpensMenu() throws Exception {
		overlay(AppOpsManager.MODE_DEFAULT); // as installed: not granted
		loggedIn("alice", "secret1", 0);
		// Without the permission, logging in creates no window.
		assertNull(FloatWindow.floatView);
		overlay(AppOpsManager.MODE_ALLOWED); // granted in the settings, then back to the game
		game.pause().stop();
		game.restart().start().resume();
		// The permission is looked at again on resume, so granting it and returning to the game
		// shows the icon.
		assertEquals(View.VISIBLE, FloatWindow.floatView.getVisibility());

		View icon = FloatWindow.floatView.findViewById(id("iv_float"));
		// A 5 and 10 pixel move is a tap: it opens the menu and hides the icon while the menu is
		// in front.
		touch(icon, 100, 300, 105, 310);
		FloatActivity menu = next(FloatActivity.class);
		assertSame(menu, FloatActivity.current);
		assertEquals(View.GONE, FloatWindow.floatView.getVisibility());
		// Tapping the icon again while the menu is open finishes the menu and clears
		// FloatActivity.current.
		touch(icon, 100, 300, 100, 300);
		assertTrue(menu.isFinishing());
		assertNull(FloatActivity.current);
		// The icon comes back only once the menu is gone.
		gone(menu);
		assertEquals(View.VISIBLE, FloatWindow.floatView.getVisibility());

		game.pause().stop();
		assertEquals(View.GONE, FloatWindow.floatView.getVisibility());
		game.restart().start().resume();
		assertEquals(View.VISIBLE, FloatWindow.floatView.getVisibility());
		JniMgr.logout();
		// Logout hides the icon asynchronously, hence the wait.
		waitFor(() -> FloatWindow.floatView.getVisibility() == View.GONE);
	}

	/** The icon alone, shown over a screen 320 pixels wide. */
	private static FloatWindow shownAlone() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// Destroys the previous test's instance so getInstance builds a new window, with showFloat
		// allowing it.
		FloatWindow.destroy();
		YTAppService.showFloat = true;
		return FloatWindow.getInstance(a);
	}

	@Test
	public void aMoveUnderTwentyPixelsIsATapAnyLongerOneADrag() throws Exception {
		FloatWindow w = shownAlone();
		// A move of 19 pixels on each axis still counts as a tap.
		touch(w.floatIcon, 50, 200, 69, 219);
		assertEquals(FloatActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(View.GONE, FloatWindow.floatView.getVisibility());

		FloatWindow.updateVisibility();
		// A move of exactly 20 pixels on either axis is a drag: neither this one nor the next
		// starts anything, and the icon stays shown.
		touch(w.floatIcon, 50, 200, 70, 200);
		touch(w.floatIcon, 50, 200, 50, 180);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(View.VISIBLE, FloatWindow.floatView.getVisibility());
	}

	@Test
	public void aDraggedIconDocksToTheNearerEdgeAndTucksHalfAwayAfterThreeSeconds() throws Exception {
		FloatWindow w = shownAlone();
		int width = FloatWindow.windowManager.getDefaultDisplay().getWidth();
		touch(w.floatIcon, 50, 200, width - 100, 300);
		// Dropped at width minus 100, right of the middle, the icon docks at x equal to width and
		// keeps the drop's y.
		assertEquals(width, FloatWindow.layoutParams.x);
		assertFalse(w.dockedLeft);
		assertEquals(w.lastY, FloatWindow.layoutParams.y);
		touch(w.floatIcon, width - 100, 300, 60, 120);
		// Dropped at x 60, left of the middle, it docks at 0.
		assertEquals(0, FloatWindow.layoutParams.x);
		assertTrue(w.dockedLeft);

		assertFalse(w.collapsed);
		// Three idle seconds after docking, the icon tucks away.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(w.collapsed);
		// A 25 pixel drag on the tucked icon brings it back out.
		touch(w.floatIcon, 10, 120, 10, 120 + 25);
		assertFalse(w.collapsed);
	}

	@Test
	public void anIconTakenBackWhileItTucksAwayEndsWhole() throws Exception {
		FloatWindow w = shownAlone();
		// With frames paused, the animation advances only as the looper clock is moved, one frame
		// per 16 ms.
		ShadowChoreographer.setPaused(true); // a frame each 16 ms of the clock
		touch(w.floatIcon, 50, 200, 60, 240);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050)); // tucking away...
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		float x = w.floatIcon.getTranslationX();
		// Part way through the tuck, the icon has moved left but by less than half its width.
		assertTrue(w.collapsed && x < 0 && x > -w.floatIcon.getWidth() / 2);
		touch(w.floatIcon, 10, 120, 10, 145); // ...and taken back halfway
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		// Twenty more frames after the touch bring the icon fully back, within half a pixel.
		assertEquals(0f, w.floatIcon.getTranslationX(), 0.5f);
		// Unpauses frames, so later tests run with normal frame timing.
		ShadowChoreographer.setPaused(false);
	}
}
