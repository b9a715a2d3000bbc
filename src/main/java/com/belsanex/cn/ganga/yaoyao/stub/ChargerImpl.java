package com.belsanex.cn.ganga.yaoyao.stub;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;

import java.math.BigDecimal;

/**
 * pay and charge both create an order first, then open the channel payment in afterSuccess.
 */
public final class ChargerImpl extends Charger implements DoAfter {

	/**
	 * Only the latest request is kept; a second pay before the first completes sends all callbacks
	 * to the second PayInfo.
	 */
	PayInfo payInfo;
	
	String logTag = "sfwarning";

	private Context context;
	/**
	 * 发起支付
	 * 
	 * @param payInfo
	 */
	@Override
	public final void pay(Context ctx, PayInfo payInfo) {
		this.context = ctx;
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		createOrder(ctx, payInfo, this, null);
	}

	@Override
	public final void charge(Context ctx, PayInfo payInfo) {
		this.context = ctx;
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		createOrder(ctx, payInfo, this, null);
	}

	@Override
	public final void afterFailed(String error, Exception e) {
		PayInfo cmd = payInfo;
		if (cmd.payCallback != null) {
			cmd.payCallback.onFailed(error);
		}
	}

	@Override
	public final void afterSuccess(SFOrder sfOrder) {
		PayInfo cmd = payInfo;

		int defaultCount = 1;
		if (cmd.isCharge) {
			defaultCount = cmd.defaultCount;
		}

		startPayment(sfOrder);
	}

	private void startPayment(SFOrder sfOrder) {
		// Price is unitPrice in fen times defaultCount, converted to yuan; for example, 150 fen ×
		// 2 gives 3 yuan.
		BigDecimal bdUnitPrice = new BigDecimal(payInfo.unitPrice);// 单价
		BigDecimal bigDefaultCount = new BigDecimal(payInfo.defaultCount);// 默认数额
		String price = SFMoney.createFromRMBFen(bdUnitPrice).multiply(bigDefaultCount).valueOfRMBYuan().toString();

		// Both ids read "0" until setRoleData has been called.
		String serverId = RoleInfo.getInstance().getServerId();
		Log.e(logTag, "serverId: "+serverId);
		String roleId = RoleInfo.getInstance().getRoleId();
		Log.e(logTag, "roleId: "+roleId);
		
		ActivityStubImpl.sdk.showPay(context,  roleId, price, serverId, payInfo.itemName, payInfo.itemName, "" ,sfOrder.orderId,new PaymentListener(this));
	}
}
