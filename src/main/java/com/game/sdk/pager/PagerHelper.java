/*
 * Three final methods, reset, begin and end, each with an empty body.
 */
package com.game.sdk.pager;

public final class PagerHelper {

	public final void reset() {
	}
	
	public final void begin() {
	}
	
	public final void end() {
	}
}
