/*
 * Passes the String carried by messages whose what is 101 to RechargeView.callback; every message
 * then reaches the base handler.
 */
package com.game.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.game.sdk.view.RechargeView;

final class RechargeHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 101:
			String info = (String) msg.obj;
			RechargeView.callback(info);
			break;
		}
		super.handleMessage(msg);
	}
}
