/*
 * Asks the cms server for unread message counts, sending appId under the key gameid. The request
 * runs on the shared task executor, and CmsResponseTask hands the reply to the callback.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CmsApi {

	/**
	 * 查询未读消息，data 为 [{"type":"system","total":n}, ...]，用户由会话识别
	 */
	public static void getUnreadMessages(Context context, final InitListener callback) {
		// Without a network nothing is sent, no toast is shown and the callback is never called.
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gameid", YTAppService.appId));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context,
					"http://app.portal.example/sdkclient/api/unreadMessages.php", params);
		}
	}
}
