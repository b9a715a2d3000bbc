/*
 * Robolectric tests of the account centre reached from the float menu: the profile, the avatar,
 * password change and phone binding. Each test starts with FloatFlow's account or loggedIn, which
 * resets the servers with one user and logs in through the login screen. It then opens screens the
 * way a user would, with me(), tap and type, and checks views, toasts and the server-side
 * SdkUsers.User record. A finished screen must go through gone before the next one is opened. For
 * the avatar tests, asked and deliver act out the outside picture app: asked takes the intent the
 * app started, and deliver answers it.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.*;
import static com.vellazo.qipa.host.sdk.InitEndpoints.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import com.game.sdk.jni.JniMgr;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.DialogUtil;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.FloatAccountEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The account centre and its screens, from the float menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** What the camera, gallery or crop app does with an intent it was handed: writes the picture where asked. */
	static ShadowActivity.IntentForResult asked(Activity a, int requestCode, String action) {
		// Pops the app's next startActivityForResult, so each call consumes one request, and
		// checks that it carries the expected request code and action.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, r.requestCode);
		assertEquals(action, r.intent.getAction());
		return r;
	}

	/**
	 * Writes a w×h PNG of one colour to the file named by the intent's EXTRA_OUTPUT and then
	 * returns RESULT_OK with data, which may be null as with the camera. The main looper is
	 * drained so the app's onActivityResult has run before the caller asserts. The bytes are
	 * returned so the caller can compare them with what the server stored.
	 */
	static byte[] deliver(Activity a, ShadowActivity.IntentForResult r, Intent data, int w, int h, int rgb) throws Exception {
		byte[] pic = png(w, h, rgb);
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), pic);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		return pic;
	}

	/** The width of the picture the image loader's rounded drawable in v shows, 0 while there is none. */
	static float shownWidth(ImageView v) {
		try {
			// The loaded drawable's class keeps its picture bounds in a private mBitmapRect field.
			// Any failure, such as no drawable yet or a drawable of another class, ends in the
			// catch and gives 0, so waitFor can poll on it.
			Field f = v.getDrawable().getClass().getDeclaredField("mBitmapRect");
			f.setAccessible(true);
			return ((RectF) f.get(v.getDrawable())).width();
		} catch (Exception none) {
			return 0;
		}
	}

	@Test
	public void accountCentreShowsTheProfile() throws Exception {
		// The phone and avatar are put on the server user before launch, so the first profile load
		// already carries them.
		SdkUsers.User u = account("fay", "secret6", 120);
		u.phone = "13800000006";
		FloatAccountEndpoints.storeAvatar(u, png(64, 64, 0x22aa44));
		launch("fay", "secret6");
		MeActivity me = me();
		assertEquals("阿fay", text(me, "user_name"));
		assertEquals("余额：120 平台币", text(me, "yuwan"));
		assertEquals("13800000006", text(me, "bind_phone_text"));
		ImageView pic = view(me, "user_pic");
		waitFor(() -> pic.getDrawable().getClass().getName().contains("Rounded"));

		// Changing the server record and reopening the centre shows that each opening reloads the
		// profile: the balance goes from 120 to 80 and the phone line turns to the unbound text.
		u.coins = 80;
		u.phone = null;
		me.finish();
		gone(me);
		MeActivity again = me();
		waitFor(() -> text(again, "yuwan").equals("余额：80 平台币"));
		assertEquals("未绑定", text(again, "bind_phone_text"));

		// Each row holds the view to tap, the activity class it must start and the expected
		// "title" extra, with null where none is passed.
		String[][] rows = { { "me_Recharge", RechargeActivity.class.getName(), null }, { "gift_rel", MeGiftActivity.class.getName(), null },
				{ "rechargerecord_rel", RechargeRecordActivity.class.getName(), null }, { "message_rel", PubWebActivity.class.getName(), "我的消息" } };
		MeActivity shown = again;
		for (String[] row : rows) {
			tap(shown, row[0]);
			Intent i = started();
			assertEquals(row[1], i.getComponent().getClassName());
			assertEquals(row[2], i.getStringExtra("title"));
			// The account centre finishes when a row opens a screen, so it is released and
			// reopened through the menu before the next row.
			gone(shown);
			shown = me();
		}
	}

	@Test
	public void avatarFromAlbumAndFromCameraShowsRoundAndReachesTheServer() throws Exception {
		loggedIn("gus", "secret7", 0);
		MeActivity me = me();
		ImageView pic = view(me, "user_pic");

		// The avatar tap shows a choice dialog. The album path is a gallery pick with request code
		// 50, followed by a crop with request code 40 on the picked file.
		tap(pic);
		tap(ShadowDialog.getLatestDialog().findViewById(id("Album")));
		ShadowActivity.IntentForResult pick = asked(me, 50, Intent.ACTION_PICK);
		File picked = new File(me.getCacheDir(), "gallery.png");
		Files.write(picked.toPath(), png(90, 70, 0xff0000));
		shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = asked(me, 40, "com.android.camera.action.CROP");
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// The crop returns an 80×60 picture, but the view shows a 60×60 bitmap, which is the
		// shorter side squared.
		byte[] album = deliver(me, crop, new Intent(), 80, 60, 0x00ff00);
		BitmapDrawable shown = (BitmapDrawable) pic.getDrawable();
		assertEquals(60, shown.getBitmap().getWidth());
		assertEquals(60, shown.getBitmap().getHeight());
		waitFor(() -> Arrays.equals(album, FloatAccountEndpoints.avatar(user.uid)) && "头像修改成功".equals(toast()));
		FloatActivity menu = menu();
		// The float menu loads the uploaded picture from the server, and it shows at its full
		// width of 80, not the 60 square.
		waitFor(() -> shownWidth(view(menu, "me_pic")) == 80);
		menu.finish();
		gone(menu);

		tap(pic);
		tap(ShadowDialog.getLatestDialog().findViewById(id("camera")));
		ShadowActivity.IntentForResult shot = asked(me, 10, MediaStore.ACTION_IMAGE_CAPTURE);
		// A cancelled camera shot must only toast and start no crop. The next asked would fail if
		// the crop request were still queued.
		shadowOf(me).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertEquals("取消头像设置", toast());
		tap(pic);
		tap(ShadowDialog.getLatestDialog().findViewById(id("camera")));
		shot = asked(me, 10, MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera path uses request code 10 for the shot and 30 for its crop. The shot itself
		// is written to EXTRA_OUTPUT with no result data.
		deliver(me, shot, null, 50, 50, 0x0000ff);
		crop = asked(me, 30, "com.android.camera.action.CROP");
		byte[] camera = deliver(me, crop, new Intent(), 40, 40, 0x00ffff);
		waitFor(() -> Arrays.equals(camera, FloatAccountEndpoints.avatar(user.uid)));
		assertEquals(40, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
		me.finish();
		gone(me);
		ImageView again = view(me(), "user_pic");
		// A fresh centre loads the 40-wide camera picture from the server, which shows the upload
		// replaced the album one.
		waitFor(() -> shownWidth(again) == 40);
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndThenOnlyTheNewOneLogsIn() throws Exception {
		loggedIn("hal", "secret8", 0);
		MeActivity me = me();
		tap(me, "updatepassword_rel");
		MeUpdatePasswordActivity pwd = next(MeUpdatePasswordActivity.class);
		type(pwd, "oldpassword", "wrong99");
		type(pwd, "newpassword", "newpass8");
		type(pwd, "confirmpassword", "newpass8");
		// A wrong old password is refused by the server, not locally: the screen stays open and
		// only the toast changes.
		tap(pwd, "update");
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(pwd.isFinishing());
		type(pwd, "oldpassword", "secret8");
		tap(pwd, "update");
		waitFor(pwd::isFinishing);
		assertEquals("密码修改成功", toast());
		// The update request went through the server's secure channel log.
		assertTrue(StandInServer.get().secure.toString().contains("/Web/Api/updatePwd"));

		JniMgr.logout();
		JniMgr.login();
		LoginActivity login = next(LoginActivity.class);
		login(login, "hal", "secret8");
		// Two login requests: one from the launch and one with the old password, which must now be
		// refused. The short sleep and idle let that refusal's response be handled before isInitOK
		// is read.
		waitFor(() -> StandInServer.get().log.stream().filter(l -> l.endsWith("/sdk/login.php")).count() == 2);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(JniMgr.isInitOK());
		login(login, "hal", "newpass8");
		waitFor(JniMgr::isInitOK);
	}

	@Test
	public void passwordAndPhoneChecksRefuseBadInputBeforeAnyRequest() throws Exception {
		loggedIn("ivy", "secret9", 0);
		MeActivity me = me();
		tap(me, "updatepassword_rel");
		MeUpdatePasswordActivity pwd = next(MeUpdatePasswordActivity.class);
		// Each case holds the old password, the new one, the confirmation and the expected toast.
		// They cover empty, five characters, mismatch and new equal to old, each stopped before
		// any request.
		String[][] cases = { { "secret9", "", "", "请填写密码" }, { "secret9", "12345", "12345", "密码必须大于6位" },
				{ "secret9", "123456", "123457", "二次密码输入不一致" }, { "secret9", "secret9", "secret9", "新密码不能与旧密码一样" } };
		for (String[] c : cases) {
			type(pwd, "oldpassword", c[0]);
			type(pwd, "newpassword", c[1]);
			type(pwd, "confirmpassword", c[2]);
			tap(pwd, "update");
			assertEquals(c[3], toast());
		}
		pwd.finish();
		gone(pwd);
		tap(me(), "updatephone_rel");
		MeUpdatePhoneActivity phone = next(MeUpdatePhoneActivity.class);
		// Each case holds the phone typed, the button tapped and the toast: empty, 10 digits, 12
		// digits, then a valid 11 digits with no code.
		String[][] phones = { { "", "send_code", "请填写手机号码" }, { "1380000000", "send_code", "请填写正确的手机号码" },
				{ "138000000011", "update", "请填写正确的手机号码" }, { "13800000011", "update", "请填验证码" } };
		for (String[] c : phones) {
			type(phone, "bind_phone", c[0]);
			tap(phone, c[1]);
			assertEquals(c[2], toast());
		}
		// The server log has none of the three endpoints, so every refusal above happened in the
		// app.
		assertFalse(StandInServer.get().log.toString().contains("updatePwd"));
		assertFalse(StandInServer.get().log.toString().contains("sendSmsCode"));
		assertFalse(StandInServer.get().log.toString().contains("bindMobile"));
	}

	@Test
	public void smsCountdownHoldsTheSendButtonForAHundredSeconds() throws Exception {
		loggedIn("jay", "secret10", 0);
		MeActivity me = me();
		tap(me, "updatephone_rel");
		MeUpdatePhoneActivity phone = next(MeUpdatePhoneActivity.class);
		type(phone, "bind_phone", "13800000012");
		Button send = view(phone, "send_code");
		tap(send);
		waitFor(() -> send.getText().toString().endsWith("秒后重新获取"));
		assertFalse(send.isClickable());
		assertEquals("验证码已发送", toast());
		// After 50 seconds the label reads 50 or 49, depending on whether the tick at exactly 50 s
		// has run. Another 51 seconds (101 in all) passes the 100-second countdown, so the button
		// is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertTrue(send.getText().toString(), send.getText().toString().matches("(49|50)秒后重新获取"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isClickable());
	}

	@Test
	public void boundPhoneIsCheckedBySmsThenTheNewOneIsBound() throws Exception {
		SdkUsers.User u = account("kim", "secret11", 0);
		// A phone already bound makes the phone row open the check screen first instead of the
		// bind screen.
		u.phone = "13800000013";
		launch("kim", "secret11");
		MeActivity me = me();
		tap(me, "updatephone_rel");
		MeUpdateCheckPhoneActivity check = next(MeUpdateCheckPhoneActivity.class);
		assertEquals("13800000013", text(check, "bind_phone"));
		tap(check, "send_code");
		waitFor(() -> SdkUsers.lastSms("13800000013") != null);
		// Types a code that surely differs from the one sent, so the server must reject it.
		type(check, "code_edit", "000000".equals(SdkUsers.lastSms("13800000013")) ? "111111" : "000000");
		tap(check, "update");
		waitFor(() -> "验证码错误".equals(toast()));
		type(check, "code_edit", SdkUsers.lastSms("13800000013"));
		tap(check, "update");
		// The right code moves on to the bind screen and finishes the check screen.
		MeUpdatePhoneActivity bind = next(MeUpdatePhoneActivity.class);
		assertTrue(check.isFinishing());
		type(bind, "bind_phone", "13900000013");
		tap(bind, "send_code");
		waitFor(() -> SdkUsers.lastSms("13900000013") != null);
		type(bind, "code_edit", SdkUsers.lastSms("13900000013"));
		tap(bind, "update");
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", toast());
		assertFalse(DialogUtil.isShowing());
		assertEquals("13900000013", u.phone);
		gone(bind);
		assertEquals("13900000013", text(me(), "bind_phone_text"));

		JniMgr.logout();
		JniMgr.login();
		LoginActivity login = next(LoginActivity.class);
		// After logout, the quick-login line shows the newly bound phone. With no input, two
		// seconds of time are enough for that login to complete.
		assertEquals("13900000013", text(login, "tv_quick_username"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(JniMgr::isInitOK);
	}

	@Test
	public void withoutABoundPhoneTheNewOneIsBoundDirectly() throws Exception {
		// With no phone bound, the phone row goes straight to the bind screen, with no check step.
		loggedIn("lea", "secret12", 0);
		MeActivity me = me();
		assertEquals("未绑定", text(me, "bind_phone_text"));
		tap(me, "updatephone_rel");
		MeUpdatePhoneActivity bind = next(MeUpdatePhoneActivity.class);
		type(bind, "bind_phone", "13700000014");
		tap(bind, "send_code");
		waitFor(() -> SdkUsers.lastSms("13700000014") != null);
		type(bind, "code_edit", SdkUsers.lastSms("13700000014"));
		tap(bind, "update");
		waitFor(() -> "绑定成功".equals(toast()));
		assertFalse(DialogUtil.isShowing());
		assertEquals("13700000014", user.phone);
		bind.finish();
		gone(bind);
		MeActivity again = me();
		waitFor(() -> text(again, "bind_phone_text").equals("13700000014"));
	}

	@Test
	public void vipPageShowsTheProfileAndOpensRechargeAndItsTwoPages() throws Exception {
		loggedIn("max", "secret13", 66);
		// Each row holds the view to tap on the VIP page, the activity it must start and its "url"
		// and "title" extras, with null where none is passed.
		String[][] taps = { { "me_Recharge", RechargeActivity.class.getName(), null, null },
				{ "vip_customerchannel", PubWebActivity.class.getName(), "http://portal.example/sdkclient/app-vip-kf.html", "客服通道" },
				{ "vip_exclusivemanager", PubWebActivity.class.getName(), "http://portal.example/sdkclient/app-vip-jl.html", "专属经理" } };
		for (String[] t : taps) {
			// The VIP page finishes when it opens a screen, so each row starts again from the
			// account centre.
			MeActivity me = me();
			tap(me, "vip_rel");
			gone(me);
			MeVipActivity vip = next(MeVipActivity.class);
			assertEquals("阿max", text(vip, "user_name"));
			assertEquals("余额：66 平台币", text(vip, "yuwan"));
			tap(vip, t[0]);
			Intent i = started();
			assertEquals(t[1], i.getComponent().getClassName());
			assertEquals(t[2], i.getStringExtra("url"));
			assertEquals(t[3], i.getStringExtra("title"));
			gone(vip);
		}
	}
}
