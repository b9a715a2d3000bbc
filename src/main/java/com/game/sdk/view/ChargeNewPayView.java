/*
 * Builds the payment-method screen for a top-up: the constructor inflates the layout, wires the
 * views and reads the amount and send code from the hosting activity's intent. Tapping either
 * method icon switches paymentMethod and the highlighted icons, and the pay button turns that
 * field into a pay-type code for submitPayCharge. submitPayCharge asks PayOrderSubmitter for an
 * order, then reads the trade number and token from its JSON reply. With these it starts either
 * Alipay's PayTask on a pool thread or the WeChat H5 plugin. The Alipay result comes back through
 * handler, which reports to ChargeNewActivity.paymentListener and closes the payment activities.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.YTAppService;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.pay.PayOrderSubmitter;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: ChargeNewPayView
 * @Description: 充值支付方式界面
 */
@SuppressWarnings({ "unused", "deprecation" })
public class ChargeNewPayView extends BaseView{
	
	// Hosting activity: it supplies the intent extras and resources, and it is finished when the
	// user leaves or an Alipay result arrives.
	Activity activity;
	private RelativeLayout titleLayout, titleLeftLayout, titleRightLayout;
	private TextView titleText;
	private TextView payMoneyText;
	private ImageView  alipaySelectMark, alipayIcon, weixinSelectMark, weixinIcon;
	private Button payButton;
	// Set from the current orientation and passed to setViewHeight; the same portrait layout is
	// inflated either way.
	private boolean isPortrait;
	// Amount to pay, parsed from the "calculation" extra. It is sent as the order money and copied
	// into every callback object.
	public double calculation;
	private String sendCode,productName,productDesc;
	// Holds either "Alipay" or "weixin"; it starts as Alipay to match the select mark that
	// inItView makes visible.
	private String paymentMethod = "Alipay";
	// Message.what tag shared by startAlipay's worker and handler.
	private static final int payResultCode = 1000;
	
	public ChargeNewPayView(Activity context) {
		this.activity = context;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int windowRotation = activity.getResources().getConfiguration().orientation;
		if (windowRotation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			isPortrait = true;
		} else {
			isPortrait = false;
		}
		rootView = layoutInflater.inflate(MResource.getIdByName(
				activity, "layout", "new_pay_portrait"),null);
		setViewHeight(context, isPortrait);
		setTitlebackground(context);
		// inItView must run before inItData, because inItData writes into payMoneyText, which
		// inItView looks up; inItTitle in turn sets the title layouts before listeners are
		// attached to them.
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	public void inItData() {
		String calStr = activity.getIntent().getStringExtra("calculation");
		// When ToolsUtil.isNotNull rejects the extra, the amount falls back to 0; a present extra
		// must parse as a double.
		if(ToolsUtil.isNotNull(calStr)){
			calculation = Double.parseDouble(calStr);
		}else{
			calculation = 0;
		}
		
		sendCode = activity.getIntent().getStringExtra("sendcode");
		activity.getIntent().getStringExtra("productname");
		activity.getIntent().getStringExtra("productdesc");
		// Only a positive amount is shown, e.g. 12.5 becomes "12.5元"; otherwise a toast is shown.
		if(calculation > 0){
			payMoneyText.setText(calculation+"元");
		}else{
			Toast.makeText(activity, "支付金额必须大于0", Toast.LENGTH_SHORT).show();
		}
	}

	public void inItView() {
		inItTitle();
		alipaySelectMark = (ImageView) rootView.findViewById(MResource.getIdByName(activity,"id","alipy_select"));
		BitmapUtil.setViewDrawable(activity, alipaySelectMark, MResource.getIdByName(activity, "drawable", "new_select_ico"));
		alipaySelectMark.setVisibility(View.VISIBLE);
		
		weixinSelectMark = (ImageView) rootView.findViewById(MResource.getIdByName(activity,"id","weixin_select"));
		BitmapUtil.setViewDrawable(activity, weixinSelectMark, MResource.getIdByName(activity, "drawable", "new_select_ico"));
		
		alipayIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity,"id","Alipay"));
		BitmapUtil.setViewDrawable(activity, alipayIcon, MResource.getIdByName(activity,"drawable","new_aplay_select"));
		
		weixinIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity,"id","weixin"));
		BitmapUtil.setViewDrawable(activity, weixinIcon, MResource.getIdByName(activity,"drawable","new_weixin_noselect"));

		payMoneyText = (TextView) rootView.findViewById(MResource.getIdByName(activity,"id","pay_money"));
		payButton = (Button) rootView.findViewById(MResource.getIdByName(activity,"id","pay_button"));
		// The view itself is the listener for all five controls, and onClick tells them apart by
		// view id.
		titleLeftLayout.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		
	}
	
	public void inItTitle() {
		titleLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id","title_relat"));
		// An alpha of 250 out of 255 keeps the title background nearly opaque.
		titleLayout.getBackground().setAlpha(250);
		titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id","title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id","title_right"));
		
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id","title_name"));
		titleText.setText("支付方式");
	}

	@Override
	public void onClick(View v) {
		// Both title corners only finish the activity; no payment listener is called on this path.
		if (v.getId() == titleLeftLayout.getId()) {
			activity.finish();
		} else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();
		} else if (v.getId() == alipayIcon.getId()) {
			// Tapping the method already chosen does nothing, so the icons are redrawn only on a
			// real change.
			if (!paymentMethod.equals("Alipay")) {
				paymentMethod = "Alipay";
				selectPaymentmethod(paymentMethod);
			}
		} else if (v.getId() == weixinIcon.getId()) {
			if (!paymentMethod.equals("weixin")) {
				paymentMethod = "weixin";
				selectPaymentmethod(paymentMethod);
			}
		} else if (v.getId() == payButton.getId()) {
			// Pay type sent to submitPay is "3" for Alipay and "8" for WeChat. submitPayCharge's
			// callback checks for "3", so these codes must stay in step.
			String paysdk = "3";
			if (paymentMethod.equals("weixin")) {  // 微信支付
				paysdk = "8";
			}
			// The amount goes out as the double's string form, e.g. 10.0 becomes "10.0";
			// YTAppService.userInfo must already be set.
			submitPayCharge(activity,YTAppService.userInfo.mem_id,calculation+"",paysdk,sendCode);
		}
	}
	
	// Swaps which select mark is visible and which icon uses its selected drawable; any other
	// string leaves the views as they are.
	public void selectPaymentmethod(String method) {
		if (method.equals("Alipay")) {
			alipaySelectMark.setVisibility(View.VISIBLE);
			BitmapUtil.setViewDrawable(activity,alipayIcon, MResource.getIdByName(activity, "drawable","new_aplay_select"));
			weixinSelectMark.setVisibility(View.GONE);
			BitmapUtil.setViewDrawable(activity,weixinIcon,MResource.getIdByName(activity, "drawable","new_weixin_noselect"));
		} else if (method.equals("weixin")) {
			alipaySelectMark.setVisibility(View.GONE);
			BitmapUtil.setViewDrawable(activity, alipayIcon,MResource.getIdByName(activity, "drawable","new_aplay_noselect"));
			
			weixinSelectMark.setVisibility(View.VISIBLE);
			BitmapUtil.setViewDrawable(activity,weixinIcon,MResource.getIdByName(activity, "drawable","new_weixin_select"));
		} 
	}
	
	// Bound to the looper of the thread that builds this view, so the Alipay result posted from
	// the pool thread is handled there, where views and listeners are touched.
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case ChargeNewPayView.payResultCode:
				String resultstr = (String) msg.obj;
				if(resultstr!=null){
					// 结果格式: resultStatus={...};memo={...};...
					String[] resultStrs = resultstr.split(";");
					// For "resultStatus={9000};memo={ok};result={...}" the first piece yields
					// "9000" and the second "ok"; the text between the first '{' and the last '}'
					// must be an integer.
					String resultStatus=resultStrs[0].substring(resultStrs[0].indexOf("{")+1,resultStrs[0].lastIndexOf("}"));
					int code  = Integer.parseInt(resultStatus);
					String msgerr = resultStrs[1].substring(resultStrs[1].indexOf("{")+1,resultStrs[1].lastIndexOf("}"));
					// User info is refreshed with "update" before the outcome is reported,
					// whatever that outcome is.
					LoginView.getsdkUserInfo(activity, "update");
					// Only status 9000 counts as success, and ChargeNewView.ischarge records the
					// outcome in a static flag.
					if(code == 9000){
						ChargeNewView.ischarge =true;
						//支付成功
						PaymentCallbackInfo info = new PaymentCallbackInfo();
						info.money = calculation;
						info.msg = "支付成功";
						ChargeNewActivity.paymentListener.paymentSuccess(info);
					}else{
						//支付失败
						ChargeNewView.ischarge =false;
						PaymentErrorMsg errmsg = new PaymentErrorMsg();
						errmsg.code = code;
						errmsg.msg = msgerr;
						errmsg.money = calculation;
						ChargeNewActivity.paymentListener.paymentError(errmsg);
					}
				}else{
					// A null result is reported as an error with a fixed code and message, so the
					// listener hears back in this case too.
					ChargeNewView.ischarge =false;
					PaymentErrorMsg errmsg = new PaymentErrorMsg();
					errmsg.code = 88888888;
					errmsg.msg = "无法判别充值是否成功！具体请查看后台数据";
					errmsg.money = calculation;
					ChargeNewActivity.paymentListener.paymentError(errmsg);
				}
				// Finishes this screen, then removes the entries named "ChargeNewPayActivity" and
				// "ChargeNewActivity" from ActivityTaskManager.
				activity.finish();
				ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
				ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
				Logger.msg("result:"+resultstr);
				break;
			}
		};

	};
	
	/**
	 * 开始支付宝支付
	 * @param orderInfo
	 */
	public void startAlipay(final String orderInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a ThreadPoolManager worker
		// and hands its result string to handler instead of touching views.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// 调用支付接口
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = payResultCode;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
	}
	
	
	// Static, so it uses none of the view's fields: it builds a RequestMsg from the trade number,
	// token and amount and starts PayPlugin's H5 flow. Nothing in this class reports a WeChat
	// result to paymentListener.
	private static void startWeixinPay(Activity activity, String out_trade_no,double total_fee, String token_id) {
		if (!Util.isWeixinAvilible(activity)) {
			Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
		} else {
			final RequestMsg msg = new RequestMsg();
			msg.setMoney(total_fee);
			msg.setTokenId(token_id);
			msg.setOutTradeNo(out_trade_no);
			msg.setTradeType(MainApplication.PAY_WX_WAP);
			PayPlugin.unifiedH5Pay(activity, msg);
		}
	}
	
	public void submitPayCharge(final Activity activity,String mem_id,final String money,final String payType,String sendCode) {
		// When ToolsUtil.isNotNull rejects mem_id, a toast is shown and no order is submitted.
		if(!ToolsUtil.isNotNull(mem_id)){
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
			return;
		}
		PayOrderSubmitter.submitPay(activity,mem_id,money+"",payType,sendCode,new InitListener() {
			
			@Override
			public void onInitSuccess(ResultCode resultCode) {
				// The reply's data is JSON whose "a" field is taken as the trade number and "b" as
				// the pay token; a missing key leaves an empty string.
				String data = resultCode.data;
				if (ToolsUtil.isNotNull(data)) {
					try {
						JSONObject datajson = new JSONObject(data);
						String out_trade_no = "";
						if(datajson.has("a")){
							out_trade_no = datajson.getString("a");
						}
						String token = "";
						if(datajson.has("b")){
							token= datajson.getString("b");
						}
						Logger.msg("SDK的==="+token.length());
						
						// Matches the "3" that onClick sends for Alipay; any other code takes the
						// WeChat branch, which parses money again as the amount.
						if (payType.equals("3")) { // 支付宝支付
							startAlipay(token);
						}else{ //微信支付
							double total_fee = Double.parseDouble(money);
							startWeixinPay(activity, out_trade_no, total_fee, token);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// The progress dialog is dismissed on every outcome, including a JSON
						// error, which is only printed.
						DialogUtil.dismissDialogOnly();
					}
				}else{
					DialogUtil.dismissDialogOnly();
				}
				DialogUtil.dismissDialogOnly();
			}

			@Override
			public void onInitFail(ResultCode resultCode) {
				// On failure only the dialog is closed; the payment listener is not called.
				DialogUtil.dismissDialogOnly();
			}
		});
	}

}
