/*
 * Robolectric tests of an in-game purchase: JniMgr.pay opens the pay centre, and the result
 * reaches the game through PayFlow's recorded payResult and gameGot. The pay centre works out what
 * is left to pay from the price, the ticked platform coins (ten to a yuan) and at most one picked
 * coupon. When nothing is left, it pays with coins alone. Otherwise payPage hands the rest to the
 * Alipay or WeChat page, whose outcome follows the userPays flags. Orders reach
 * PayEndpoints.payRequests in the order they were sent, so tests index them by position.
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

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.bean.CardBean;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.pay.CouponInfo;
import com.game.sdk.utils.ActivityPayParam;
import com.switfpass.pay.activity.PayPlugin;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.PayEndpoints;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying an item in the game, from JniMgr.pay through the pay centre to the game's pay listener. */
@RunWith(RobolectricTestRunner.class)
public class ChargeNewActivityTest {

	/** The game asks for an item of the given price; the pay centre opens with the balance and coupons loaded. */
	static ChargeNewActivity payCentre(float price) throws Exception {
		// Only the price and the item name are varied here. The pay centre is ready once the order
		// amount is filled in, since the balance and coupons load after the activity starts.
		JniMgr.pay(price, 1, "", "", 0, "", "", "宝石");
		ChargeNewActivity pay = next(ChargeNewActivity.class);
		waitFor(() -> text(pay, "order_money").length() > 0);
		return pay;
	}

	/** The pay centre's coupon list opened: the row of coupon i (those granted, in their order). */
	static View coupon(ChargeNewActivity pay, int i) throws Exception {
		ListView list = view(pay, "list");
		// The coupon list sits in a collapsible panel, which is opened only if it is hidden.
		// Tapping an already open panel would close it.
		if (view(pay, "card_list").getVisibility() != View.VISIBLE) {
			tap(pay, "card_click_relative");
		}
		// row comes from PayFlow, and i counts granted coupons in their grant order.
		return row(list, i);
	}

	static void pick(ChargeNewActivity pay, int i) throws Exception {
		((CheckBox) coupon(pay, i).findViewById(id("itemcheck1"))).performClick();
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The user drags the list up to its end and lets go. */
	static void swipeUp(ListView list) {
		// Starts 5 px above the list's bottom and moves up 100 px every 10 ms for 20 steps. It
		// lifts 2000 px higher, 300 ms after the start, which flings the list past its last row to
		// trigger the next-page load.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, list.getHeight() - 5 - i * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, list.getHeight() - 2005, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ChargeNewPaySearchActivity orderSearch(ChargeNewActivity pay) throws Exception {
		// Order search sits in the title bar's popup menu, so the popup's content view is reached
		// through the application shadow.
		tap(pay, "title_right");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id("buy_record")).performClick();
		return next(ChargeNewPaySearchActivity.class);
	}

	@Test
	public void payCentreShowsPriceFollowingCoinsAndCouponAndBackCancels() throws Exception {
		loggedIn(100);
		grantCoupons();
		ChargeNewActivity pay = payCentre(30);
		assertEquals("30.0元", text(pay, "order_money"));
		// 100 coins at 10 a yuan are applied by default
		assertEquals("-10.0元", text(pay, "ptb_money"));
		// All 100 coins are in use, so the shown balance left is 0. The price 30 minus 10 gives
		// 20.
		assertEquals("平台币余额：0平台币", text(pay, "ptb_text"));
		assertEquals("20.0元", text(pay, "Actual_payment_money"));
		assertEquals("点击使用卡券", text(pay, "hb_text"));
		pick(pay, 0);
		assertEquals("无门槛券10元", text(pay, "hb_text"));
		assertEquals("10.0元", text(pay, "Actual_payment_money"));
		// Unticking the coins gives the 100 back, leaving 30 − 10 (coupon) = 20. This total is
		// printed with two decimals.
		tap(pay, "ptb_check");
		assertEquals("平台币余额：100平台币", text(pay, "ptb_text"));
		assertEquals("20.00元", text(pay, "Actual_payment_money"));
		tap(pay, "card_click_relative");
		tap(pay, "noselect");
		assertEquals("30.0元", text(pay, "Actual_payment_money"));
		back(pay);
		assertTrue(pay.isFinishing());
		// Back cancels with code 6000 and an empty message. The title-bar back below adds its own
		// message. No coins were taken.
		assertEquals("pay failed 6000 ", payResult());
		assertEquals("onFailed:pay failed", gameGot());
		assertEquals(100, user.coins);
	}

	@Test
	public void usableCouponLowersPriceOneAboveItsThresholdCannotBePicked() throws Exception {
		loggedIn(0);
		grantCoupons();
		ChargeNewActivity pay = payCentre(60);
		assertEquals("平台币余额：0平台币", text(pay, "ptb_text"));
		assertEquals("60.0元", text(pay, "Actual_payment_money"));
		pick(pay, 1);
		assertEquals("折扣券8.0折", text(pay, "hb_text"));
		// The 8折 coupon on 60 leaves 60 × 0.8 = 48. Picking coupon 0 replaces it, since only one
		// coupon applies: 60 − 10 = 50.
		assertEquals("48.0", text(pay, "Actual_payment_money"));
		pick(pay, 0);
		assertEquals("50.0元", text(pay, "Actual_payment_money"));
		// Coupon 2 needs a higher spend than 60, so its checkbox is hidden. Tapping its left side
		// must leave the current pick and the total as they were.
		View above = coupon(pay, 2);
		assertEquals(View.GONE, above.findViewById(id("itemcheck1")).getVisibility());
		above.findViewById(id("click_left")).performClick();
		assertEquals("无门槛券10元", text(pay, "hb_text"));
		assertEquals("50.0元", text(pay, "Actual_payment_money"));
		tap(pay, "title_left_linear");
		assertEquals("pay failed 6000 取消支付", payResult());
	}

	@Test
	public void coinsPayTheWholeItem() throws Exception {
		loggedIn(100);
		ChargeNewActivity pay = payCentre(6);
		assertEquals("无可用卡券", text(pay, "hb_text"));
		// 6 yuan needs 60 of the 100 coins, so nothing is left for a card and 40 coins remain. The
		// next 4 yuan item takes exactly those 40.
		assertEquals("0.0元", text(pay, "Actual_payment_money"));
		tap(pay, "pay");
		waitFor(pay::isFinishing);
		assertEquals("pay success", payResult());
		assertEquals("onSuccess:pay success", gameGot());
		assertEquals(40, user.coins);
		ChargeNewActivity again = payCentre(4);
		assertEquals("平台币余额：0平台币", text(again, "ptb_text"));
		tap(again, "pay");
		waitFor(again::isFinishing);
		assertEquals(0, user.coins);
	}

	/** Pays the pay centre's rest on the pay page with Alipay ("Alipay") or WeChat ("weixin"). */
	static ChargeNewPayActivity payPage(ChargeNewActivity pay, String way) throws Exception {
		tap(pay, "pay");
		ChargeNewPayActivity page = next(ChargeNewPayActivity.class);
		tap(page, way);
		tap(page, "pay_button");
		return page;
	}

	@Test
	public void alipayUnpaidFailsWithItsCodeAndPaidSucceeds() throws Exception {
		loggedIn(0);
		ChargeNewActivity pay = payCentre(6);
		ChargeNewPayActivity page = payPage(pay, "Alipay");
		assertEquals("6.0元", text(page, "pay_money"));
		waitFor(page::isFinishing);
		// userPays starts false, so the first order ends with code 6001. Index 1 of payRequests is
		// the second, paid order, carrying j "3" and the odd price 4.99 in o.
		assertEquals("pay failed 6001 用户中途取消", payResult());
		assertTrue(pay.isFinishing());
		PayTask.userPays = true;
		payPage(payCentre(4.99f), "Alipay");
		waitFor(() -> "pay success".equals(payResult()));
		assertEquals("3", PayEndpoints.payRequests.get(1).get("j"));
		assertEquals("4.99", PayEndpoints.payRequests.get(1).get("o"));
	}

	@Test
	public void wechatNeedsTheAppThenUnpaidFailsAndPaidSucceeds() throws Exception {
		loggedIn(0);
		ChargeNewPayActivity page = payPage(payCentre(6), "weixin");
		// Without the WeChat package installed, the page only toasts and reports nothing to the
		// game.
		waitFor(() -> "没有安装好微信，亲".equals(toast()));
		assertNull(payResult());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		tap(page, "pay_button");
		answer(page);
		assertEquals("pay failed -1 支付失败", payResult());
		assertTrue(page.isFinishing());
		PayPlugin.userPays = true;
		answer(payPage(payCentre(8), "weixin"));
		assertEquals("pay success", payResult());
		// Index 2 is this test's third order, after the two 6 yuan attempts.
		assertEquals("8", PayEndpoints.payRequests.get(2).get("j"));
	}

	@Test
	public void orderSearchListsPaidOrdersPageByPage() throws Exception {
		loggedIn(1000);
		// Eleven coin-only orders of 1 to 11 yuan use 660 of the 1000 coins, and each shows in the
		// search list.
		for (int i = 1; i <= 11; i++) {
			ChargeNewActivity pay = payCentre(i);
			tap(pay, "pay");
			waitFor(pay::isFinishing);
		}
		ChargeNewPaySearchActivity search = orderSearch(payCentre(1));
		ListView list = view(search, "lv_order_success");
		// The first page holds ten orders plus the footer row.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 11);
		// newest first: 11元 … 2元, then the footer
		assertEquals("11元 ", text(list.getChildAt(0), "tv_money"));
		assertEquals("平台币", text(list.getChildAt(0), "tv_paytype"));
		// the next page joins the adapter's list on the UI thread, not while the worker reads it
		StandInServer.get().late = "/sdk/order/search.php";
		swipeUp(list);
		for (int i = 0; i < 100 && StandInServer.get().log.stream().filter(l -> l.endsWith("/order/search.php")).count() < 2; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(1500);
		// The main looper has not run since the swipe, so the late page is not yet in the adapter.
		// It joins once waitFor idles the looper: ten orders, the 1元 one, then the completion
		// footer.
		assertEquals(11, list.getAdapter().getCount());
		waitFor(() -> list.getCount() == 12);
		assertEquals("1元 ", text(row(list, 10), "tv_money"));
		assertEquals("数据加载完成", ((TextView) row(list, 11)).getText().toString());
	}

	@Test
	public void noOrdersShowsTheEmptyText() throws Exception {
		loggedIn(0);
		ChargeNewPaySearchActivity search = orderSearch(payCentre(6));
		// With no paid orders, the list stays empty and the empty-text panel is shown.
		waitFor(() -> view(search, "default_lin").getVisibility() == View.VISIBLE);
		assertEquals("额~ 没有购买记录", text(search, "defaul_text"));
	}

	@Test
	public void couponCappedAtThePriceAndCoinsTravelInTheSendcode() throws Exception {
		loggedIn(0);
		grantCoupons();
		// a 10元 coupon on a 6元 item deducts 6元 and nothing is left to pay
		ChargeNewActivity pay = payCentre(6);
		pick(pay, 0);
		assertEquals("0元", text(pay, "Actual_payment_money"));
		tap(pay, "pay");
		waitFor(() -> "pay success".equals(payResult()));
		// The r field records the coupon amount actually used (6.0), not its face value. The order
		// goes through as j "ptb" even though no coins were spent.
		assertEquals("{\"coupon\":{\"id\":\"101\",\"amount\":\"6.0\"}}", PayEndpoints.payRequests.get(0).get("r"));
		assertEquals("ptb", PayEndpoints.payRequests.get(0).get("j"));
		// the used coupon is gone; 100 coins (10元) first, then 8折 on the 50元 left
		user.coins = 100;
		PayTask.userPays = true;
		pay = payCentre(60);
		pick(pay, 0);
		// Coupon 101 is used up, so index 0 is now the 8折 coupon 102. The order is 60 − 10 (coins)
		// = 50, then 50 × 0.8 = 40, and the coupon's share is 10.0.
		assertEquals("40.0", text(pay, "Actual_payment_money"));
		assertEquals("40.0元", text(payPage(pay, "Alipay"), "pay_money"));
		waitFor(() -> PayEndpoints.payRequests.size() == 2 && user.coins == 0);
		assertEquals("{\"coupon\":{\"id\":\"102\",\"amount\":\"10.0\"},\"ptb\":{\"count\":\"100\",\"amount\":\"10.0\"}}",
				PayEndpoints.payRequests.get(1).get("r"));
		assertEquals("40.0", PayEndpoints.payRequests.get(1).get("o"));
	}

	@Test
	public void coinBoxFollowsItsTicksWithOrWithoutACoupon() throws Exception {
		loggedIn(250);
		// 201 takes 5 off, and 202 takes 15 with no threshold. Both are left unpicked at first, so
		// no card applies by default.
		PayEndpoints.grantCoupon(user, "201", "满减券", "1", "5", "20");
		PayEndpoints.grantCoupon(user, "202", "现金券", "1", "15", "");
		PayTask.userPays = true;
		// no coupon: unticked, the 250 coins stay and the whole 28 is paid
		ChargeNewActivity pay = payCentre(28);
		tap(pay, "ptb_check");
		assertEquals("平台币余额：250平台币", text(pay, "ptb_text"));
		assertEquals("28.0元", text(payPage(pay, "Alipay"), "pay_money"));
		waitFor(() -> "pay success".equals(payResult()));
		assertEquals(250, user.coins);
		// 5 off 45.5, coins off and on again: 25元 in coins on what the coupon leaves
		pay = payCentre(45.5f);
		pick(pay, 0);
		tap(pay, "ptb_check");
		tap(pay, "ptb_check");
		// 45.5 − 5 = 40.5, and re-ticking puts back the 250 coins, worth 25, on top of the coupon:
		// 40.5 − 25 = 15.5 left for Alipay.
		assertEquals("15.5元", text(payPage(pay, "Alipay"), "pay_money"));
		waitFor(() -> user.coins == 0);
		// the 15元 card on 10, coins off, then no card: it took 10, not 15
		pay = payCentre(10);
		pick(pay, 0);
		tap(pay, "ptb_check");
		tap(pay, "card_click_relative");
		tap(pay, "noselect");
		assertEquals("10.0元", text(pay, "Actual_payment_money"));
	}

	@Test
	public void refusedCouponStaysOffWhenCoinsAreUnticked() throws Exception {
		loggedIn(100);
		grantCoupons();
		ChargeNewActivity pay = payCentre(60);
		// the 50元 coupon from 300 reaches the pay centre as the list posts a pick
		EventBus.getDefault().post(new CouponInfo("pay", (CardBean) coupon(pay, 2).findViewById(id("itemcheck1")).getTag()));
		assertEquals("卡券必须满300元使用", toast());
		tap(pay, "ptb_check");
		// Unticking coins must not bring the refused coupon back, so the total stays at the full
		// price.
		assertEquals("60.0元", text(pay, "Actual_payment_money"));
	}

	@Test
	public void discountCouponUnderACommaLocale() throws Exception {
		Locale before = Locale.getDefault();
		// Germany's locale writes decimals with a comma, yet the total must still read "48.0". The
		// old default is restored so later tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			loggedIn(0);
			grantCoupons();
			ChargeNewActivity pay = payCentre(60);
			pick(pay, 1);
			assertEquals("48.0", text(pay, "Actual_payment_money"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void payBeforeLoginStartsLoginAndSdkActivityPays() throws Exception {
		// launched comes from PayFlow. A pay call with no login opens the login screen instead of
		// the pay centre.
		launched(0);
		JniMgr.pay(6, 1, "", "", 0, "", "", "宝石");
		next(LoginActivity.class);
		loggedIn(0);
		// SDKActivity with type "pay" takes the amount from ActivityPayParam, opens the pay centre
		// and finishes itself.
		ActivityPayParam.getInstance().amount = 6;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("type", "pay");
		SDKActivity sdk = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
		ChargeNewActivity pay = next(ChargeNewActivity.class);
		waitFor(() -> text(pay, "order_money").length() > 0);
		assertEquals("6.0元", text(pay, "order_money"));
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void itemWithoutANameIsNamedAfterItsPrice() throws Exception {
		loggedIn(0);
		JniMgr.pay(16.3f, 1, "", "", 0, "", "", "");
		// With an empty name, the price is scaled by 1000: 16.3 gives 16300.
		assertEquals("16300金元宝", next(ChargeNewActivity.class).getIntent().getStringExtra("productname"));
	}
}
