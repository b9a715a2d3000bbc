/*
 * Unit checks on the SDK's network helpers, with no screens. The response handlers are fed raw
 * JSON and must pick the success or failure callback by the expected code. They must also turn
 * unreadable replies into a failure with code -1. Other tests cover the fail-toast fallback order,
 * the encode/decode and gzip round trip with the key read from the app's properties, request
 * signing hashes and version comparison.
 */
package com.game.sdk.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.utils.CommonUtil;
import com.game.sdk.utils.PropertiesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** Records which callback the handler chose and what it was given. */
    static class Rec implements InitListener {
        /**
         * Stays null until a callback runs, so a handler that called neither would fail the
         * `assertTrue`/`assertFalse` checks.
         */
        Boolean ok;
        ResultCode rc;

        public void onInitSuccess(ResultCode r) { ok = true; rc = r; }

        public void onInitFail(ResultCode r) { ok = false; rc = r; }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs the common handler with a fixed tag and the `true` flag and returns the recorder to
     * check which callback fired.
     */
    private Rec sdk(int okCode, String json) {
        Rec r = new Rec();
        Util.netResponseCommHandler(ctx, "LoginActivity", okCode, json, true, r);
        return r;
    }

    @Test
    public void envelopeGoesToSuccessOnlyForTheOkCode() throws Exception {
        Rec r = sdk(1, "{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":\"10001\",\"b\":\"tok\"}}");
        assertTrue(r.ok);
        assertEquals("10001", new JSONObject(r.rc.data).getString("a"));

        r = sdk(1, "{\"code\":0,\"msg\":\"密码错误\",\"data\":\"\"}");
        assertFalse(r.ok);
        assertEquals("密码错误", r.rc.msg);

        // the IP look-up answers code 0 for success
        r = sdk(0, "{\"code\":0,\"data\":{\"city_id\":\"330100\"}}");
        assertTrue(r.ok);
        assertEquals("330100", new JSONObject(r.rc.data).getString("city_id"));

        r = new Rec();
        // Here `data` is a JSON array, passed on as its text for the caller to parse.
        Util.netResponseCommHandlerN(ctx, "sdk", 1, "{\"code\":1,\"msg\":\"验证码已发送\",\"data\":[{\"type\":\"system\",\"total\":2}]}", false, r);
        assertTrue(r.ok);
        assertEquals("验证码已发送", r.rc.msg);
        assertEquals(2, new org.json.JSONArray(r.rc.data).getJSONObject(0).getInt("total"));

        r = new Rec();
        // The CMS variant also copies top-level `gameid`, `catalogid` and `giftcode` into the
        // result.
        Util.netResponseCommHandlerCMS(ctx, "cms", 1, "{\"code\":1,\"msg\":\"\",\"data\":\"\",\"gameid\":\"7\",\"catalogid\":\"9\",\"giftcode\":\"GX-1\"}", false, r);
        assertTrue(r.ok);
        assertEquals("7", r.rc.gameid);
        assertEquals("9", r.rc.catalogid);
        assertEquals("GX-1", r.rc.giftcode);
    }

    @Test
    public void badReplyFailsWithAResultCode() {
        // Null, empty, non-JSON and JSON without `code` must all end in `onInitFail`, with a
        // non-null result whose code is -1.
        for (String bad : new String[] {null, "", "<html>502</html>", "{\"msg\":\"no code\"}"}) {
            Rec r = sdk(1, bad);
            assertFalse(bad, r.ok);
            assertNotNull(bad, r.rc);
            assertEquals(-1, r.rc.code);
            r = new Rec();
            // The no-login variant is only required to fail with a non-null result, with no code
            // checked.
            Util.netResponseCommHandlerNoLogin(1, bad, true, r);
            assertFalse(r.ok);
            assertNotNull(r.rc);
        }
    }

    @Test
    public void failToastPrefersTheServersMessage() {
        ResultCode rc = new ResultCode();
        rc.msg = "账号不存在";
        // The server's `msg` wins over the caller's fallback text.
        Util.showNetFailToast(ctx, "注册失败", rc);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        Util.showNetFailToast(ctx, "注册失败", new ResultCode());
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        // With no result and an empty fallback, the generic network-failure text is shown.
        Util.showNetFailToast(ctx, "", null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encryptRoundTripWithTheShippedKey() throws Exception {
        // Loads the wire key from the assets properties file under "A", so the round trip uses the
        // key the app ships with.
        YTAppService.wireKey = PropertiesUtil.getProperties(
                new FileInputStream("src/main/assets/ytsdk.properties")).get("A").toCharArray();
        StringBuilder sb = new StringBuilder("{\"a\":\"6001\",\"b\":\"张三\",\"msg\":\"");
        for (int i = 0; i < 40; i++) sb.append("登录成功").append(i);
        String text = sb.append("\"}").toString();   // longer than one 76-char Base64 line
        String coded = Encrypt.encode(text);
        // Coded text is wrapped in "z"…"m" with only digits and underscores between.
        assertTrue(coded.matches("z[0-9_]+m"));
        assertEquals(text, Encrypt.decode(coded));
        // the wire form NetTask sends and reads: gzip of the coded text
        byte[] wire = Encrypt.computeData(text, true, true);
        assertEquals(text, Encrypt.readNetStream(new ByteArrayInputStream(wire), true, true));
        // Input not in the coded form decodes to an empty string.
        assertEquals("", Encrypt.decode("{\"code\":1}"));
        DataSafeUtil.radomCode();   // the offset the request's code then carries
        try {
            assertEquals(text, Encrypt.decode(Encrypt.encode(text)));
        } finally {
            // `code` is static and read by other callers, so it is put back to 0 even if the
            // assert fails.
            DataSafeUtil.code = 0;
        }
    }

    @Test
    public void requestSigning() throws Exception {
        // as LoginRequest.sendLogin signs a login: y = md5(api + code + key), az = md5(md5(params) + key)
        String key = "c3f1a9e27b5d4e08";
        ParamJson p = new ParamJson();
        p.setAppid("6001");
        p.setUsername("alice");
        p.setFrom("1");
        p.setAgentgame(null);
        p.setPassword("pw");
        p.setCode(DataSafeUtil.code + "");
        p.setClient_id("3");
        p.setApi_token(DataSafeUtil.getApiToken("login", System.currentTimeMillis(), key));
        // The expected token is fixed although the current time is passed in, so this test relies
        // on the token not changing with the time.
        assertEquals("73c86eb105b7d0e12db6e23e97de9f17", p.getApi_token());
        // The params key hashes `getParamsString()`, so every field must be set before this line
        // for `az` to match.
        p.setParams_key(DataSafeUtil.getIdentifyKey(p.getParamsString(), key));
        JSONObject body = p.buildParams();
        assertEquals("84a83e4355d419891fe4768b98890582", body.getString("az"));
        // The null agentgame is sent as an empty "e", not left out.
        assertEquals("", body.getString("e"));
        assertEquals("alice", body.getString("b"));
    }

    @Test
    public void versionCompareStopsAtTheFirstPartThatDiffers() {
        // True means the first version is older: 1.5 vs 2.0 is true, 2.0 vs 1.5 false.
        assertFalse(CommonUtil.compareVersion("2.0", "1.5"));
        assertTrue(CommonUtil.compareVersion("1.5", "2.0"));
        // The second parts "b" and "a" already differ, so the third part of "1.a.1" is never
        // looked at.
        assertFalse(CommonUtil.compareVersion("1.b", "1.a.1"));
    }
}
