// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * The aggregator's facade: loads the channel adapter, creates it first, then routes the game's calls to it.
 */
public final class SFOnlineHelper {

	// The aggregator's own settings for this package (the adapter it loads by name).
	public static String adapterFactory = "com.belsanex.cn.ganga.yaoyao.stub.AdapterFactory";
	public static final String CHANNEL_ID = "yaoyao";
	public static final String PRODUCT_CODE = "qipa";
	static final boolean MUSIC_ENABLED = true;

	private static IAdapterFactory factory;
	private static boolean created;

	private SFOnlineHelper() {
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		try {
			created = false;
			factory = (IAdapterFactory) Class.forName(adapterFactory).newInstance();
			factory.activityStub().applicationInit(activity);
			factory.activityStub().onCreate(activity);
			created = true;
		} catch (Throwable e) {
			listener.onResponse("fail", "init fail: " + e);
			return;
		}
		listener.onResponse("success", "init success");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		if (created)
			factory.userManager().setUserListener(activity, listener);
	}

	public static void login(Activity activity, Object customParams) {
		factory.userManager().login(activity, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		factory.userManager().logout(activity, customParams);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		IExiter exiter = created ? factory.exiter() : null;
		if (exiter != null) {
			exiter.exit(activity, listener);
		} else {
			listener.onNoExiterProvide();
		}
	}

	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
			String notifyUrl, SFOnlinePayResultListener listener) {
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = unitPrice;
		payInfo.itemName = itemName;
		payInfo.defaultCount = count;
		payInfo.callBackInfo = callBackInfo;
		payInfo.notifyUrl = notifyUrl;
		payInfo.payCallback = listener;
		factory.charger().pay(context, payInfo);
	}

	public static void setData(Context context, String key, Object value) {
		factory.extend().setData(context, key, value);
	}

	/** The game gives role level and vip level; the channel takes vip level, server id and server name. */
	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String vipLevel,
			String serverId) {
		factory.extend().setRoleData(context, roleId, roleName, vipLevel, serverId, "");
	}

	public static boolean isMusicEnabled(Activity activity) {
		return MUSIC_ENABLED;
	}

	// Lifecycle of the game's activity, handed to the adapter once it has been created.
	public static void onStop(Activity activity) {
		if (created)
			factory.activityStub().onStop(activity);
	}

	public static void onResume(Activity activity) {
		if (created)
			factory.activityStub().onResume(activity);
	}

	public static void onPause(Activity activity) {
		if (created)
			factory.activityStub().onPause(activity);
	}

	public static void onRestart(Activity activity) {
		if (created)
			factory.activityStub().onRestart(activity);
	}

	public static void onDestroy(Activity activity) {
		if (created)
			factory.activityStub().onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) {
		if (created)
			factory.activityStub().onNewIntent(intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (created)
			factory.activityStub().onActivityResult(activity, requestCode, resultCode, data);
	}
}
