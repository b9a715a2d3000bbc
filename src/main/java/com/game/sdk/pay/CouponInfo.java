/*
 * Holds a token and a CardBean, and offers a static request that fetches the current user's
 * coupons. requestCoupons fills a ParamJson from three sources: app-wide identifiers from
 * YTAppService, the caller's user, paging and amount values, and fixed defaults. It then signs the
 * parameters with an api token and a params key and runs a CardInfoTask on the shared executor,
 * which passes the result to the InitListener. Without a network connection it only shows a toast,
 * and the callback is never called.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.NetworkImpl;

public class CouponInfo {
	public String token;
	public CardBean card;
	
	public CouponInfo(){
		
	}
	public CouponInfo(String token,CardBean card){
		this.token = token;
		this.card = card;
	}
	
	/**
	 * Builds the same signed parameter set as requestCoupons but returns the built object rather
	 * than its string form.
	 */
	private static Object buildCouponParams(String mem_id,String user_token,String ipaddrid,String page,String issend,String sendcode, String amount) {
		ParamJson pj = new ParamJson();
		pj.setAppid(YTAppService.appId);
		pj.setImei("");
		pj.setFrom("1");
		pj.setAgentgame(YTAppService.agentGame);
		pj.setDeviceinfo("");
		pj.setUserua("");
		pj.setServer("1");
		pj.setProductname("");
		pj.setProductdesc("");
		pj.setAttach("");
		pj.setAmount(amount);
		pj.setRole("1");
		pj.setUserid(mem_id);
		pj.setUser_token(user_token);
		pj.setPayway("");
		pj.setIssend(issend);
		pj.setSendcode(sendcode);
		pj.setCode(DataSafeUtil.code+"");
		pj.setClient_id(YTAppService.clientId+"");
		pj.setPage(page);
		pj.setApi_token(DataSafeUtil.getApiToken("getCouponMem", System.currentTimeMillis(), YTAppService.clientKey));
		pj.setIpaddrid(ipaddrid);
		pj.setParams_key(DataSafeUtil.getIdentifyKey(pj.getParamsString(), YTAppService.clientKey));
		return pj.buildParams();
	}
	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	/* 卡券接口：联网查询当前用户的优惠券 */
	public static void requestCoupons(String mem_id,String user_token,String ipaddrid,Context context,String page,String issend,String sendcode,String amount,InitListener callback) {
		
		if (NetworkImpl.isNetWorkConneted(context)) {
			ParamJson pj = new ParamJson();
			pj.setAppid(YTAppService.appId);
			pj.setImei("");
			pj.setFrom("1");
			pj.setAgentgame(YTAppService.agentGame);
			pj.setDeviceinfo("");
			pj.setUserua("");
			pj.setServer("1");
			pj.setProductname("");
			pj.setProductdesc("");
			pj.setAttach("");
			pj.setAmount(amount);
			pj.setRole("1");
			pj.setUserid(mem_id);
			pj.setUser_token(user_token);
			pj.setPayway("");
			pj.setIssend(issend);
			pj.setSendcode(sendcode);
			pj.setCode(DataSafeUtil.code+"");
			pj.setClient_id(YTAppService.clientId+"");
			pj.setPage(page);
			// The api token is computed from the getCouponMem tag, the current time in
			// milliseconds and the client key, so it changes with each call.
			pj.setApi_token(DataSafeUtil.getApiToken("getCouponMem", System.currentTimeMillis(), YTAppService.clientKey));
			pj.setIpaddrid(ipaddrid);
			// Computed after every other setter, so the parameter string the key is derived from
			// is taken with all fields, including the api token, already filled.
			pj.setParams_key(DataSafeUtil.getIdentifyKey(pj.getParamsString(), YTAppService.clientKey));
			
			String params = pj.buildParams().toString();
			
			CardInfoTask task = new CardInfoTask(context,
					callback);
			task.executeOnExecutor(YTAppService.taskExecutor, new Object[] { context,
					"https://sdk.vendor.example/sdk/coupon/get_coupon_mem.php", params,true,true,true,true });
		} else
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();			
	}

	public CardBean getCard() {
		return this.card;
	}
	public void setCard(CardBean card) {
		this.card = card;
	}

}
