/*
 * Runs the login jobs from GameActivity through JniMgr onto the real login screens, against
 * InitEndpoints, LoginEndpoints and the accounts in SdkUsers. start resets the wire, the
 * saved-account store and any pending login return, then builds the game and initialises the SDK.
 * Robolectric records an activity start but runs nothing, so loginScreen catches the LoginActivity
 * intent and builds that screen itself. Outcomes are read from JniMgr.getLoginReturn's JSON, the
 * YTAppService statics, the saved profile in preferences and StandInServer's log of secure
 * requests. relogin must clear the previous return before calling login again.
 */
package com.game.sdk.ui;

import static com.game.sdk.ui.FloatFlow.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsanex.cn.ganga.yaoyao.stub.UserManagerImpl;
import com.game.sdk.YTAppService;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.utils.AjaxWait;
import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.R;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.InitEndpoints;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The login jobs, from the launcher through the game's JniMgr calls, on the real login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private GameActivity game;

    @Before
    public void start() throws Exception {
        SdkWire.reset();
        InitEndpoints.install();
        LoginEndpoints.install();
        // Cleared so saved accounts from an earlier test don't show up as quick-login entries.
        UserLoginStore.instance = null;
        // A leftover return from an earlier login would satisfy the login waits at once.
        AjaxWait.getInstance().remove("loginRet");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        JniMgr.setCurrentActivity(game);
        // No test calls login before its first loginScreen, so the first LoginActivity intent
        // comes from this call's chain.
        JniMgr.initSDK("", 0, "", "");
    }

    /** The screen the game's login call opened. */
    private LoginActivity loginScreen() throws Exception {
        // Intents for other activities are skipped until one for LoginActivity appears; setup runs
        // it through to resumed.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            Intent i = shadowOf(game).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName())) next.set(i);
            return next.get() != null;
        });
        return Robolectric.buildActivity(LoginActivity.class, next.get()).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Toasts are reset so a later toast check sees only this tap's toast; performClick returns
     * true only if a click listener ran, and the idle lets its posted work happen.
     */
    static void tap(Activity a, int id) {
        ShadowToast.reset();
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The request for path came over HTTPS. */
    static boolean overHttps(String path) {
        // A log line must end with a space and the exact path, so a longer path with the same
        // ending does not match.
        return StandInServer.get().secure.stream().anyMatch(l -> l.endsWith(" " + path));
    }

    static JSONObject loginReturn() throws Exception {
        return new JSONObject(JniMgr.getLoginReturn());
    }

    /** The game was told of the login and the game server accepted it. */
    static void assertLoggedIn(String username) throws Exception {
        // Code 0 means the game server accepted the login; the userid must be the uid SdkUsers
        // holds, and the profile must also be saved under "userInfobean".
        waitFor(() -> JniMgr.getLoginReturn().contains("\"code\":0"));
        JSONObject ret = loginReturn();
        assertEquals("登陆成功", ret.getString("msg"));
        assertEquals(SdkUsers.find(username).uid, ret.getString("userid"));
        assertTrue(JniMgr.isInitOK());
        assertEquals(0, JniMgr.isUserInvalid());
        assertTrue(YTAppService.showFloat);
        assertEquals(username, YTAppService.userInfo.username);
        UserInfoBean profile = (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(RuntimeEnvironment.getApplication(), "userInfobean");
        assertEquals(username, profile.getUsername());
    }

    /**
     * The login screen finishes on success, so the test waits for that before checking the result.
     */
    private void formLogin(LoginActivity la, String user, String pwd) throws Exception {
        type(la, R.id.et_username, user);
        type(la, R.id.et_pwd, pwd);
        tap(la, R.id.btn_login);
        waitFor(la::isFinishing);
        assertLoggedIn(user);
    }

    private void relogin() {
        // Without this, assertLoggedIn would pass at once on the previous login's code 0.
        AjaxWait.getInstance().remove("loginRet");
        JniMgr.login();
    }

    @Test
    public void accountLogin() throws Exception {
        SdkUsers.register("player01", "pass123");
        LoginActivity la = loginScreen();
        // An empty form is rejected on the screen itself, before any request is sent.
        tap(la, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(la, R.id.et_username, "player01");
        type(la, R.id.et_pwd, "wrong99");
        tap(la, R.id.btn_login);
        waitToast("密码错误");
        assertFalse(la.isFinishing());
        // A wrong password leaves the screen open and reports code -2 to the game.
        assertEquals(-2, loginReturn().getInt("code"));
        formLogin(la, "player01", "pass123");
        assertTrue(overHttps("/sdk/login.php"));
    }

    @Test
    public void savedAccounts() throws Exception {
        SdkUsers.register("player01", "pass123");
        SdkUsers.register("player02", "pass456");
        formLogin(loginScreen(), "player01", "pass123");

        relogin();
        LoginActivity la = loginScreen();
        // A saved account opens the quick-login view with the last user; tv_cut_login switches
        // back to the form.
        assertEquals(View.VISIBLE, la.findViewById(R.id.ll_quick_login).getVisibility());
        assertEquals("player01", text(la, R.id.tv_quick_username));
        tap(la, R.id.tv_cut_login);
        formLogin(la, "player02", "pass456");

        relogin();
        la = loginScreen();
        assertEquals("player02", text(la, R.id.tv_quick_username));
        // With the quick-login view showing, two seconds pass and the screen logs player02 in
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(la::isFinishing);
        assertLoggedIn("player02");

        relogin();
        la = loginScreen();
        tap(la, R.id.tv_cut_login);
        tap(la, R.id.iv_userselect);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_pw);
        // The popup lists both saved accounts with the most recent first; deleting one removes it
        // from the store as well as from the list.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("player02", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(first.findViewById(R.id.ib_delete).performClick());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(UserLoginStore.getInstance(la).hasUser("player02"));
        type(la, R.id.et_username, "");
        // Picking an entry fills both the name and the password and closes the popup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(popup.isShowing());
        assertEquals("player01", text(la, R.id.et_username));
        assertEquals("pass123", text(la, R.id.et_pwd));
    }

    @Test
    @Config(qualifiers = "land")
    public void phoneRegisterAndPhoneLogin() throws Exception {
        LoginActivity la = loginScreen();
        tap(la, R.id.ll_telregister_back);
        // Ten digits are rejected on the screen; eleven pass, and the send button shows a
        // countdown ending in "秒" and stops taking clicks.
        type(la, R.id.et_username, "1380013800");
        tap(la, R.id.btn_game_in);
        assertEquals("手机号码输入不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(la, R.id.et_username, "13800138000");
        tap(la, R.id.btn_send_code);
        Button send = la.findViewById(R.id.btn_send_code);
        waitFor(() -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        type(la, R.id.et_code, SdkUsers.lastSms("13800138000"));
        type(la, R.id.et_pwd, "abc12345");
        tap(la, R.id.btn_game_in);
        waitFor(la::isFinishing);
        assertLoggedIn("13800138000");
        assertTrue(overHttps("/sdk/registerMobile.php"));

        relogin();
        la = loginScreen();
        tap(la, R.id.tv_cut_login);
        tap(la, R.id.ll_tellogin_back);
        type(la, R.id.et_username, "13800138000");
        tap(la, R.id.btn_sendcode);
        waitToast("验证码已发送");
        String code = SdkUsers.lastSms("13800138000");
        // A code that surely differs from the real one is typed to get the wrong-code toast.
        type(la, R.id.et_sendcode, code.equals("000000") ? "111111" : "000000");
        tap(la, R.id.btn_login);
        waitToast("验证码错误");
        type(la, R.id.et_sendcode, code);
        tap(la, R.id.btn_login);
        waitFor(la::isFinishing);
        assertLoggedIn("13800138000");
    }

    @Test
    public void accountAndOneKeyRegister() throws Exception {
        LoginActivity la = loginScreen();
        tap(la, R.id.tv_register);
        type(la, R.id.et_username, "newuser1");
        type(la, R.id.et_pwd, "secret88");
        // A confirm password that differs is rejected before any request is sent.
        type(la, R.id.et_doubpwd, "secret89");
        tap(la, R.id.btn_game_in);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(la, R.id.et_doubpwd, "secret88");
        tap(la, R.id.btn_game_in);
        waitFor(la::isFinishing);
        assertLoggedIn("newuser1");
        assertEquals("secret88", SdkUsers.find("newuser1").password);
        assertTrue(overHttps("/sdk/registerNew.php"));

        relogin();
        la = loginScreen();
        tap(la, R.id.tv_cut_login);
        tap(la, R.id.iv_register);
        EditText user = la.findViewById(R.id.et_username);
        // One-key register fills the name and password once the server answers, hence the wait.
        waitFor(() -> user.getText().length() > 0);
        String name = user.getText().toString(), shownPwd = text(la, R.id.et_pwd);
        assertEquals(SdkUsers.find(name).password, shownPwd);
        tap(la, R.id.btn_game_in);
        waitFor(la::isFinishing);
        assertLoggedIn(name);
        // The generated password is kept in the saved-account store for later quick logins.
        assertEquals(shownPwd, UserLoginStore.getInstance(la).getPassword(name));
    }

    @Test
    public void forgottenPassword() throws Exception {
        // The account's phone matches its name so the reset by mobile finds it.
        SdkUsers.register("13900139000", "oldpass1").phone = "13900139000";
        LoginActivity la = loginScreen();
        tap(la, R.id.btn_forget);
        Intent i = shadowOf(la).getNextStartedActivity();
        MeForgotPasswordActivity fa = Robolectric.buildActivity(MeForgotPasswordActivity.class, i).setup().get();
        tap(fa, R.id.btn_send_code);
        // The checks come in order: empty phone, empty password, empty confirm, mismatch; each tap
        // shows only the first one that fails.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(fa, R.id.et_username, "13900139000");
        tap(fa, R.id.btn_send_code);
        waitFor(() -> text(fa, R.id.btn_send_code).endsWith("秒"));
        type(fa, R.id.et_code, SdkUsers.lastSms("13900139000"));
        tap(fa, R.id.forgetPassword);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(fa, R.id.et_pwd, "newpass2");
        tap(fa, R.id.forgetPassword);
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        type(fa, R.id.et_doubpwd, "newpass3");
        tap(fa, R.id.forgetPassword);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(fa, R.id.et_doubpwd, "newpass2");
        tap(fa, R.id.forgetPassword);
        waitFor(fa::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(overHttps("/index.php/Web/Api/resetPwdByMobile"));

        // Back on the login screen, the old password now fails and the new one logs in.
        type(la, R.id.et_username, "13900139000");
        type(la, R.id.et_pwd, "oldpass1");
        tap(la, R.id.btn_login);
        waitToast("密码错误");
        formLogin(la, "13900139000", "newpass2");
    }

    @Test
    public void backOnFirstPage() throws Exception {
        LoginActivity la = loginScreen();
        View first = la.findViewById(R.id.root_relative);
        tap(la, R.id.ll_tellogin_back);
        // The first back leaves the phone-login page and shows the same first-page view object
        // again; only the second back finishes the screen.
        la.onBackPressed();
        assertFalse(la.isFinishing());
        assertSame(first, la.findViewById(R.id.root_relative));
        la.onBackPressed();
        assertTrue(la.isFinishing());
        // Leaving without logging in returns code -1 and leaves init not OK.
        JSONObject ret = loginReturn();
        assertEquals(-1, ret.getInt("code"));
        assertTrue(ret.getString("msg").startsWith("2"));
        assertFalse(JniMgr.isInitOK());
    }

    @Test
    public void logout() throws Exception {
        SdkUsers.register("player01", "pass123");
        formLogin(loginScreen(), "player01", "pass123");
        String memId = YTAppService.userInfo.mem_id, token = YTAppService.userInfo.user_token;
        JniMgr.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout reports code -2, marks the user invalid with -1, clears UserManagerImpl's flag
        // and turns off the float.
        assertEquals(-2, loginReturn().getInt("code"));
        assertEquals(-1, JniMgr.isUserInvalid());
        assertFalse(UserManagerImpl.loggedIn);
        assertFalse(YTAppService.showFloat);

        AtomicReference<ResultCode> bad = new AtomicReference<>(), good = new AtomicReference<>();
        // With a bad token the same reference takes either callback, so the test only checks the
        // ResultCode that arrives: code 0, meaning not logged in.
        LoginRequest.sendLogout(memId, "not-a-token", game, listener(bad, bad));
        waitFor(() -> bad.get() != null);
        assertEquals(0, bad.get().code);
        assertEquals("未登录", bad.get().msg);
        LoginRequest.sendLogout(memId, token, game, listener(good, null));
        waitFor(() -> good.get() != null);
        assertEquals(1, good.get().code);
        // The real token logs out with code 1 and is removed from SdkUsers.
        assertNull(SdkUsers.byToken(token));
    }

    static InitListener listener(AtomicReference<ResultCode> ok, AtomicReference<ResultCode> fail) {
        // Each InitListener callback stores its ResultCode in the matching reference; the same
        // reference may be passed for both.
        return new InitListener() {
            public void onInitSuccess(ResultCode rc) {
                ok.set(rc);
            }

            public void onInitFail(ResultCode rc) {
                fail.set(rc);
            }
        };
    }
}
