/*
 * Drives a payment screen for an in-game purchase. It reads the order from the host activity's
 * intent and takes the coin balance, rates and cards from setData. It then lets the player apply
 * one card and platform coins to the order and submits it. The string field payMoney holds the
 * amount still to pay, and every card or coin step reads and rewrites it. cardDeduction and
 * ptbDeduction record what each step took off so it can be added back. couponJson and ptbJson hold
 * the JSON for each deduction and are merged at submit time. The constructor binds the views,
 * setData must run before inItData, and the pay button then submits the order, which either
 * settles fully in coins or opens the payment activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.pay.PayOrderSubmitter;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.ui.ChargeNewPayActivity;
import com.game.sdk.ui.ChargeNewPaySearchActivity;
import com.game.sdk.ui.PubWebActivity;
import com.game.sdk.ui.adapter.CardAdapter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no rootView or layoutInflater of its own, so these and setViewHeight and
 * setTitlebackground come from BaseView; it also serves as the click listener for the title bar,
 * pay button and card row.
 */
public class ChargeNewView extends BaseView{

	Activity activity;
	private ImageView titleRightImage,cardArrowImage;
	/**
	 * Pins US symbols so the output always uses '.' and can be parsed again with Float.parseFloat
	 * on any device locale, e.g. 0.8f * 50f formats as "40.00".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));  

	private RelativeLayout titleLeftLayout,titleRightLayout,titleBarLayout,cardClickLayout;
	private LinearLayout cardListLayout;
	private ListView listView;
	private TextView titleText,payDetailText;
	private CheckBox ptbCheckBox,noSelectCheckBox;
	CardAdapter cardAdapter;
	private Button payButton;
	private TextView rebateText,orderMoneyText,ptbMoneyText,ptbBalanceText,cardText,actualPaymentText,rebateMoneyText;
	private String ptbBalance,roleId,serverId,productName,productDesc,attachData;
	private double ptbRate,rebateRate;
	private GmVersionBean versionBean;
	private double orderMoney = 0;
	private ArrayList<CardBean> cards;
	private boolean isPortrait;
	/**
	 * Amount the selected card took off the order; unselectCard adds it back to payMoney and then
	 * zeroes it.
	 */
	private float cardDeduction;
	/**平台币抵用金额*/
	private double ptbDeduction;
	private double pendingAmount;
	private static final String REBATE_HEAD_HTML = "<span><font color=\"#FDDD9F\">返利";
	private static final String REBATE_TAIL_HTML = "积分</span><span><font color=\"#767575\">,返利积分请到示例游戏APP账号查看</span>";

	/**
	 * JSON of the applied card, {"id","amount"}, or empty when no card is in use; the pay button
	 * sends it under "coupon".
	 */
	private String couponJson = "";
	/**
	 * JSON of the applied coins, {"count","amount"}, or empty; the pay button sends it under
	 * "ptb".
	 */
	private String ptbJson = "";
	/**
	 * Remaining amount to pay as a decimal string, e.g. "30.0"; it is parsed and rewritten by each
	 * card and coin step, so the order of those steps changes the result.
	 */
	private String payMoney = "0";
	CardBean selectedCard;
	/**
	 * Static, so it is shared by all instances: set true after a coin-only payment succeeds and
	 * false on cancel or failure.
	 */
	public static boolean ischarge = false;

	/**
	 * Needs a FragmentActivity; after construction every view field and listener is bound, but no
	 * order data has been loaded yet.
	 */
	public ChargeNewView(FragmentActivity context) {
		super();
		this.activity = context;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// Both orientations inflate the same layout; isPortrait is still passed on to
		// setViewHeight.
		if (isPortrait) {
			rootView = layoutInflater.inflate(MResource.getIdByName(activity,
					"layout", "new_charge_portrait"), null);
			
		} else {
			rootView = layoutInflater.inflate(MResource.getIdByName(activity,
					"layout", "new_charge_portrait"), null);
		}
		this.setViewHeight(activity, isPortrait);
		this.setTitlebackground(activity);
		// Must run after rootView is inflated, since it looks every view up inside it.
		inItView();
		
	}

	/**
	 * Shows a 100dp menu below the title bar's right button with links to the purchase record and
	 * the purchase instructions page.
	 */
	private void showRightPopupWindow(View anchorView) {
		View contentView = activity.getLayoutInflater().inflate(
				MResource.getIdByName(activity, "layout",
						"new_charge_right_popupwindow"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				DimensionUtil.dip2px(activity, 100),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView record = (TextView) contentView.findViewById(MResource
				.getIdByName(activity, "id", "buy_record"));
		TextView buyIstrument = (TextView) contentView.findViewById(MResource
				.getIdByName(activity, "id", "buy_instruction"));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that focusable popups close on outside touches and the
		// back key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// getWidth returns the 100dp width given to the constructor, so the x offset is -90dp and
		// the popup extends left from the anchor instead of past the screen edge.
		popupWindow.showAsDropDown(anchorView, -popupWindow.getWidth()
				+ DimensionUtil.dip2px(activity, 10), 0);
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ChargeNewPaySearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				popupWindow.dismiss();

			}
		});
		buyIstrument.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PubWebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", "http://sdk.example/sdk/pay_des.html");
				intent.putExtra("title", "购买说明");
				activity.startActivity(intent);
				popupWindow.dismiss();
			}
		});

	}
	
	
	/**
	 * Wires the two checkboxes; it runs from inItView, before cardAdapter exists, so
	 * noSelectCheckBox must not be ticked before inItData.
	 */
	public void bindlistener(){
		ptbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking platform coins applies them to what is left to pay. With nothing left, it
				// first ticks noSelectCheckBox, which clears the card.
				if(isChecked){
					
					if(Float.parseFloat(payMoney)<=0f){
						noSelectCheckBox.setChecked(true);
					}
					selectPTB();
					
				}else {
					unselectPTB();
				}
				
			}
		});
		
		// Only ticking acts; unticking does nothing. isCardUse(null) reaches unselectCard, which
		// adds cardDeduction back to payMoney before the adapter's selection is cleared.
		noSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isCardUse(null);
					selectedCard = null;
					hideCardlistview();
					cardAdapter.selectedCard =null;
					cardAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	/**
	 * 计算订单的金额
	 * @param card
	 * @param orderMoney
	 */
	public void calculationOrderMoney(CardBean card,String orderMoney){
		// Empty orderMoney does nothing. A null card only shows the amount and clears couponJson;
		// payMoney and the rebate text stay as they were.
		if(ToolsUtil.isNotNull(orderMoney)){
			if(card == null){
				actualPaymentText.setText(orderMoney +"元");
				couponJson = "";
			}else {
				// Type "3" treats the card's money as a multiplier of the amount; every other type
				// subtracts it as a fixed sum.
				if(card.getType().equals("3")){
					//折扣
					float cardMoney = 0f;
					if(ToolsUtil.isNotNull(card.getMoney())){
						cardMoney = Float.parseFloat(card.getMoney());
					}
					float orderMoneyFloat = 0f;
					if(ToolsUtil.isNotNull(orderMoney)){
						orderMoneyFloat = Float.parseFloat(orderMoney);
					}
					//实际支付金额
					float orderCost = Float.parseFloat(moneyFormat.format(cardMoney * orderMoneyFloat));
					actualPaymentText.setText(orderCost +"");
					payMoney = orderCost + "";
					//已抵扣金额
					cardDeduction = Float.parseFloat(moneyFormat.format(orderMoneyFloat -orderCost));
					couponJson = getCardJson("card",card.getId(),cardDeduction+"","");
				}else {
					float cardMoney = 0;
					if(ToolsUtil.isNotNull(card.getMoney())){
						cardMoney = Float.parseFloat(card.getMoney());
					}
					float orderMoneyFloat = 0f;
					if(ToolsUtil.isNotNull(orderMoney)){
						orderMoneyFloat = Float.parseFloat(orderMoney);
					}
					// Clamped at zero: amount 30 with a card of 50 gives payMoney "0" and a
					// deduction of 30.0, so the recorded deduction never exceeds the amount.
					float actualCost = orderMoneyFloat - cardMoney;
					actualCost = Float.parseFloat(moneyFormat.format(actualCost));
					if(actualCost < 0){
						actualPaymentText.setText("0元");
						
						payMoney = "0";
						//已抵扣金额
						cardDeduction = Float.parseFloat(moneyFormat.format(orderMoneyFloat));
						
					}else {
						actualPaymentText.setText(actualCost +"元");
						payMoney = actualCost +"";
						//已抵扣金额
						cardDeduction = Float.parseFloat(moneyFormat.format(cardMoney));
					}
					
					couponJson = getCardJson("card",card.getId(),cardDeduction+"","");

				}
				
				// Updated only when a card is applied, since the rebate follows the new payMoney.
				rebateMoneyText.setText(Html.fromHtml(REBATE_HEAD_HTML+ getFanLi(payMoney) +REBATE_TAIL_HTML));
			}
		}
		
		
		
	}

	/**
	 * 检查是否有可用卡券并设置提示
	 * @param cards
	 */
	public void checkUeseCard(ArrayList<CardBean> cards){

		// Shows the usable hint as soon as one card's threshold is at or below orderMoney, the
		// full order and not payMoney. A missing threshold counts as 0, null entries are skipped,
		// and an empty list leaves the text unchanged.
		if(cards!=null){
			for (int i = 0; i < cards.size(); i++) {
				CardBean card = cards.get(i);
				if(card!=null){
					float threshold = 0;
					if(ToolsUtil.isNotNull(card.getThreshold())){
						threshold =Float.parseFloat(card.getThreshold()) ;
					}

					if (orderMoney >= threshold) {
						cardText.setText("点击使用卡券");
						return;
					}else {
						cardText.setText("无可用卡券");

					}
				}
				
			}
		}else {
			cardText.setText("无可用卡券");

		}
		
	}
	
	/**
	 * Type "card" gives {"id":cardid,"amount":amount}; any other type gives
	 * {"count":count,"amount":amount}, so the unused argument is dropped. It returns "" if
	 * building the JSON fails.
	 */
	public String getCardJson(String type,String cardid,String amount,String count){
		
		String couponJson = "";
		try {
			JSONObject couponObj = new JSONObject();
			
			if(ToolsUtil.isNotNull(type)&&type.equals("card")){
				couponObj.put("id", cardid);
				couponObj.put("amount", amount);
			}else {
				couponObj.put("count", count);
				couponObj.put("amount", amount);
			}
			couponJson = couponObj.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return couponJson;
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	/**
	 * Reads the payMoney field rather than its argument; every caller passes payMoney. For
	 * example, "12.5" at rate 10 rounds to 125 points.
	 */
	public int getFanLi(String orListMoney) {
		int mFanli = 0;
		if (ToolsUtil.isNotNull(payMoney)) {
			mFanli = (int) Math.round((Double.parseDouble(payMoney)) * rebateRate);
		} else {
			mFanli = 0;
		}
		return mFanli;
	}

	/**
	 * Loads the order from the host activity's extras; a missing "money" extra leaves orderMoney
	 * at 0, and selectPTB then skips coins.
	 */
	public void getIntent() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			orderMoney = intent.getDoubleExtra("money", 0);
			roleId = intent.getStringExtra("roleid");
			serverId = intent.getStringExtra("serverid");
			productName = intent.getStringExtra("productname");
			productDesc = intent.getStringExtra("productdesc");
			attachData = intent.getStringExtra("attach");

		}

	}


	/**
	 * 隐藏卡券列表
	 */
	public void hideCardlistview(){
		// Does nothing when the list is already hidden, so it can be called on every card change.
		if(cardListLayout.getVisibility() == View.VISIBLE){
			cardListLayout.setVisibility(View.GONE);
			cardArrowImage.setImageResource(MResource.getIdByName(activity, "drawable",
					"charge_down"));
		}
		
	}

	/**
	 * Relies on setData having run, since it reads ptbBalance, rebateRate and cards.
	 */
	public void inItData(){
		if(orderMoneyText!=null){
			orderMoneyText.setText(orderMoney+"元");
		}

		if (ToolsUtil.isNotNull(ptbBalance)
				&& !ptbBalance.equals("0")) {
			
			ptbBalanceText.setText(Html.fromHtml("<span>"+"平台币余额："
					+ "<font color=\"#FF8400\">" + ptbBalance + "</font>"
					+ "平台币" + "</span>"));
			
		}else {
			
			ptbBalanceText.setText(Html.fromHtml("<span>"+"平台币余额："
					+ "<font color=\"#FF8400\">" +0+ "</font>"
					+ "平台币" + "</span>"));
		}
		if(versionBean != null){
			rebateText.setText("通过实际支付金额获得返利 ( 1元 = " + rebateRate
					+ "积分 )");
		}
		// Starts from the full order, e.g. 30.0 becomes "30.0", before any deduction is applied.
		payMoney = orderMoney+"";
		rebateMoneyText.setText(Html.fromHtml(REBATE_HEAD_HTML+ getFanLi(payMoney) +REBATE_TAIL_HTML));
		
		actualPaymentText.setText(payMoney+"元");
		// Applies coins right away whenever the balance and rate allow it, whatever the checkbox
		// state; a card chosen later is then priced against the coin-reduced payMoney.
		selectPTB();
		
		checkUeseCard(cards);
		
		// The adapter exists only from here on; the noSelectCheckBox listener dereferences it.
		cardAdapter = new CardAdapter(activity);
		cardAdapter.setCards(cards, orderMoney+"");
		cardAdapter.setCallType("pay");
		listView.setAdapter(cardAdapter);
	}
	
	/**
	 * Resolves each view by resource name through MResource instead of generated R ids.
	 */
	public void inItView() {
		
		titleLeftLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_right"));
		
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"title_name"));
		titleText.setText("支付中心");
		
		titleRightImage = (ImageView) rootView.findViewById(MResource
				.getIdByName(activity, "id", "title_right_imgview"));
		titleRightImage.setImageResource(MResource.getIdByName(activity,
				"drawable", "order_more"));
		
		rebateText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"fanli_text"));

		orderMoneyText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"order_money"));
		
		ptbMoneyText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"ptb_money"));
		
		ptbBalanceText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"ptb_text"));
		
		cardText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"hb_text"));
		payDetailText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"pay_detial"));
		actualPaymentText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"Actual_payment_money"));
		rebateMoneyText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"fanli_money"));
		payButton = (Button) rootView.findViewById(MResource.getIdByName(
				activity, "id", "pay"));

		ptbCheckBox = (CheckBox) rootView.findViewById(MResource.getIdByName(
				activity, "id", "ptb_check"));
		
		cardClickLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "card_click_relative"));
		cardListLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
				activity, "id", "card_list"));
		cardArrowImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"hb_img"));

		rootView.findViewById(MResource.getIdByName(
				activity, "id", "car_lin"));
		
		noSelectCheckBox = (CheckBox)rootView.findViewById(MResource.getIdByName(
				activity, "id", "noselect"));
		
		listView  = (ListView)rootView.findViewById(MResource.getIdByName(
				activity, "id", "list"));
		
		// All four clicks are dispatched by view id in onClick.
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		cardClickLayout.setOnClickListener(this);
		
		// Listeners are attached only after the checkboxes have been found.
		bindlistener();
	}
	/**
	 * 
	 * <p>判断是否使用了卡券</p>
	 * <p>
	 * 	如果card不为空表示使用了卡券
	 * </p>
	 * @param card
	 * 
	 */
	public void isCardUse(CardBean card){
	
		// The list is closed first for every outcome, and a real card unticks the "no card" box.
		hideCardlistview();
		if(card != null){
			noSelectCheckBox.setChecked(false);
		}
		// With nothing left to pay, for example when coins already cover the order, the card is
		// dropped with a toast and no recalculation happens.
		if(card != null && ToolsUtil.isNotNull(payMoney) && Float.parseFloat(payMoney) <= 0){
			
			selectedCard = null;
			Toast.makeText(activity, "支付金额为0，不需要使用卡券", Toast.LENGTH_SHORT).show();
		} else if(card == null){
			
			unselectCard();
		} else {
			
			float threshold = 0;
			if(ToolsUtil.isNotNull(card.getThreshold())){
				threshold =Float.parseFloat(card.getThreshold()) ;
			}
			// The threshold is checked against the full order, not the reduced payMoney.
			if(orderMoney >= threshold){
				if(cardText!=null){
					
					if(card.getType().equals("3")){
						//折扣
						if(ToolsUtil.isNotNull(card.getMoney())){
							
							// Shows the multiplier in tenths, e.g. money "0.8" is shown as 8.0折.
							float discount = Float.parseFloat(card.getMoney())*10;
							cardText.setText(card.getName()+discount+"折");
						}
					}else {
						cardText.setText(card.getName()+card.getMoney()+"元");
					}
				}
			}else {
				Toast.makeText(activity, "卡券必须满"+card.getThreshold() +"元使用", Toast.LENGTH_SHORT).show();
				checkUeseCard(cards);
				// Nulling card makes the calculationOrderMoney call below take its no-card branch,
				// which clears couponJson.
				selectedCard = card = null;
			}
			payDetailText.setVisibility(View.VISIBLE);
			// Prices the card against the current payMoney, so selectCard must have restored any
			// earlier card's deduction first.
			calculationOrderMoney(card, payMoney);
			
		}
	}
		

	

	@Override
	public void onClick(View v) {
		
		// Cancelling reports code 6000 through the static ChargeNewActivity.paymentListener, when
		// one is set.
		if (v.getId() == titleLeftLayout.getId()) {
			
			// The screen closes before the listener is called, and ischarge is reset.
			activity.finish();
			ischarge =false;
			PaymentErrorMsg error = new PaymentErrorMsg();
			error.code = 6000;
			error.msg = "取消支付";
			error.money = 0f;
			if(ChargeNewActivity.paymentListener != null)
				ChargeNewActivity.paymentListener.paymentError(error);
			
		}else if (v.getId() == titleRightLayout.getId()) {
			
			showRightPopupWindow(titleRightLayout);
		
		} else if(v.getId() == payButton.getId()) {
			
			// Paying needs a logged-in user with a mem_id; otherwise only a toast is shown.
			if(YTAppService.userInfo != null && !StringUtils.isEmpty(YTAppService.userInfo.mem_id)){
				JSONObject userObj = null;
				// Merges the applied deductions, e.g.
				// {"coupon":{"id":"7","amount":"10.0"},"ptb":{"count":"300","amount":"30.0"}};
				// each part appears only when it is in use.
				if (ToolsUtil.isNotNull(couponJson)) {
					try {
						userObj = new JSONObject();
						userObj.put("coupon", new JSONObject(couponJson));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (ToolsUtil.isNotNull(ptbJson)) {
					try {
						if(userObj==null){
							userObj = new JSONObject();
						}
						userObj.put("ptb", new JSONObject(ptbJson));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// With no deductions an empty string is sent in place of the JSON.
				if(userObj == null){
					submitOrdercharge(activity, YTAppService.userInfo.mem_id,
							YTAppService.userInfo.user_token, orderMoney+"", payMoney, "", serverId, productName,
							productDesc,attachData,roleId);
				}else {
					submitOrdercharge(activity,
							YTAppService.userInfo.mem_id,YTAppService.userInfo.user_token, orderMoney+"", payMoney,
							userObj.toString(), serverId, productName, productDesc,attachData,roleId);
				}
				
			}else {
				Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v.getId() == cardClickLayout.getId()){
    		
    		// Toggles the card list and flips the arrow icon; with no cards it only shows a toast.
    		if(cards != null && cards.size() > 0){

    			if(cardListLayout.getVisibility() == View.VISIBLE){
    				cardListLayout.setVisibility(View.GONE);
    				cardArrowImage.setImageResource(MResource.getIdByName(activity, "drawable",
    						"charge_down"));
    			}else {
    				cardListLayout.setVisibility(View.VISIBLE);
    				cardArrowImage.setImageResource(MResource.getIdByName(activity, "drawable",
    						"charge_up"));
    			}
    		}else {
    			Toast.makeText(activity, "暂无卡券", Toast.LENGTH_SHORT).show();
    		}
			
		}

	}
	
	/**
	 * 
	 * <p>选中卡券</p>
	 * 
	 * @param card
	 */
	public void selectCard(CardBean card){
		
		// Adds back the previous card's deduction first, so the new card is priced against the
		// amount without it.
		unselectCard();
		
		selectedCard = card;
		
		isCardUse(selectedCard);
	}
	
	/**
	 * Runs only with a positive rate, a positive order and a nonzero balance; otherwise payMoney
	 * stays as it is.
	 */
	public void selectPTB(){
		if (ToolsUtil.isNotNull(ptbBalance)
				&& !ptbBalance.equals("0") && ptbRate > 0 && orderMoney > 0) {
			
			// The coin deduction is computed from the current payMoney, after any card already applied.
			double orderMoneys = Double.parseDouble(payMoney);
			// ptbRate is coins per unit of money, so the coins needed are payMoney times the rate,
			// rounded up to a whole coin.
			double orderMoneyptb = ptbRate * orderMoneys;
			// 所需平台币向上取整
			int orderPtb = (int) Math.floor(orderMoneyptb);
			// Example: 30.05 at rate 10 is 300.5 coins, which becomes 301.
			if ((orderMoneyptb - orderPtb) > 0) {
				orderPtb = orderPtb + 1;
			}
			int needPtb = orderPtb;
			// Integer.parseInt throws NumberFormatException if ptbBalance is not a whole number.
			// If the balance covers what is left, all of it is deducted and payMoney becomes 0.
			if (Integer.parseInt(ptbBalance) >= orderPtb) {
				ptbDeduction = orderMoneys;
			} else {
				// Integer divided by double gives double division: a balance of 200 at rate 10 is
				// worth 20.0, formatted by ToolsUtil.calculateProfit, and all 200 coins are used.
				double ptbMoney = (Integer.parseInt(ptbBalance) / ptbRate);
				if (ToolsUtil.isNotNull(ToolsUtil.calculateProfit(ptbMoney)))
					ptbDeduction = Double.parseDouble(ToolsUtil.calculateProfit(ptbMoney));
				needPtb = Integer.parseInt(ptbBalance);
			}
			ptbMoneyText.setText("-"+ptbDeduction + "元");
			// Shows the balance left after this deduction, e.g. 500 - 301 = 199.
			ptbBalanceText.setText(Html.fromHtml("<span>"+"平台币余额："
					+ "<font color=\"#FF8400\">" + (Integer.parseInt(ptbBalance) - needPtb) + "</font>"
					+ "平台币" + "</span>"));
			
			//抵扣平台币，修改数据		
			ptbJson = getCardJson("ptb", "", ptbDeduction+"", needPtb+"");
			
			// The remainder also goes through calculateProfit, e.g. 30.0 - 20.0 leaves 10.0 to
			// pay.
			double remaining = Double
					.parseDouble(ToolsUtil.calculateProfit((orderMoneys - ptbDeduction)));
			payMoney = remaining + "";
			actualPaymentText.setText(remaining + "元");
			rebateMoneyText.setText(Html
					.fromHtml(REBATE_HEAD_HTML + getFanLi(payMoney) +REBATE_TAIL_HTML));
		}
	}
	
	/**
	 * Stores the rates, balance and cards and then reads the order from the intent; it must run
	 * before inItData.
	 */
	public void setData(String ptbBalance,double ptbRate,String userPhone,double userMoney,double rebateRate,GmVersionBean versionBean,ArrayList<CardBean>cards){
		this.ptbBalance = ptbBalance;
		this.ptbRate = ptbRate;
		this.rebateRate = rebateRate;
		this.versionBean = versionBean;
		this.cards = cards;
		getIntent();
	}
	
	/**
	 * money is the full order and needpay the remainder after deductions; couponjson is the merged
	 * deduction JSON.
	 */
	public void submitOrdercharge(final Activity activity,
			String memid, String token, String money, final String needpay,
			final String couponjson, String serverId, final String productName,
			final String productDesc,String attachData,String roleid) {

		if (ToolsUtil.isNotNull(memid)) {
			
			// The order is always submitted first; the next step starts only from its success
			// callback.
			PayOrderSubmitter.submitOrder(activity, memid, token, money + "",
					serverId, productName, productDesc, attachData, roleid,
					new InitListener() {
						
						@Override
						public void onInitSuccess(ResultCode result) {
							String data = result.data;
							if (ToolsUtil.isNotNull(data)) {
								try {
									
									JSONObject jobj = new JSONObject(data);
									// Throws when key "b" is missing, and the catch below then
									// stops the flow with no further step.
									jobj.getString("b");
									// Nothing left to pay settles the order in coins through
									// submitPayCharge with type "ptb"; otherwise the payment
									// activity opens with the remainder and the deduction JSON.
									if (Double.parseDouble(needpay) <= 0) {
										submitPayCharge(activity,
												YTAppService.userInfo.mem_id, needpay, "ptb", couponjson);//sendcode
									} else {
										
										Intent intent = new Intent(activity,
												ChargeNewPayActivity.class);
										intent.putExtra("calculation", needpay);//payMoney
										intent.putExtra("sendcode", couponjson);
										intent.putExtra("productname", productName);
										intent.putExtra("productdesc", productDesc);
										activity.startActivity(intent);
										
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						
						@Override
						public void onInitFail(ResultCode resultCode) {
							
							
						}
					});

		} else {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Completes a coin-only purchase and reports the result through the static
	 * ChargeNewActivity.paymentListener.
	 */
	public void submitPayCharge(final Activity activity, String memid,
			String price, String paytype, String sendcode) {

		if (ToolsUtil.isNotNull(memid)) {
			PayOrderSubmitter.submitPay(activity, memid,
					price + "", paytype, sendcode, new InitListener() {

						@Override
						public void onInitSuccess(ResultCode result) {
							String data = result.data;
							String msg = result.msg;
							if (ToolsUtil.isNotNull(data)) {
								try {
									JSONObject jobj = new JSONObject(data);
									// Key "a" must be present; if it is missing, the catch only
									// dismisses the dialog and success is not reported.
									jobj.getString("a");
									// Refreshes the user's info so the new coin balance is shown
									// elsewhere.
									LoginView.getsdkUserInfo(ChargeNewView.this.activity,"update");
									ischarge =true;
									PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
									callbackInfo.money = 0f;
									callbackInfo.msg = msg;
									ChargeNewActivity.paymentListener.paymentSuccess(callbackInfo);
									activity.finish();
									// Finishes the screen and drops ChargeNewActivity from the
									// task manager's list.
									ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
									DialogUtil.dismissDialogOnly();
								} catch (JSONException e) {
									e.printStackTrace();
									DialogUtil.dismissDialogOnly();
								}
							} else {
								
								DialogUtil.dismissDialogOnly();
							}
							// Runs after every success path, so the dialog is dismissed even when
							// the result carries no data.
							DialogUtil.dismissDialogOnly();

						}

						@Override
						public void onInitFail(ResultCode resultCode) {
							
								// On failure the dialog closes, ischarge is reset, and the error
								// is reported with money 0.
								DialogUtil.dismissDialogOnly();
								ischarge = false;
								PaymentErrorMsg errorMsg = new PaymentErrorMsg();
								errorMsg.msg = "平台币购买道具不成功，请重试！";
								errorMsg.money = 0f;
								ChargeNewActivity.paymentListener.paymentError(errorMsg);
						
							
						}
					});
		} else {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Removes the card's effect: payMoney gets cardDeduction added back, e.g. "40.0" + 10.0
	 * becomes "50.0".
	 */
	public void unselectCard(){
		if(payDetailText !=null){
			payDetailText.setVisibility(View.GONE);
		}
		// Refreshes the card hint, since no card is in use any more.
		checkUeseCard(cards);
		couponJson = "";
		selectedCard = null;
		
		if (ToolsUtil.isNotNull(payMoney)) {
			float paid = Float.parseFloat(payMoney);
			float restored = paid + cardDeduction;
			payMoney = restored + "";
		}
		
		// Zeroed so that a second call does not add the same deduction again.
		cardDeduction = 0f;
		
		actualPaymentText.setText(payMoney + "元");
		rebateMoneyText.setText(Html
				.fromHtml(REBATE_HEAD_HTML+ getFanLi((payMoney))+REBATE_TAIL_HTML));
		payDetailText.setVisibility(View.GONE);
	}
	
	
	/**
	 * Restores the full balance text and clears ptbJson.
	 */
	public void unselectPTB(){
		ptbMoneyText.setText("");
		ptbJson = "";
		ptbBalanceText.setText(Html.fromHtml("<span>"+"平台币余额："
				+ "<font color=\"#FF8400\">" + ptbBalance + "</font>"
				+ "平台币" + "</span>"));
		// With a card selected, payMoney is recomputed from the full order and the card, not by
		// adding ptbDeduction back.
		if (selectedCard != null && ToolsUtil.isNotNull(payMoney)) {
			
			if (selectedCard.getType().equals("3")) {
				if (ToolsUtil.isNotNull(selectedCard.getMoney())) {
					float cardMoney = Float.parseFloat(selectedCard.getMoney());
					// Example: order 50 with multiplier 0.8 gives "40.0" to pay and a deduction of
					// 10.0.
					float orderCost = Float.parseFloat(moneyFormat
							.format(orderMoney * cardMoney));
					payMoney = orderCost + "";
					//已抵扣金额
					cardDeduction = Float.parseFloat(moneyFormat.format(orderMoney -orderCost));
					couponJson = getCardJson("card",selectedCard.getId(),cardDeduction+"","");
				}
			} else {
				float cardMoney = Float.parseFloat(selectedCard.getMoney());
				float actualCost = (float) (orderMoney - cardMoney);
				if (actualCost >= 0) {
					payMoney = moneyFormat.format(actualCost);
				} else {
					payMoney = 0 + "";
				}
				//已抵扣金额
				cardDeduction = Math.min(cardMoney, (float) orderMoney);
				couponJson = getCardJson("card",selectedCard.getId(),cardDeduction+"","");
			}
		} else {
			if (ToolsUtil.isNotNull(payMoney)) {
				// Without a card the coin deduction is simply added back, e.g. "0.0" + 30.05
				// becomes "30.05".
				double paid = Double.parseDouble(payMoney);
				double restored = paid + ptbDeduction;
				payMoney = restored + "";
			}
		}
		actualPaymentText.setText(payMoney + "元");
		// Zeroed after use so that a later restore does not count it twice.
		ptbDeduction = 0;
		rebateMoneyText.setText(Html
				.fromHtml(REBATE_HEAD_HTML+ getFanLi((payMoney))+REBATE_TAIL_HTML));
	}
	
}
