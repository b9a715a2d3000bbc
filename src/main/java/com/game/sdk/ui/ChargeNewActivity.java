/*
 * Recharge screen that shows a ChargeNewView and listens on EventBus for coupon selections. When a
 * user is logged in, it queries that user's resources on creation through PayOrderSubmitter.
 * startPayment fetches coupons and hands the balance, rate and version values on to a
 * CardListInitCallback. Balance fields go through instance state so the view can be refilled after
 * recreation, and backing out reports a payment error to the static paymentListener.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.pay.CouponInfo;
import com.game.sdk.pay.PayOrderSubmitter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.view.ChargeNewView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargeNewActivity extends BaseActivity {

	public ChargeNewView chargeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 充值视图
		setFinishOnTouchOutside(false);
		chargeView = new ChargeNewView(this);

		showView(chargeView.getContentView());

		ActivityTaskManager.getInstance().putActivity("ChargeNewActivity", this);
		// Registered here and unregistered in onDestroy, so coupon events are delivered only while
		// this activity exists.
		EventBus.getDefault().register(this);
		// The query is skipped when userInfo is null or ToolsUtil.isNotNull rejects its member id.
		if(YTAppService.userInfo!=null && ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)){
			PayOrderSubmitter.queryInfo(YTAppService.userInfo.mem_id,
					YTAppService.userInfo.user_token,YTAppService.ipAddrId, this, "获取用户资源",
					new ChargeInitCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			FloatWindow.hide();
		} else {
			FloatWindow.updateVisibility();
		}
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(CouponInfo msg) {
		// Only coupon messages tagged "pay" are applied, and only once the charge view exists.
		if (msg.getToken().equals("pay") && chargeView!=null) {
			chargeView.selectCard(msg.getCard());
		}
	}

	/**
	 * Values written back to chargeView after a state restore; in this class they are only
	 * assigned in onRestoreInstanceState.
	 */
	String ptbRemain = "",gmbRemain="";
	double perRate = 0;
	double extraAmount = 0;
	double integralRebateRate=0;
	GmVersionBean gmVersion = null;
	ArrayList<CardBean> cardList;
	public final void startPayment(Context ctx, String ptbRemain, Double per,
			String gmbRemain, Double extraRate, double integralRebateRate,
			GmVersionBean gmVersion) {

		if (ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
			CouponInfo.requestCoupons(YTAppService.userInfo.mem_id,
					YTAppService.userInfo.user_token, "", ctx, "", "", "", "", new CardListInitCallback(
							this, ptbRemain, per, gmbRemain, extraRate,
							integralRebateRate, gmVersion));
		} else {
			// Without a member id no coupon request is made; the pending dialog is closed and a
			// toast is shown instead.
			DialogUtil.dismissDialogOnly();
			Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back=false;
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Log.i("", "true");
			finish();
			// Back cancels the charge: the view's charging flag is cleared and, if a listener is
			// set, it receives error code 6000 with zero money.
			ChargeNewView.ischarge=false;
			PaymentErrorMsg msg=new PaymentErrorMsg();
			msg.code=6000;
			msg.msg="";
			msg.money=0;
			if(paymentListener!=null)
				paymentListener.paymentError(msg);
			back=true;
		}else{
			back=super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Any exception while reading the bundle or refilling the view is dropped, and the
    	// superclass restore still runs afterwards.
    	try{
    		this.gmVersion=(GmVersionBean) savedInstanceState.getSerializable("gmVersionBean");//GM币版本
    		this.ptbRemain=savedInstanceState.getString("ptb_remain");//ptb余额
    		this.gmbRemain=savedInstanceState.getString("gmb_remain");//GM币余额
    		this.integralRebateRate=savedInstanceState.getDouble("integral_rebate_rate");//积分返利比例
    		this.perRate=savedInstanceState.getDouble("per");//比例
    		this.extraAmount=savedInstanceState.getDouble("");
    		 if(chargeView!=null){
    			 // cardList is not read from the bundle, so the view gets whatever list this
    			 // instance already holds.
    			 chargeView.setData(ptbRemain, perRate, gmbRemain, extraAmount,integralRebateRate,gmVersion,cardList);
    		 }
    	}catch(Exception e){}
    	
    	super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Keys here must match those read in onRestoreInstanceState, or restored values fall back
    	// to the bundle defaults (null strings, 0 doubles).
    	outState.putSerializable("gmVersionBean",gmVersion);//GM币版本
    	outState.putString("ptb_remain",ptbRemain);//ptb余额
    	outState.putString("gmb_remain",gmbRemain);//GM币余额
    	outState.putDouble("integral_rebate_rate",integralRebateRate);//积分返利比例
    	outState.putDouble("per",perRate);//比例
    	outState.putDouble("",extraAmount);
    }
   
    /**
     * Static, so it outlives individual activity instances and is read when back is pressed.
     */
    public static OnPaymentListener paymentListener;
}
