/*
 * Single-method callback that delivers an integer code and a message string.
 */
package com.game.sdk.callbackinf;

public interface CallBack {
	void job(int code, String msg);
}
