/*
 * Callback pair in which success and failure each receive a code and a message.
 */
package com.game.sdk.callbackinf;

public interface SuccFaileCallBack {
	//成功错误提示
	void success(int code,String msg);
	//失败错误提示
    void faile(int code,String msg);
}
