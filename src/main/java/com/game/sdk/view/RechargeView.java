/*
 * Builds and drives the recharge screen: the user picks a fixed amount from a grid or types one,
 * optionally applies a coupon, chooses between two payment methods, and submits an order. The
 * constructor inflates the layout and wires listeners; the text watcher and grid listener write
 * selectedMoney and moneyMode back into this view and call isCardUse. Amount changes, coupon
 * selection and new rates all funnel into isCardUse, which checks the coupon threshold and calls
 * calculationOrderMoney to set payMoney and cardJson and refresh the texts. onClick sends these to
 * PayHelper, and the static callback turns a result string into a status.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.pay.PayHelper;
import com.game.sdk.ui.CardActivity;
import com.game.sdk.ui.RechargeCallBackActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToolsUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeView extends BaseView {
  private RelativeLayout titleLayout;
  private RelativeLayout titleLeftLayout;
  private RelativeLayout titleRightLayout;
  private TextView titleNameText;
  private TextView coinText;
  private ImageView alipayIcon;
  private ImageView weixinIcon;
  private Button rechargeButton;
  /**
   * Holds "Alipay" or "weixin". On submit, onClick maps these to paytype "3" or "8".
   */
  private String paymentMethod = "Alipay";
  private ScrollByGridView moneyGridView;
  RechargeView$GridAdapter gridAdapter;// 填充数据的adapter
  String[] moneyOptions;// 固定充值金额选择项
  RelativeLayout otherMoneyLayout;
  EditText moneyEdit;
  int moneyMode = 2;// 1自己输入的金额，2固定金额
  /**
   * The default of 30 matches grid index 0, which the adapter highlights at start.
   */
  String selectedMoney = "30";// 选择的充值金额
  private ImageView alipaySelectIcon;
  private ImageView weixinSelectIcon;
  private CardBean selectedCard;
  /**
   * Static, so the label is shared by all instances; each constructor call re-points it in
   * inItView.
   */
  private static TextView cardNameText;
  private static TextView cardMoneyText;
  private ArrayList<CardBean> cardList;
  private LinearLayout otherCardLayout;// 其他优惠卷
  private double rebateRate = 0;// 返利比率
  private double coinRate = 0;// 平台币比率
  private String cardJson = "";// 选择优惠卷后提交的json数据
  private String payMoney = "";// 充值提交金额
  /**
   * Static so that the static callback can start activities. Each new RechargeView overwrites it
   * with its own activity.
   */
  private static Activity callbackActivity;
  private boolean portrait;// 是否是竖屏，true竖屏，false横屏
  Activity activity;

  /**
   * Order matters: inItView must bind the views first, because inItData reaches isCardUse, which
   * writes into coinText, actualPayText and rebateText. The portrait flag is read before
   * setViewHeight uses it.
   */
  public RechargeView(Activity activity) {
    this.activity = activity;
    callbackActivity=activity;
    layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    // The landscape layout is inflated in both orientations; portrait only feeds setViewHeight.
    rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "new_recharge_landscape"), null);
    inItView();
    inItData();
    setViewHeight(this.activity, portrait);
    setTitlebackground(this.activity);
  }

  /**
   * Fills the grid and prices the default amount. coinRate and rebateRate are still 0 at this
   * point, so coin and rebate show 0 until setData supplies rates.
   */
  public void inItData() {
    initGridView();
    isCardUse(selectedMoney);
  }

  public void inItView() {
    titleLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_relat"));
    // An alpha of 250 out of 255 leaves the title bar background almost opaque.
    titleLayout.getBackground().setAlpha(250);
    titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_left_linear"));
    titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
    titleNameText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));
    titleNameText.setText(MResource.getIdByName(activity, "string", "user_recharge"));
    coinText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "recharge_yuwan"));
    actualPayText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "recharge_shijimoney"));
    alipaySelectIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "alipy_select"));
    BitmapUtil.setViewDrawable(activity, alipaySelectIcon,
        MResource.getIdByName(activity, "drawable", "new_select_ico"));
    // Alipay starts selected, matching the initial paymentMethod.
    alipaySelectIcon.setVisibility(View.VISIBLE);
    weixinSelectIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "weixin_select"));
    BitmapUtil.setViewDrawable(activity, weixinSelectIcon,
        MResource.getIdByName(activity, "drawable", "new_select_ico"));
    alipayIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "Alipay"));
    BitmapUtil.setViewDrawable(activity, alipayIcon,
        MResource.getIdByName(activity, "drawable", "new_aplay_select"));
    weixinIcon = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "weixin"));
    BitmapUtil.setViewDrawable(activity, weixinIcon,
        MResource.getIdByName(activity, "drawable", "new_weixin_noselect"));
    moneyGridView = (ScrollByGridView) rootView.findViewById(MResource.getIdByName(activity, "id", "money_gridview"));
    rechargeButton = (Button) rootView.findViewById(MResource.getIdByName(activity, "id", "recharge_button"));
    otherMoneyLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "orther_money"));
    moneyEdit = (EditText) rootView.findViewById(MResource.getIdByName(activity, "id", "money_edit"));
    cardNameText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "card_name"));
    rootView.findViewById(MResource.getIdByName(activity, "id", "card_money"));
    otherCardLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "orther_card"));
    rebateText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "recharge_fanlijifen"));

    moneyEdit.addTextChangedListener(new RechargeView$1(this));// 要监听的输入框，绑定watcher

    // The grid listener, like the watcher above, holds this view and writes its package-private
    // fields directly.
    moneyGridView.setOnItemClickListener(new RechargeView$2(this));

    // The remaining taps all go to onClick, which tells them apart by view id.
    titleLeftLayout.setOnClickListener(this);
    alipayIcon.setOnClickListener(this);
    weixinIcon.setOnClickListener(this);
    rechargeButton.setOnClickListener(this);
    titleRightLayout.setOnClickListener(this);
    otherCardLayout.setOnClickListener(this);
  }

  /**
   * 填充数据
   */
  public void initGridView() {
    // The last entry must stay the custom-amount label. The adapter and the click listener treat
    // index length-1 as custom and parse every other entry as an integer.
    moneyOptions = new String[] {"30", "50", "100", "200", "300", "500", "1000", "其他"};
    gridAdapter = new RechargeView$GridAdapter(this, activity, moneyOptions);
    moneyGridView.setAdapter(gridAdapter);

  }

  /**
   * 选择卡卷后处理卡卷
   */
  public void selectCard(CardBean card) {
    // Re-running isCardUse with the current amount checks the new coupon's threshold and may drop
    // it again.
    selectedCard = card;
    isCardUse(selectedMoney);
  }

  /**
   * Checks the selected coupon against the amount and updates the coupon label, then recomputes
   * prices and the coin text. A coupon below its threshold is dropped with a toast: threshold "50"
   * with amount "30" clears selectedCard, so the full 30 is priced. selMoney must parse as an
   * integer, since the coin line uses Integer.parseInt.
   */
  public void isCardUse(String selMoney) {// 不为null说明选择了卡劵，null说明要不使用卡卷
    if (selectedCard != null) {
      int settlemoney = (ToolsUtil.isNotNull(selMoney)) ? Integer.parseInt(selMoney) : 0;
      float threshold = (ToolsUtil.isNotNull(selectedCard.getThreshold())) ? Float.parseFloat(selectedCard.getThreshold()) : 0;
      if (settlemoney >= threshold) {// 达到要求的金额就显示卡券，否则提示并设置为null
        if (cardNameText != null) {
          cardNameText.setText(selectedCard.getDesc());
        }
        if (cardNameText != null) {
          // Type "3" is a discount coupon whose money field holds a rate. Multiplying by 10 gives
          // the label, so 0.8 shows as 8.0 followed by 折.
          if (selectedCard.getType().equals("3")) {//折扣券
            if (ToolsUtil.isNotNull(selectedCard.getMoney())) {
              float zhekou = Float.parseFloat(selectedCard.getMoney()) * 10;
              cardNameText.setText(selectedCard.getName()+zhekou + "折");
            }
          } else {
            cardNameText.setText(selectedCard.getName() + selectedCard.getMoney() + "元");
          }
        }
      } else {
        Toast.makeText(activity, "卡券必须满" + selectedCard.getThreshold() + "元使用", Toast.LENGTH_SHORT).show();
        selectedCard = null;
        if (cardNameText != null) {
          cardNameText.setText("不使用卡券");
        }
      }
    } else {
      // With a non-empty selMoney, calculationOrderMoney sets these two fields again.
      payMoney = selMoney + "";
      cardJson = "";
      if (cardList != null && cardList.size() > 0) {
        // The prompt changes only when coupons are available.
        cardNameText.setText("点击使用卡券");
      }
    }
    // Runs after the threshold check, so a coupon dropped above is priced as none.
    calculationOrderMoney(selectedCard, selMoney);// 重新计算金额
    // Coins come from the selected amount, not the discounted payMoney. For example, 100 at rate
    // 10 gives 1000, and the int cast truncates any fraction.
    int coin = (int) (Integer.parseInt(selMoney) * coinRate);// 充值的平台币
    coinText.setText(Html.fromHtml("<span>充值可得：</span><font color='#f57d27'>" + coin + "</font>平台币(￥1=" + coinRate + "平台币)</span>"));

  }

  private TextView actualPayText;// 实际支付文本
  private TextView rebateText;// 获得返利文本

  /**
   * 计算金额
   */
  public void calculationOrderMoney(CardBean cardBean, String moneyStr) {
    if (ToolsUtil.isNotNull(moneyStr)) {
      if (cardBean==null) {
        payMoney = moneyStr + "";
        cardJson = "";
        actualPayText.setText(Html.fromHtml("<span>实际支付：</span><font color='#f57d27'>" + moneyStr + "</font>元</span>"));
        showRebate(payMoney);
      } else {
        // Locale.US keeps the decimal point a dot, so the rounded text parses back with
        // Float.parseFloat whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 设置保留位数
        if (cardBean.getType().equals("3")) {//计算折扣券的价格
          float discountrate=ToolsUtil.isNotNull(cardBean.getMoney())?Float.parseFloat(cardBean.getMoney()):0;
          float money=ToolsUtil.isNotNull(moneyStr)?Float.parseFloat(moneyStr):0;
          // A discount of 100 at rate 0.85 pays 85.0, and the coupon amount sent is 100 - 85 =
          // 15.0.
          float actualpay = Float.parseFloat(df.format((money * discountrate)));
          actualPayText.setText(Html.fromHtml("<span>实际支付：</span><font color='#f57d27'>" + actualpay + "</font>元</span>"));
          payMoney =actualpay+ "";
          showRebate(payMoney);
          float paymoney = Float.parseFloat(df.format(money - actualpay));
          cardJson = getCardJson(cardBean.getId(), paymoney + "");
          
        } else {
          float card_money = ToolsUtil.isNotNull(cardBean.getMoney()) ? Float.parseFloat(cardBean.getMoney()) : 0;
          float origin_money = ToolsUtil.isNotNull(moneyStr) ? Float.parseFloat(moneyStr) : 0;// 差价支付中用于计算原价
          // A voucher larger than the amount clamps the charge: 20 with a 25 card gives -5.0,
          // which is shown and submitted as 0.
          float actualpay = Float.parseFloat(df.format(origin_money - card_money));
          if (actualpay < 0) {
            actualPayText.setText(Html.fromHtml("<span>实际支付：</span><font color='#f57d27'>" + "0" + "</font>元</span>"));
            payMoney = "0";
          } else {
            actualPayText.setText(Html.fromHtml("<span>实际支付：</span><font color='#f57d27'>" + actualpay + "</font>元</span>"));
            payMoney = actualpay + "";
          }
          showRebate(payMoney);
          // Uses payMoney after the clamp to 0: 100 with a 20 card sends 20.0, and 30 with a 50
          // card sends 30.0.
          float paymoney = Float.parseFloat(df.format(origin_money - Float.parseFloat(payMoney)));
          cardJson = getCardJson(cardBean.getId(), paymoney + "");
        }
      }
    }
  }

  /**
   * 获取代金卷和礼品卷提交的json
   */
  public String getCardJson(String id, String payMoney) {
    try {
      JSONObject json = new JSONObject();
      JSONObject coupon = new JSONObject();
      coupon.put("id", id);
      coupon.put("amount", payMoney);
      json.put("coupon", coupon);
      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Rebate points are the paid amount times rebateRate, rounded to the nearest integer. A payMoney
   * of 85.0 at rate 0.1 gives 8.5, which rounds to 9.
   */
  private void showRebate(String money) {// 显示返利的平台币
    if (ToolsUtil.isNotNull(money)) {
      int rebate = (int) Math.round((Float.parseFloat(money) * rebateRate));
      rebateText.setText(Html.fromHtml(
          "<span>获得返利：</span><font color='#f57d27'>" + rebate + "</font>积分<font font-size='10px'>( 请到示例APP中查看  )</font></span>"));
    } else {
      rebateText.setText(Html.fromHtml("<span>获得返利：</span><font color='#f57d27'>"
          + "0"
          + "</font>积分,<font font-size='10px'>( 请到示例APP账户查看  )</font></span>"));
    }
  }

  @Override
  public void onClick(View v) {
    // The left title area calls getInstance before the static toggle and then finishes the
    // activity; the right one only finishes it.
    if (v.getId() == titleLeftLayout.getId()) {
      FloatWindow.getInstance(activity);
      FloatWindow.toggleFloatActivity(activity);
      activity.finish();
    } else if (v.getId() == titleRightLayout.getId()) {
      activity.finish();
    } else if (v.getId() == alipayIcon.getId()) {// 支付宝
      // Tapping the method that is already selected does nothing; otherwise the icons are swapped.
      if (paymentMethod.equals("Alipay")) {
      } else {
        paymentMethod = "Alipay";
        selectPaymentmethod(paymentMethod);
      }
    } else if (v.getId() == weixinIcon.getId()) {
      if (paymentMethod.equals("weixin")) {
      } else {
        paymentMethod = "weixin";
        selectPaymentmethod(paymentMethod);
      }
    } else if (v.getId() == rechargeButton.getId()) {// 支付按钮
      // In custom mode the typed text is read again at submit. An empty field stops with a toast
      // before any order is placed.
      if (moneyMode == 1) {
        if (ToolsUtil.isNotNull(moneyEdit.getText().toString())) {
          selectedMoney = moneyEdit.getText().toString();
        } else {
          Toast.makeText(activity, "请输入充值金额", Toast.LENGTH_SHORT).show();
          return;
        }

      }
      String paytype = "3";// 默认是支付宝支付用3
      if (paymentMethod.equals("weixin")) {
        paytype = "8";
      } else if (paymentMethod.equals("Alipay")) {// 支付宝
        paytype = "3";
      }
      // Submits both the chosen amount and the post-coupon payMoney, together with the coupon
      // JSON. The member id comes from the static YTAppService.userInfo.
      PayHelper.rechargeWithOrder(activity, YTAppService.userInfo.mem_id, selectedMoney, payMoney, paytype,
          cardJson);
    } else if (v.getId() == otherCardLayout.getId()) {// 其他优惠卷
      // The coupon picker opens only when setData supplied a non-empty list. It receives the list,
      // the current amount and the type "recharge".
      if (cardList != null && cardList.size() > 0) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", cardList);
        intent.putExtra("selectmoney", selectedMoney);
        intent.putExtra("type", "recharge");
        activity.startActivity(intent);
      }
    }
  }

  /**
   * 选择支付方式,payway是支付的标识字符串用于选择背景进行显示
   */
  public void selectPaymentmethod(String payway) {
    if (payway.equals("Alipay")) {
      alipaySelectIcon.setVisibility(View.VISIBLE);
      BitmapUtil.setViewDrawable(activity, alipayIcon,
          MResource.getIdByName(activity, "drawable", "new_aplay_select"));
      weixinSelectIcon.setVisibility(View.GONE);
      BitmapUtil.setViewDrawable(activity, weixinIcon,
          MResource.getIdByName(activity, "drawable", "new_weixin_noselect"));
    } else if (payway.equals("weixin")) {
      alipaySelectIcon.setVisibility(View.GONE);
      BitmapUtil.setViewDrawable(activity, alipayIcon,
          MResource.getIdByName(activity, "drawable", "new_aplay_noselect"));
      weixinSelectIcon.setVisibility(View.VISIBLE);
      BitmapUtil.setViewDrawable(activity, weixinIcon,
          MResource.getIdByName(activity, "drawable", "new_weixin_select"));
    }
  }

  /**
   * 
   * @param cardBeans 所有优惠卷
   * @param coinRatio 平台币比率
   * @param rebateRatio 返利比率
   */
  public void setData(ArrayList<CardBean> cardBeans, double coinRatio, double rebateRatio) {
    coinRate = coinRatio;
    rebateRate = rebateRatio;
    cardList = cardBeans;
    if (cardList != null && cardList.size() > 0) {
      if (cardNameText != null) {
        cardNameText.setText("点击选择卡券");
      }
    } else {
      cardNameText.setText("暂无卡券");
    }
    isCardUse(selectedMoney);
  }

  @Override
  public View getContentView() {
    return rootView;
  }

  /**
   * 充值回调
   */
  public static void callback(String strRet) {
    Intent intent = null;
    if (strRet != null) {
      String[] retArray = strRet.split(";");
      if (retArray != null && retArray.length > 0) {
        int resultStatus = Integer.parseInt(retArray[0].substring(retArray[0].indexOf("{") + 1, retArray[0].lastIndexOf("}")));
        if (resultStatus == 9000) {
          intent = new Intent(callbackActivity, RechargeCallBackActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("status", 9000);
          callbackActivity.startActivity(intent);
        } else {
          intent = new Intent(callbackActivity, RechargeCallBackActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("status", 0);
          callbackActivity.startActivity(intent);
        }

      }
    } else {
      intent = new Intent(callbackActivity, RechargeCallBackActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("status", 0);
      callbackActivity.startActivity(intent);
    }
    // Afterwards the entry registered as "RechargeActivity" is removed from ActivityTaskManager.
    ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
    Logger.msg("result:" + strRet);
  }

}
