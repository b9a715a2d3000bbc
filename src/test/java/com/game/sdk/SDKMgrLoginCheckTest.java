package com.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base64.Base64;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.utils.AjaxWait;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.SdkUsers;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** SDKMgr.onLoginSuccess: the game server's login check and the login result it leaves for the game. */
@RunWith(RobolectricTestRunner.class)
public class SDKMgrLoginCheckTest {
    private Activity activity;

    @Before
    public void setUp() {
        SdkWire.reset();
        LoginEndpoints.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check is sent to userurl, so this path must match the route that LoginEndpoints
        // serves.
        SDKMgr.mappro = new HashMap<>();
        SDKMgr.mappro.put("userurl", "http://game.server.example/login/check");
    }

    /** The login result after the channel reports mem_id with user_token (encoded as the adapter does). */
    private JSONObject check(String memId, String userToken) throws Exception {
        // Without this removal, the loop below would return the previous login's answer at once.
        AjaxWait.getInstance().remove("loginRet");
        // The token travels URL-safe Base64 encoded, as the channel adapter sends it.
        String token = Base64.encodeBase64URLSafeString(userToken.getBytes());
        SDKMgr.getInstance().onLoginSuccess(ISFOnlineUserHoloder.createUser(activity, memId, memId, token), "login success");
        long end = System.currentTimeMillis() + 20000;
        while (AjaxWait.getInstance().getResponse("loginRet") == null) {
            assertTrue(System.currentTimeMillis() < end);
            // Runs main-thread callbacks posted by the login flow, so the answer can be stored;
            // the 20-second deadline fails the test rather than hanging it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return new JSONObject(JniMgr.getLoginReturn());
    }

    @Test
    public void serverCheckBranches() throws Exception {
        SdkUsers.User u = SdkUsers.register("player01", "pass123");
        String token = SdkUsers.login(u);
        JSONObject ok = check(u.uid, token);
        assertEquals(0, ok.getInt("code"));
        assertEquals(u.uid, ok.getString("userid"));
        assertTrue(JniMgr.isInitOK());

        // The same token under another member id is refused by the server with a get user err
        // message.
        JSONObject otherUser = check("10999", token);
        assertEquals(-1, otherUser.getInt("code"));
        assertTrue(otherUser.getString("msg").startsWith("get user err:"));
        // After logout the token no longer validates, and the failed check also clears the init
        // flag.
        SdkUsers.logout(u);
        assertTrue(check(u.uid, token).getString("msg").startsWith("get user err:"));
        assertFalse(JniMgr.isInitOK());

        // An empty token gives the K001 message and leaves the user-invalid state at -1.
        assertEquals("获取账号失败K001", check(u.uid, "").getString("msg"));
        assertEquals(-1, JniMgr.isUserInvalid());

        // A reply that says code 0 but carries nothing else is reported as an SDK error.
        StandInServer.get().route("/login/check", req -> StandInServer.Response.text("{\"code\":0}"));
        assertTrue(check(u.uid, token).getString("msg").startsWith("sdk err:"));
        // Markup and an HTTP 500 both count as an unreadable reply and give the same K002 message.
        StandInServer.get().route("/login/check", req -> StandInServer.Response.text("<html>busy</html>"));
        assertEquals("获取账号失败K002", check(u.uid, token).getString("msg"));
        StandInServer.get().route("/login/check", req -> StandInServer.Response.status(500));
        assertEquals("获取账号失败K002", check(u.uid, token).getString("msg"));
        // Puts the normal route back so the overridden handlers do not reach later tests.
        LoginEndpoints.install();
    }

    @Test
    public void waitingRequestGetsItsAnswerAtOnceUnderAnyKey() throws Exception {
        AjaxWait wait = AjaxWait.getInstance();
        // The new String gives a key instance that nothing else holds, and the collection below
        // shows the stored answer still survives.
        wait.received(new String("id7"), "v7");   // a key read from a reply: nothing else refers to it
        System.gc();
        // The answer already arrived, so the request finds it by an equal key within its 500 ms
        // limit.
        assertEquals("v7", wait.request("id7", 500));
        Executors.newSingleThreadScheduledExecutor().schedule(() -> wait.received("id8", "v8"), 200, TimeUnit.MILLISECONDS);
        long start = System.currentTimeMillis();
        // The answer comes 200 ms later on another thread, and the waiting request must wake for
        // it well inside five seconds.
        assertEquals("v8", wait.request("id8"));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
