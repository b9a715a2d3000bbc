/*
 * Exposes FloatWindow's package-private floatView so tests in other packages can reach the icon's
 * window root.
 */
package com.game.sdk.floatwindow;

import android.view.View;

/** The float button as the tests outside this package see it: its window's root, or null when there is none. */
public final class FloatIcon {
	/**
	 * Only the static accessor is used, so no instance is made.
	 */
	private FloatIcon() {
	}

	public static View window() {
		return FloatWindow.floatView;
	}
}
