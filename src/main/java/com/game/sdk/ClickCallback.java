/*
 * Callback for the two buttons of an SDK dialog, such as the exit dialog.
 */
package com.game.sdk;

/**
 * 对话框按钮回调
 */
public interface ClickCallback {

	void confirm();

	void cancel();
}
