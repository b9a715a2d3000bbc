/*
 * Exercises the gift centre opened from the float menu of a logged-in alice: the paged gift list,
 * claiming, the "my gifts" tab and page, and the detail screen. It also tests GiftAdapter's button
 * rule and the TimeUtill conversions directly. Server-side gifts, claims and codes come from
 * GiftEndpoints, and StandInServer's log counts the list requests. ListView rows exist only after
 * layout runs on the main looper, so row, settle and drag idle the looper before they read
 * children. The tall window qualifier gives the list room to lay out many rows.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.id;
import static com.game.sdk.ui.FloatFlow.next;
import static com.game.sdk.ui.FloatFlow.tap;
import static com.game.sdk.ui.FloatFlow.text;
import static com.game.sdk.ui.FloatFlow.toast;
import static com.game.sdk.ui.FloatFlow.view;
import static com.game.sdk.ui.FloatFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.ui.adapter.GiftAdapter;
import com.game.sdk.util.TimeUtill;
import com.game.sdk.view.ChildViewPager;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.GiftEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The gift centre, from the float menu of a logged-in player: list, claim, my gifts, detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2400dp")
public class GiftCentreTest {
	/**
	 * Set before each test, so every test starts from the same open float menu.
	 */
	private FloatActivity menu;

	@Before
	public void loggedInWithFloatMenu() throws Exception {
		FloatFlow.loggedIn("alice", "secret1", 0);
		menu = FloatFlow.menu();
	}

	/**
	 * The footer is an adapter item of its own (10 gifts give a count of 11), so a count above 1
	 * means at least one gift has arrived.
	 */
	private GiftActivity giftCentre() throws Exception {
		tap(menu, "gift_rel");
		GiftActivity gifts = next(GiftActivity.class);
		waitFor(() -> list(gifts).getAdapter().getCount() > 1);
		return gifts;
	}

	@Test
	public void giftListPagesAndLabels() throws Exception {
		// Gift 5 is claimed before the list loads, so its row (position 4) shows the claimed
		// label.
		GiftEndpoints.claim(FloatFlow.user, GiftEndpoints.gift("5"));
		GiftActivity gifts = giftCentre();
		ListView list = list(gifts);
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("新手礼包", name(row(list, 0)));
		assertEquals("领取", button(list, 0).getText().toString());
		assertEquals("已领完", button(list, 2).getText().toString());
		assertEquals("已过期", button(list, 3).getText().toString());
		assertEquals("已领取", button(list, 4).getText().toString());
		assertEquals("加载中...", footer(list));

		// A drag to the end asks for the next page: 3 more gifts make 13 plus the footer, and the
		// footer text changes to the loaded-all text.
		drag(list);
		waitFor(() -> list.getAdapter().getCount() == 13 + 1);
		assertEquals("宠物礼包", name(row(list, 12)));
		assertEquals("数据加载完成", footer(list));
		// A drag after the last page must send nothing; the sleep and idle give a stray request
		// time to show up in the log, which must still hold exactly two list requests.
		drag(list);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, StandInServer.get().log.stream().filter(s -> s.endsWith("/giftList.php")).count());
	}

	@Test
	public void aDragWhileAPageLoadsAsksForNoFurtherPage() throws Exception {
		ListView list = list(giftCentre());
		// Answers to the list path are held back, so the second drag falls while the second page
		// is still loading and must not ask again.
		StandInServer.get().late = "/sdkclient/api/giftList.php";
		drag(list);
		drag(list);
		waitFor(() -> list.getAdapter().getCount() == 13 + 1);
		assertEquals(2, StandInServer.get().log.stream().filter(s -> s.endsWith("/giftList.php")).count());
	}

	@Test
	public void aLaterPageThatFailedIsAskedForAgainOnTheNextDrag() throws Exception {
		ListView list = list(giftCentre());
		// Every list request now fails with status 500; the failed page shows the empty view that
		// sits next to the list.
		StandInServer.get().route("/sdkclient/api/giftList.php", req -> StandInServer.Response.status(500));
		drag(list);
		waitFor(() -> ((View) list.getParent()).findViewById(id("default_lin")).getVisibility() == View.VISIBLE);
		GiftEndpoints.install(); // the server answers again
		drag(list);
		waitFor(() -> list.getAdapter().getCount() == 13 + 1);
		assertEquals("宠物礼包", name(row(list, 12)));
	}

	@Test
	public void claimFromListCopiesAndAddsToMyGifts() throws Exception {
		GiftActivity gifts = giftCentre();
		ListView list = list(gifts);
		View megifts = myGiftsPage(gifts);
		// The "my gifts" page shows its empty view before any claim.
		assertEquals(View.VISIBLE, megifts.findViewById(id("default_lin")).getVisibility());

		assertTrue(button(list, 0).performClick());
		waitFor(() -> "已领取".equals(button(list, 0).getText().toString()));
		String code = GiftEndpoints.codeOf("alice", "1");
		assertEquals(code, clipboard());
		assertEquals("复制成功，请尽快使用", toast());
		setClipboard("");
		assertTrue(button(list, 0).performClick());
		assertEquals(code, clipboard());

		// The tab moves the pager to page 1, and moving the pager back to 0 checks the gift tab,
		// so the tabs and pager follow each other both ways.
		tab(gifts, "megift");
		ChildViewPager pager = view(gifts, "newgame_viewPager");
		assertEquals(1, pager.getCurrentItem());
		ListView mine = megifts.findViewById(id("rechargerecord_listview"));
		assertEquals(1, mine.getAdapter().getCount());
		assertTrue(codeText(row(mine, 0)).endsWith(code));
		assertEquals(View.GONE, megifts.findViewById(id("default_lin")).getVisibility());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) view(gifts, "gift")).isChecked());

		// the last code of gift 2 goes to another player while the list shows it
		GiftEndpoints.claim(SdkUsers.register("bob", "secret2"), GiftEndpoints.gift("2"));
		assertTrue(button(list, 1).performClick());
		waitFor(() -> "礼包已领完".equals(toast()));
		assertEquals("领取", button(list, 1).getText().toString());
		assertNull(GiftEndpoints.codeOf("alice", "2"));
		assertEquals(1, mine.getAdapter().getCount());
	}

	@Test
	public void pagesWhoseViewsAreMadeAgainStillTakeAClaim() throws Exception {
		GiftActivity gifts = giftCentre();
		FragmentManager fm = gifts.getSupportFragmentManager();
		// Detaching and re-attaching each page rebuilds its views; the tag follows
		// FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming.
		for (int page = 0; page < 2; page++) { // as the pager does with a page it lets go of and takes back
			Fragment f = fm.findFragmentByTag("android:switcher:" + id("newgame_viewPager") + ":" + page);
			fm.beginTransaction().detach(f).commit();
			fm.executePendingTransactions();
			fm.beginTransaction().attach(f).commit();
			fm.executePendingTransactions();
		}
		ListView list = list(gifts);
		// The list view was rebuilt, so the test waits again for its rows.
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertTrue(button(list, 0).performClick());
		waitFor(() -> "已领取".equals(button(list, 0).getText().toString()));
		ListView mine = myGiftsPage(gifts).findViewById(id("rechargerecord_listview"));
		assertEquals(1, mine.getAdapter().getCount());
	}

	@Test
	public void myGiftsInTabAndAccountCentre() throws Exception {
		GiftActivity gifts = giftCentre();
		View megifts = myGiftsPage(gifts);
		assertEquals(View.VISIBLE, megifts.findViewById(id("default_lin")).getVisibility());
		assertEquals("暂无礼包", ((TextView) megifts.findViewById(id("defaul_text"))).getText().toString());
		// The claims below are made on the server while the gift centre is closed, so the
		// account-centre page must fetch them itself.
		gifts.finish();

		GiftEndpoints.claim(FloatFlow.user, GiftEndpoints.gift("1"));
		GiftEndpoints.claim(FloatFlow.user, GiftEndpoints.gift("6"));
		tap(menu, "me_relative");
		MeActivity me = next(MeActivity.class);
		tap(me, "gift_rel");
		MeGiftActivity mine = next(MeGiftActivity.class);
		ListView rows = view(mine, "rechargerecord_listview");
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		assertEquals("我的礼包", text(mine, "title_name"));
		// Rows come in reverse order of claiming: gift 6, claimed last, is row 0.
		assertEquals("充值礼包", name(row(rows, 0)));
		assertEquals("新手礼包", name(row(rows, 1)));
		assertTrue(codeText(row(rows, 1)).endsWith(GiftEndpoints.codeOf("alice", "1")));
		// Each row's copy button copies that row's own code.
		tap(row(rows, 1).findViewById(id("giftcopy")));
		assertEquals(GiftEndpoints.codeOf("alice", "1"), clipboard());
	}

	@Test
	public void detailFromListClaimsAndFromMyGiftsCopies() throws Exception {
		GiftActivity gifts = giftCentre();
		ListView list = list(gifts);
		View megifts = myGiftsPage(gifts);
		tap(row(list, 5));
		MeGiftDetialActivity detail = next(MeGiftDetialActivity.class);
		// From the list, the detail screen gets the row's position (5); opened from "my gifts" it
		// gets -1 or none, as checked further down.
		assertEquals(5, detail.getIntent().getIntExtra("position", -1));
		assertEquals("礼包详情", text(detail, "title_name"));
		assertEquals("充值礼包", text(detail, "giftname"));
		assertTrue(text(detail, "gifttime").matches("兑换时间：\\d{4}-\\d\\d-\\d\\d 到 \\d{4}-\\d\\d-\\d\\d"));
		assertEquals("75%", text(detail, "item_gift_progress_size"));
		assertTrue(text(detail, "gift_use").contains("输入激活码"));
		assertEquals("领取", text(detail, "giftcopy"));

		// Claiming from the detail screen changes its button to the copy label, shows the code,
		// and updates both list row 5 and "my gifts".
		tap(detail, "giftcopy");
		waitFor(() -> "复制".equals(text(detail, "giftcopy")));
		String code = GiftEndpoints.codeOf("alice", "6");
		assertEquals("激活码：" + code, text(detail, "giftcode"));
		assertEquals(code, clipboard());
		assertEquals("已领取", button(list, 5).getText().toString());
		ListView mine = megifts.findViewById(id("rechargerecord_listview"));
		assertEquals(1, mine.getAdapter().getCount());

		setClipboard("");
		tab(gifts, "megift");
		assertTrue(mine.performItemClick(row(mine, 0), 0, 0));
		MeGiftDetialActivity fromMine = next(MeGiftDetialActivity.class);
		assertEquals(-1, fromMine.getIntent().getIntExtra("position", -1));
		assertEquals("复制", text(fromMine, "giftcopy"));
		tap(fromMine, "giftcopy");
		assertEquals(code, clipboard());
	}

	@Test
	public void buttonRuleOrdersClaimedUsedUpExpired() {
		GiftAdapter adapter = new GiftAdapter(RuntimeEnvironment.getApplication());
		// Seconds; bean appends "000" to give the milliseconds the end time holds.
		long now = System.currentTimeMillis() / 1000;
		// Row 0 has a code and so reads claimed even though it has ended with quantity equal to
		// total. Row 1 (10 of 10, ended) reads used up, so used up outranks expired. Row 2 (9 of
		// 10, ended) is expired. Row 3 (0 of 0, open) is used up. Row 4 (9 of 10, open) and row 5
		// (empty fields, no end time) can be claimed.
		List<GiftBean> beans = Arrays.asList(bean("CODE1", "10", "10", now - 100), bean("", "10", "10", now - 100),
				bean("", "10", "9", now - 100), bean("", "0", "0", now + 100), bean("", "10", "9", now + 100),
				bean("", "", "", 0));
		adapter.setGifts(beans);
		String[] labels = {"已领取", "已领完", "已过期", "已领完", "领取", "领取"};
		for (int i = 0; i < labels.length; i++) {
			Button b = adapter.getView(i, null, null).findViewById(id("getgift"));
			assertEquals("row " + i, labels[i], b.getText().toString());
		}
	}

	@Test
	public void timeConversionsUseEpochSeconds() {
		TimeZone keep = TimeZone.getDefault();
		// The expected values hold in GMT+8 only; the default zone is restored in finally so other
		// tests keep theirs.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			assertEquals("1704135845", TimeUtill.getStringToDate("2024-01-02 03:04:05"));
			// Input in milliseconds gives the day: 1704135845123 is the same moment as 1704135845
			// seconds, which is 2024-01-02 in GMT+8.
			assertEquals("2024-01-02", TimeUtill.getDAYforDATETIME("1704135845123"));
			// Text that does not parse gives "0" rather than an exception.
			assertEquals("0", TimeUtill.getStringToDate("not a time"));
			// The round trip of the current time drops the milliseconds, hence the one-second
			// tolerance.
			long now = Long.parseLong(TimeUtill.getStringToDate(TimeUtill.gettedaydetial()));
			assertTrue(Math.abs(System.currentTimeMillis() / 1000 - now) <= 1);
		} finally {
			TimeZone.setDefault(keep);
		}
	}

	private static GiftBean bean(String code, String total, String quantity, long end) {
		GiftBean b = new GiftBean();
		b.setName("礼包");
		b.setContent("<p>金币</p>");
		b.setGiftcode(code);
		b.setTotal(total);
		b.setQuantity(quantity);
		// An end of 0 leaves the end time empty; anything else becomes milliseconds.
		b.setEndtime(end == 0 ? "" : end + "000");
		return b;
	}

	/** A tap on a tab (a radio button: no click listener of its own). */
	private static void tab(GiftActivity a, String name) {
		view(a, name).performClick();
		// The pager switch and its layout only take effect once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(GiftActivity a) {
		return view(a, "listview");
	}

	/** The "my gifts" tab's page, once loaded. */
	private static View myGiftsPage(GiftActivity a) throws Exception {
		View[] page = new View[1];
		waitFor(() -> (page[0] = a.findViewById(id("gift_list_lin"))) != null
				&& ((View) page[0].getParent()).findViewById(id("progess")).getVisibility() == View.GONE);
		return (View) page[0].getParent();
	}

	/** The row at the position as the screen shows it, scrolled into view if it is not. */
	private static View row(AdapterView<?> list, int position) {
		settle(list);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			settle(list);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Idles in 100 ms steps while layout is pending or the list has no children, at most 20 times
	 * (about two seconds), then returns either way.
	 */
	private static void settle(View list) {
		for (int i = 0; i < 20 && (list.isLayoutRequested() || ((AdapterView<?>) list).getChildCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(id("giftname"))).getText().toString();
	}

	private static String codeText(View row) {
		return ((TextView) row.findViewById(id("giftcode"))).getText().toString();
	}

	private static Button button(ListView list, int position) {
		return row(list, position).findViewById(id("getgift"));
	}

	/**
	 * The footer is always the last adapter item, and it is a TextView.
	 */
	private static String footer(ListView list) {
		return ((TextView) row(list, list.getAdapter().getCount() - 1)).getText().toString();
	}

	/** A finger drags the list up and lets go: the list stops with its footer in view. */
	private static void drag(ListView list) {
		// The finger moves up 200 pixels and lifts 950 ms after the move; idling then runs the
		// scroll and any page load it starts.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ClipboardManager clipboardManager() {
		return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private static String clipboard() {
		// String.valueOf turns null clip text into "null" rather than failing.
		return String.valueOf(clipboardManager().getPrimaryClip().getItemAt(0).getText());
	}

	private static void setClipboard(String s) {
		clipboardManager().setPrimaryClip(ClipData.newPlainText("", s));
	}
}
