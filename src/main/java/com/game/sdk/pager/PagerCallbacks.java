/*
 * Three no-op hooks, prepare, finish and reset, for subclasses to override.
 */
package com.game.sdk.pager;

public class PagerCallbacks {
	
	public void prepare() {
		
	}
	
	public void finish() {
		
	}
	
	public void reset() {
		
	}
}
