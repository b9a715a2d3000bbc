/*
 * Builds and sends the SDK's payment-related requests. Each public send or query method checks
 * connectivity, builds a signed parameter set with its private builder, and runs a matching
 * NetTask subclass on the shared YTAppService.executor. That task's onPostExecute then forwards
 * the response to Util.netResponseCommHandler. The builders read shared static state from
 * YTAppService and DataSafeUtil, so that state must be populated before any call. Every builder
 * stamps api_token from an action name and the current time, then computes params_key from all the
 * fields set so far, which is why that step always comes last.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

/**充值及计费点相关的网络请求*/
public final class PayRequests {
	/**
	 * 构建充值信息请求参数
	 * @param smallUnit
	 * @param uid
	 */
	private static Object buildRechargeCreateParams(String smallUnit, String uid) {
		// Empty strings are sent for imei, deviceinfo and userua here, while the info, record and
		// game-create builders take these values from YTAppService.deviceMsg.
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		cp.setImei("");
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo("");
		cp.setUserua("");
		
		cp.setAmount(smallUnit);
		cp.setUserid(uid);
		
		// code and clientId are concatenated with "" to get their string forms; for example, a
		// clientId of 7 becomes "7".
		cp.setCode(DataSafeUtil.code+"");
		cp.setClient_id(YTAppService.clientId+"");
		// The action name differs per builder ("rechargePtbCreate", "info", "getPtbInOutRecord",
		// and so on), which ties the token to one kind of request. The timestamp is read at build
		// time.
		cp.setApi_token(DataSafeUtil.getApiToken("rechargePtbCreate", System.currentTimeMillis(), YTAppService.clientKey)); 
		// This must stay the last setter. getParamsString() reflects only the fields set so far,
		// so a field added after this line would not be covered by params_key.
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey));
		return cp.buildParams();
	}

	/**
	 * 构建请求用户信息参数
	 * @param uid
	 * @param token
	 * @param ipaddr
	 */
	private static Object buildInfoParams(String uid, String token, String ipaddr) {
		// 收集参数
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		// This dereferences YTAppService.deviceMsg, so it must be non-null before this runs or a
		// NullPointerException is thrown.
		cp.setImei(YTAppService.deviceMsg.imeil);
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
		cp.setUserua(YTAppService.deviceMsg.userua);
		
		cp.setUserid(uid);
		cp.setUser_token(token);
		cp.setCode(DataSafeUtil.code+"");
		cp.setClient_id(YTAppService.clientId + "");
		cp.setApi_token(DataSafeUtil.getApiToken("info", System.currentTimeMillis(), YTAppService.clientKey)); 
		// ipaddr is set after api_token but before params_key, so it is still included in the
		// signed string.
		cp.setIpaddrid(ipaddr);
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey)); 
		return cp.buildParams();
	}
	
	/**
	 * 构建查询平台币信息请求参数
	 * @param uid
	 * @param token
	 * @param ipaddr
	 * @param page
	 * @param type
	 */
	private static Object buildPtbRecordParams(String uid, String token, String ipaddr, 
			int page, String type) {
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		cp.setImei(YTAppService.deviceMsg.imeil);
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
		cp.setUserua(YTAppService.deviceMsg.userua);
		
		cp.setUserid(uid);
		cp.setCode(DataSafeUtil.code+"");
		// page is sent as a decimal string, so 2 becomes "2"; type goes into paystatus unchanged.
		cp.setPage(page+"");
		cp.setPaystatus(type);
		cp.setUser_token(token);
		cp.setClient_id(YTAppService.clientId + "");
		cp.setApi_token(DataSafeUtil.getApiToken("getPtbInOutRecord", System.currentTimeMillis(), YTAppService.clientKey)); 
		cp.setIpaddrid(ipaddr);
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey)); 
		return cp.buildParams();
	}

	/**
	 * 构建支付参数
	 * @param smallUnit
	 * @param uid
	 * @param payPortName
	 * @param orderId
	 */
	private static Object buildRechargePayParams(String smallUnit, String uid, String payPortName, String orderId) {
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		cp.setImei("");
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo("");
		cp.setUserua("");
		
		cp.setAmount(smallUnit);
		// The caller's sdkOrderId goes into sendcode, and the payPortName value (the caller's
		// type) goes into payway.
		cp.setSendcode(orderId);
		cp.setPayway(payPortName);
		cp.setUserid(uid);
		
		cp.setCode(DataSafeUtil.code+"");
		cp.setClient_id(YTAppService.clientId + "");
		cp.setApi_token(DataSafeUtil.getApiToken("rechargePtbPay", System.currentTimeMillis(), YTAppService.clientKey)); 
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey)); 
		return cp.buildParams();
	}

	/**
	 * 构建创建订单信息
	 * @param smallUnit
	 * @param uid
	 * @param token
	 * @param server
	 * @param chargeDesc
	 * @param extension
	 * @param callbackInfo
	 * @param gamerole
	 */
	private static Object buildGameCreateParams(String smallUnit, String uid,
			String token, String server, String chargeDesc, String extension,
			String callbackInfo, String gamerole) {
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		cp.setImei(YTAppService.deviceMsg.imeil);
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
		cp.setUserua(YTAppService.deviceMsg.userua); 
		// The product name and description come from chargeDesc and extension, and callbackInfo is
		// stored as attach, so the parameter names do not match the field names one to one.
		cp.setServer(server);
		cp.setProductname(chargeDesc);
		cp.setProductdesc(extension);
		cp.setAttach(callbackInfo);
		cp.setAmount(smallUnit);
		cp.setRole(gamerole);
		cp.setUserid(uid);
		cp.setUser_token(token);
		
		cp.setCode(DataSafeUtil.code+"");
		cp.setClient_id(YTAppService.clientId+"");
		// The IP id is taken from YTAppService.ipAddrId rather than from a parameter, unlike the
		// info and record builders.
		cp.setIpaddrid(YTAppService.ipAddrId);
		cp.setApi_token(DataSafeUtil.getApiToken("gamePropsCreate", System.currentTimeMillis(), YTAppService.clientKey)); 
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey)); 
		return cp.buildParams();
	}
	
	/**
	 * 创建充值订单
	 * @param ctx
	 * @param uid
	 * @param smallUnit
	 */
	public static void sendRechargeCreate(Context ctx, String uid, String smallUnit, InitListener callback) {
		// When offline, nothing is sent: any open dialog is dismissed, a short toast is shown, and
		// the listener is not called.
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			DialogUtil.showDialog(ctx, "加载中...");			
			// The dialog is shown before the params are built, so it is visible both while they
			// are built and during the request.
			String params = buildRechargeCreateParams(smallUnit, uid).toString();
			// 执行支付网络请求
			RechargeCreateTask task = new RechargeCreateTask(ctx, callback);
			// The arguments are the context, the endpoint, the body and four true flags, and they
			// are identical in every send method here.
			task.executeOnExecutor(YTAppService.executor, ctx, "http://sdk.example/sdk/order/rechargeptb/create.php", params, true,
					true, true, true); 
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(ctx, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 支付
	 * @param ctx
	 * @param uid
	 * @param smallUnit
	 * @param type
	 * @param sdkOrderId
	 */
	public static void sendRechargePay(Context ctx, String uid, String smallUnit, String type, String sdkOrderId, InitListener callback) {
		// No loading dialog is shown here, yet the offline branch still dismisses any dialog that
		// is open.
		if (NetworkImpl.isNetWorkConneted(ctx)) { 
			String params = buildRechargePayParams(smallUnit, uid, type, sdkOrderId).toString();
			// 执行支付网络请求
			RechargePayTask task = new RechargePayTask(ctx, callback);
			task.executeOnExecutor(YTAppService.executor, ctx, "http://sdk.example/sdk/order/rechargeptb/pay.php", params, true,
					true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(ctx, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 生成订单
	 * @param ctx
	 * @param uid
	 * @param token
	 * @param smallUnit
	 * @param server
	 * @param chargeDesc
	 * @param extension
	 * @param callbackInfo
	 * @param gamerole
	 */
	public static void sendGameCreate(Context ctx, String uid, String token, String smallUnit, String server, String chargeDesc,
			String extension, String callbackInfo, String gamerole, InitListener callback) { 
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			DialogUtil.showDialog(ctx, "加载中...");			
			// All eight caller values go through unchanged, and the builder adds the device, app
			// and signing fields.
			String params = buildGameCreateParams(smallUnit, uid, token, server, chargeDesc, extension, callbackInfo, gamerole).toString();
			// 执行支付网络请求
			GameCreateTask task = new GameCreateTask(ctx, callback);
			task.executeOnExecutor(YTAppService.executor, ctx, "http://sdk.example/sdk/order/game/create.php", params, true,
					true, true, true); 
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(ctx, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 查询平台币收支记录
	 * @param uid
	 * @param token
	 * @param ipaddr
	 * @param page
	 * @param type
	 * @param activity
	 */
	public static void queryPtbRecord(String uid, String token, String ipaddr, int page, String type, Activity activity, InitListener callback) {
		// No dialog is shown before this request.
		if (NetworkImpl.isNetWorkConneted(activity)) {			
			String params = buildPtbRecordParams(uid, token, ipaddr, page, type).toString(); 
			PtbRecordTask task = new PtbRecordTask(activity, callback);
			task.executeOnExecutor(YTAppService.executor, activity,
					"http://sdk.example/sdk/ptb/get_ptb_inout_record.php", params, true, true,
					true, true); 
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			// When offline, the handler is still called with null data and the "RechargeActivity"
			// tag, so the response handler is reached even though no request was sent.
			Util.netResponseCommHandler(activity, "RechargeActivity", 1, null, true, callback);
		}
	}
	
	/**
	 * 请求用户信息 
	 * @param uid
	 * @param token
	 * @param ipaddr
	 * @param activity
	 * @param tag
	 */
	public static void queryUserInfo(String uid, String token, String ipaddr, Activity activity, String tag, InitListener callback) { 
		if (NetworkImpl.isNetWorkConneted(activity)) {
			// This overload passes true as its second argument, unlike the other send methods.
			DialogUtil.showDialog(activity, true, "加载中...");
			String params = buildInfoParams(uid, token, ipaddr).toString();
			// 执行网络请求
			InfoTask task = new InfoTask(activity, callback);
			task.executeOnExecutor(YTAppService.executor, activity,
					"http://sdk.example/sdk/info.php", params, true, true,
					true, true);	 
		} else {
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			DialogUtil.dismissDialogOnly();
		}
	}

	/**
	 * 构建计费点支付参数
	 * @param gamePropsAmount
	 * @param uid
	 * @param channel
	 * @param gamePropsOdid
	 */
	private static Object buildGamePayParams(String gamePropsAmount,
			String uid, String channel, String gamePropsOdid) {
		ParamJson cp = new ParamJson();
		cp.setAppid(YTAppService.appId);
		// As in the recharge builders, the device fields are sent empty, gamePropsOdid goes into
		// sendcode and channel goes into payway.
		cp.setImei("");
		cp.setFrom("1");
		cp.setAgentgame(YTAppService.agentGame);
		cp.setDeviceinfo("");
		cp.setUserua("");
		
		cp.setAmount(gamePropsAmount);
		cp.setSendcode(gamePropsOdid);
		cp.setPayway(channel);
		cp.setUserid(uid);
		
		cp.setCode(DataSafeUtil.code+"");
		cp.setClient_id(YTAppService.clientId+"");
		// The action "gamePropsPay" separates this token from the rechargePtbPay one, whose fields
		// are otherwise the same.
		cp.setApi_token(DataSafeUtil.getApiToken("gamePropsPay", System.currentTimeMillis(), YTAppService.clientKey)); 
		cp.setParams_key(DataSafeUtil.getIdentifyKey(cp.getParamsString(), YTAppService.clientKey)); 
		return cp.buildParams();
	}

	/**
	 * 游戏充值
	 * @param ctx
	 * @param uid
	 * @param gamePropsAmount
	 * @param channel
	 * @param gamePropsOdid
	 * @param callback
	 */
	public static void sendGamePay(Context ctx, String uid, String gamePropsAmount, String channel,
			String gamePropsOdid, InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			// This dialog text differs from the "加载中..." used by the create and info requests.
			DialogUtil.showDialog(ctx, "正在支付请求...");
			String params = buildGamePayParams(gamePropsAmount,uid,channel,gamePropsOdid).toString();
			// 执行支付网络请求
			GamePayTask task = new GamePayTask(ctx, callback);
			task.executeOnExecutor(YTAppService.executor, ctx, "http://sdk.example/sdk/order/game/pay.php", params, true,
					true, true, true); 
		} else {
			// 请求结束
			DialogUtil.dismissDialogOnly();
			// 提示检查网络
			Toast.makeText(ctx, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
