/*
 * Sends cms requests for notices, adverts, gift lists and gift claims. Every method follows one
 * path: check the network, put the request fields into name-value pairs, and run a new
 * CmsResponseTask on YTAppService.taskExecutor against a page under cmsUrl. The callback then gets
 * the reply through Util.netResponseCommHandlerCMS. When there is no network, each method shows a
 * short toast and never calls the callback, so callers must not wait on it.
 */
package com.game.sdk.cmsnet;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * cms接口：公告、广告、礼包
 */
public class GiftApi {
	/**
	 * Base of every request path; each method appends its own page name.
	 */
	private static final String cmsUrl = "http://app.portal.example/sdkclient/api/";

	/**
	 * 公告，返回gameid、catalogid
	 */
	public static void requestNotice(Context context, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appid", YTAppService.appId));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "notice.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 广告
	 */
	public static void requestAdvert(Context context, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appid", YTAppService.appId));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "advert.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 礼包列表，每页10个
	 */
	public static void requestGiftList(Context context, String page, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// gameId and catalogId are read from YTAppService and must be filled before this call,
			// or the request carries null values. requestNotice's reply carries both values, as
			// ResultCode.gameid and catalogid.
			params.add(new BasicNameValuePair("gameid", YTAppService.gameId));
			params.add(new BasicNameValuePair("catalogid", YTAppService.catalogId));
			// page is sent as given, as text, for example "1" for the first page.
			params.add(new BasicNameValuePair("page", page));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "giftList.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 我的礼包
	 */
	public static void requestMyGiftList(Context context, String page, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Only the page is sent, with no user field.
			params.add(new BasicNameValuePair("page", page));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "myGiftList.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 我的礼包（个人中心），同requestMyGiftList
	 */
	public static void getMyGifts(Context context, String mode, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// mode is sent under the key page, so with the same value this request equals
			// requestMyGiftList's.
			params.add(new BasicNameValuePair("page", mode));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "myGiftList.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 领取礼包（礼包详情），返回giftcode
	 */
	public static void getGift(Context context, String giftid, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Only the gift id is sent; the code that comes back lands in ResultCode.giftcode.
			params.add(new BasicNameValuePair("giftid", giftid));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "getGift.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 领取礼包（礼包列表），同getGift
	 */
	public static void receiveGift(Context context, String giftid, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("giftid", giftid));
			CmsResponseTask task = new CmsResponseTask(context, callback);
			// Same page and field as getGift, so for one gift id both methods send the same
			// request.
			task.executeOnExecutor(YTAppService.taskExecutor, context, cmsUrl + "getGift.php", params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
