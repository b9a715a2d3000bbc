/*
 * Drives the recharge flow end to end through the UI. A test logs in, opens the account centre's
 * recharge screen, picks an amount and coupon, and pays through stubbed Alipay or WeChat. It then
 * checks the result screen, the coins credited to the fake user and the coin record list. The
 * helpers must run in order: `recharge` needs the logged-in `game` that `PayFlow.loggedIn` sets.
 * Two tests call the coupon adapter directly without the UI.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.id;
import static com.game.sdk.ui.FloatFlow.next;
import static com.game.sdk.ui.FloatFlow.started;
import static com.game.sdk.ui.FloatFlow.tap;
import static com.game.sdk.ui.FloatFlow.text;
import static com.game.sdk.ui.FloatFlow.toast;
import static com.game.sdk.ui.FloatFlow.type;
import static com.game.sdk.ui.FloatFlow.view;
import static com.game.sdk.ui.FloatFlow.waitFor;
import static com.game.sdk.ui.PayFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.adapter.CardAdapter;
import com.game.sdk.bean.CardBean;
import com.switfpass.pay.activity.PayPlugin;
import com.vellazo.qipa.host.sdk.PayEndpoints;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Buying platform coins from the account centre, coupons, the result screen and the coin records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	/** The account centre's recharge button: the recharge screen with rates and coupons loaded. */
	static RechargeActivity recharge() throws Exception {
		FloatWindow.openMeActivity(game);
		tap(next(MeActivity.class), "me_Recharge");
		RechargeActivity r = next(RechargeActivity.class);
		// The rate line only reads "10.0平台币" once the rate answer has arrived, so waiting on it
		// means the screen is loaded.
		waitFor(() -> text(r, "recharge_yuwan").contains("10.0平台币"));
		return r;
	}

	static void amount(RechargeActivity r, int i) throws Exception {
		GridView grid = view(r, "money_gridview");
		// The grid's item-click listener is called with the row view scrolled into view, as a real
		// tap would.
		grid.performItemClick(row(grid, i), i, 0);
		waitFor(() -> true);
	}

	/** Taps recharge and returns the result screen it ends on (WeChat answered by its pay plugin). */
	static RechargeCallBackActivity pay(RechargeActivity r) throws Exception {
		tap(r, "recharge_button");
		// The WeChat path starts the pay plugin for a result and waits for it, so `answer` must
		// run it. The Alipay path goes through `PayTask` and needs no activity answer.
		if (view(r, "weixin_select").getVisibility() == View.VISIBLE) {
			answer(r);
		}
		return next(RechargeCallBackActivity.class);
	}

	static CardActivity coupons(RechargeActivity r) throws Exception {
		tap(r, "orther_card");
		return next(CardActivity.class);
	}

	static View card(CardActivity c, int i) throws Exception {
		return row((ListView) view(c, "card_list"), i);
	}

	@Test
	public void rechargeScreenShowsAmountsCoinsPriceAndRebate() throws Exception {
		loggedIn(0);
		RechargeActivity r = recharge();
		assertEquals("充值", text(r, "title_name"));
		GridView grid = view(r, "money_gridview");
		// Seven fixed amounts plus "其他" for a typed amount; index 7 is always the free-entry cell.
		assertEquals(8, grid.getCount());
		assertEquals("30元", text(row(grid, 0), "money"));
		assertEquals("其他", text(row(grid, 7), "money"));
		// Default is index 0, 30元 at 10 coins per yuan, which gives 300 coins.
		assertEquals("充值可得：300平台币(￥1=10.0平台币)", text(r, "recharge_yuwan"));
		assertEquals("实际支付：30元", text(r, "recharge_shijimoney"));
		assertTrue(text(r, "recharge_fanlijifen").startsWith("获得返利：30积分"));
		assertEquals("暂无卡券", text(r, "card_name"));
		amount(r, 6);
		// Index 6 is 1000元: 1000 × 10 = 10000 coins.
		assertEquals("充值可得：10000平台币(￥1=10.0平台币)", text(r, "recharge_yuwan"));
		assertEquals("实际支付：1000元", text(r, "recharge_shijimoney"));
		amount(r, 7);
		assertEquals(View.VISIBLE, view(r, "orther_money").getVisibility());
		type(r, "money_edit", "45");
		assertEquals("充值可得：450平台币(￥1=10.0平台币)", text(r, "recharge_yuwan"));
		assertTrue(text(r, "recharge_fanlijifen").startsWith("获得返利：45积分"));
		// back to 30元 and 其他 again: the box no longer holds 45
		amount(r, 0);
		amount(r, 7);
		assertEquals("", text(r, "money_edit"));
		// A typed amount over the screen's maximum is refused with a toast.
		type(r, "money_edit", "3000000000");
		assertEquals("已是最大充值金额", toast());
		tap(r, "weixin");
		assertEquals(View.VISIBLE, view(r, "weixin_select").getVisibility());
		assertEquals(View.GONE, view(r, "alipy_select").getVisibility());
		tap(r, "Alipay");
		assertEquals(View.VISIBLE, view(r, "alipy_select").getVisibility());
	}

	@Test
	public void couponScreenPicksUsableCouponsOnlyAndNoCouponClears() throws Exception {
		loggedIn(0);
		grantCoupons();
		RechargeActivity r = recharge();
		// Index 2 is 100元, which later asserts as the no-coupon price.
		amount(r, 2);
		assertEquals("点击使用卡券", text(r, "card_name"));
		CardActivity c = coupons(r);
		assertEquals("卡券", text(c, "title_name"));
		// Card rows follow the grant order in `grantCoupons`: 0 is the no-limit 10元, 1 the 8折 from
		// 50, 2 the 50元 from 300.
		assertEquals("(无金额限制)", text(card(c, 0), "quanxian"));
		View above = card(c, 2);
		// At 100元 the 300 threshold is not met, so that row hides its checkbox and tapping its
		// left side leaves the screen open.
		assertEquals(View.GONE, above.findViewById(id("itemcheck1")).getVisibility());
		above.findViewById(id("click_left")).performClick();
		assertFalse(c.isFinishing());
		card(c, 1).findViewById(id("itemcheck1")).performClick();
		assertTrue(c.isFinishing());
		assertEquals("折扣券8.0折", text(r, "card_name"));
		// 8折 of 100 is 80.0; the discount price keeps one decimal while the plain price does not.
		assertEquals("实际支付：80.0元", text(r, "recharge_shijimoney"));
		c = coupons(r);
		// "noselect" clears the coupon, and the price goes back to the whole 100.
		tap(c, "noselect");
		assertTrue(c.isFinishing());
		assertEquals("点击使用卡券", text(r, "card_name"));
		assertEquals("实际支付：100元", text(r, "recharge_shijimoney"));
	}

	@Test
	public void alipayAndWechatUnpaidFailPaidCreditCoins() throws Exception {
		loggedIn(0);
		// `PayTask.userPays` is still false from setup, so the default 30元 Alipay payment fails,
		// and the failure screen hides the record link.
		RechargeCallBackActivity done = pay(recharge());
		assertEquals("充值失败", text(done, "defaul_text"));
		assertEquals(View.GONE, view(done, "recharge_record").getVisibility());
		assertEquals("关闭页面", text(done, "recharge_back"));
		PayTask.userPays = true;
		RechargeActivity r = recharge();
		// Index 1 is 50元: 500 coins, which becomes the balance asserted below.
		amount(r, 1);
		done = pay(r);
		assertEquals("充值成功", text(done, "defaul_text"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, view(done, "recharge_record").getVisibility());
		assertEquals(500, user.coins);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package under WeChat's name makes the WeChat option usable; the first try
		// fails because `PayPlugin.userPays` is still false.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		r = recharge();
		tap(r, "weixin");
		assertEquals("充值失败", text(pay(r), "defaul_text"));
		PayPlugin.userPays = true;
		r = recharge();
		tap(r, "weixin");
		assertEquals("充值成功", text(pay(r), "defaul_text"));
		// Default 30元 over WeChat adds 300 to the earlier 500.
		assertEquals(800, user.coins);
	}

	@Test
	public void cashCouponAboveTheAmountSendsOnlyTheAmount() throws Exception {
		loggedIn(0);
		grantCoupons();
		RechargeActivity r = recharge();
		amount(r, 7);
		type(r, "money_edit", "5");
		card(coupons(r), 0).findViewById(id("itemcheck1")).performClick();
		// Amount 5 with the no-limit 10元 cash coupon: 5 − 10 is shown as 0, not negative.
		assertEquals("实际支付：0元", text(r, "recharge_shijimoney"));
		assertEquals("充值成功", text(pay(r), "defaul_text"));
		// The request carries the coupon amount capped at the 5 charged, not the coupon's 10;
		// coins are still 5 × 10 = 50.
		assertEquals("{\"coupon\":{\"id\":\"101\",\"amount\":\"5.0\"}}", PayEndpoints.payRequests.get(0).get("r"));
		assertEquals(50, user.coins);
	}

	@Test
	public void coinRecordsPageByPageAndBackToAccountCentre() throws Exception {
		loggedIn(0);
		PayTask.userPays = true;
		RechargeCallBackActivity done = null;
		// Eleven payments alternating 30元 and 50元; `done` keeps the last result screen to open the
		// records from.
		for (int i = 0; i < 11; i++) {
			RechargeActivity r = recharge();
			amount(r, i % 2);
			done = pay(r);
		}
		tap(done, "recharge_record");
		RechargeRecordActivity records = next(RechargeRecordActivity.class);
		ListView list = view(records, "lv_order_success");
		// The list adapter is set only after the records arrive, so the wait checks for it before
		// the count.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 11);
		assertEquals("+300平台币", text(row(list, 0), "text_2"));
		assertEquals("充值", text(row(list, 0), "text_1"));
		assertEquals("支付宝", text(row(list, 0), "text_3"));
		ChargeNewActivityTest.swipeUp(list);
		// Swiping up past the end adds one footer row, the twelfth, instead of more records.
		waitFor(() -> list.getCount() == 12);
		assertEquals("数据加载完成", ((TextView) row(list, 11)).getText().toString());
		tap(records, "title_left_linear");
		next(MeActivity.class);
	}

	@Test
	public void noCoinRecordsShowTheEmptyText() throws Exception {
		loggedIn(0);
		PayTask.userPays = true;
		RechargeCallBackActivity done = pay(recharge());
		// Installing the pay endpoints again after paying leaves the record look-up with nothing
		// to return, so the list shows its empty text.
		PayEndpoints.install();
		tap(done, "recharge_record");
		RechargeRecordActivity records = next(RechargeRecordActivity.class);
		waitFor(() -> view(records, "default_lin").getVisibility() == View.VISIBLE);
		assertEquals("额~ 暂无充值记录", text(records, "defaul_text"));
	}

	@Test
	public void emptyCoinRecordsAnswerClosesTheDialogAndShowsTheEmptyText() throws Exception {
		loggedIn(0);
		// Replaces the record route with an empty success body; the empty case must still close
		// the loading dialog.
		SdkWire.route("/sdk/ptb/get_ptb_inout_record.php", p -> SdkWire.ok(""));
		FloatWindow.openMeActivity(game);
		tap(next(MeActivity.class), "rechargerecord_rel");
		RechargeRecordActivity records = next(RechargeRecordActivity.class);
		waitFor(() -> view(records, "default_lin").getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restores the normal pay routes replaced above.
		PayEndpoints.install();
	}

	@Test
	public void recycledCouponRowTicksOnlyTheSelectedCoupon() throws Exception {
		// No UI here: the adapter is driven by hand to copy a ListView handing a used row back in
		// `getView`.
		CardBean a = new CardBean(), b = new CardBean();
		a.setId("1");
		b.setId("2");
		a.setType("1");
		b.setType("1");
		CardAdapter adapter = new CardAdapter(RuntimeEnvironment.getApplication());
		List<CardBean> cards = Arrays.asList(a, b);
		adapter.setCards(cards, "100");
		View row = adapter.getView(0, null, null);
		// The selection is set after row 0 was built, so the tick must come from `selectedCard` on
		// each `getView`, not from state left in the reused row.
		adapter.selectedCard = b;
		adapter.getView(1, row, null);
		assertTrue(((CheckBox) row.findViewById(id("itemcheck1"))).isChecked());
		adapter.getView(0, row, null);
		assertFalse(((CheckBox) row.findViewById(id("itemcheck1"))).isChecked());
		assertSame(b, adapter.selectedCard);
	}

	@Test
	public void discountCouponUnderACommaLocale() throws Exception {
		Locale before = Locale.getDefault();
		// Germany writes decimals with a comma; the price must still show "80.0", so the locale is
		// restored in `finally` so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			loggedIn(0);
			grantCoupons();
			RechargeActivity r = recharge();
			amount(r, 2);
			card(coupons(r), 1).findViewById(id("itemcheck1")).performClick();
			assertEquals("实际支付：80.0元", text(r, "recharge_shijimoney"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void couponAvailabilityAndRechargeArithmetic() throws Exception {
		CardBean card = new CardBean();
		card.setThreshold("50");
		// With threshold 50, 30 is below and 50 meets it. An empty threshold accepts even an empty
		// amount, and a null card is never available.
		assertFalse(CardAdapter.isAvailable("30", card));
		assertTrue(CardAdapter.isAvailable("50", card));
		card.setThreshold("");
		assertTrue(CardAdapter.isAvailable("", card));
		assertFalse(CardAdapter.isAvailable("30", null));
		loggedIn(0);
		grantCoupons();
		RechargeActivity r = recharge();
		// Index 5 is 500元.
		amount(r, 5);
		card(coupons(r), 1).findViewById(id("itemcheck1")).performClick();
		// 500 at 8折: 400 paid, coins for the full 500, rebate on what is paid
		assertEquals("实际支付：400.0元", text(r, "recharge_shijimoney"));
		assertTrue(text(r, "recharge_fanlijifen").startsWith("获得返利：400积分"));
		assertEquals("充值可得：5000平台币(￥1=10.0平台币)", text(r, "recharge_yuwan"));
		// Going down to 30元 drops the selected coupon because 30 is under its 50 threshold.
		amount(r, 0);
		// below the 8折 coupon's 50: dropped with a toast
		assertEquals("卡券必须满50元使用", toast());
		assertEquals("实际支付：30元", text(r, "recharge_shijimoney"));
	}
}
