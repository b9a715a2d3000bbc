// Stand-in for the channel SDK's account servers (sdk.gameportal.example/sdk/{login,loginMobile,registerMobile,
// registerNew,registerOne,logout}.php and sdk.gameservice.example/index.php/Web/Api/{getUserInfo,sendSmsCode,
// resetPwdByMobile}) and for the game server's login check (userurl of assets/config.properties): accounts,
// passwords, SMS codes and login tokens kept in SdkUsers.
package com.vellazo.qipa.host.sdk;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

public final class LoginEndpoints {

    private static final Random random = new Random();

    private LoginEndpoints() {
    }

    public static void install() {
        SdkWire.route("/sdk/login.php", p -> {
            SdkUsers.User u = SdkUsers.find(p.get("b"));
            if (u == null) {
                u = SdkUsers.byPhone(p.get("b"));
            }
            if (u == null) {
                return SdkWire.fail("账号不存在");
            }
            if (!u.password.equals(p.get("h"))) {
                return SdkWire.fail("密码错误");
            }
            return loggedIn(u, "登录成功");
        });
        SdkWire.route("/sdk/loginMobile.php", p -> {
            String phone = p.get("s");
            SdkUsers.User u = SdkUsers.byPhone(phone);
            if (u == null) {
                return SdkWire.fail("该手机号未注册");
            }
            if ("0".equals(p.get("q"))) {
                SdkUsers.sendSms(phone);
                return SdkWire.ok("验证码已发送", null);
            }
            if (!SdkUsers.checkSms(phone, p.get("r"))) {
                return SdkWire.fail("验证码错误");
            }
            return loggedIn(u, "登录成功");
        });
        SdkWire.route("/sdk/registerMobile.php", p -> {
            String phone = p.get("s");
            if (SdkUsers.byPhone(phone) != null || SdkUsers.find(phone) != null) {
                return SdkWire.fail("该手机号已注册");
            }
            if ("0".equals(p.get("q"))) {
                SdkUsers.sendSms(phone);
                return SdkWire.ok("验证码已发送", null);
            }
            if (!SdkUsers.checkSms(phone, p.get("r"))) {
                return SdkWire.fail("验证码错误");
            }
            SdkUsers.User u = SdkUsers.register(phone, p.get("h"));
            u.phone = phone;
            return loggedIn(u, "注册成功");
        });
        SdkWire.route("/sdk/registerNew.php", p -> {
            SdkUsers.User u = SdkUsers.register(p.get("b"), p.get("h"));
            return u == null ? SdkWire.fail("账号已存在") : loggedIn(u, "注册成功");
        });
        SdkWire.route("/sdk/registerOne.php", p -> {
            SdkUsers.User u;
            do {
                u = SdkUsers.register("yt" + (100000 + random.nextInt(900000)), String.format("%08d", random.nextInt(100000000)));
            } while (u == null);
            JSONObject data = new JSONObject(user(u));
            data.put("username", u.username);
            data.put("password", u.password);
            return SdkWire.ok("注册成功", data);
        });
        SdkWire.route("/sdk/logout.php", p -> {
            SdkUsers.User u = SdkUsers.byToken(p.get("z"));
            if (u == null || !u.uid.equals(p.get("v"))) {
                return SdkWire.fail("未登录");
            }
            SdkUsers.logout(u);
            return SdkWire.ok("退出成功", null);
        });
        SdkWire.route("/index.php/Web/Api/getUserInfo", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            JSONObject o = new JSONObject();
            o.put("id", u.uid);
            o.put("username", u.username);
            o.put("nickname", u.nickname);
            o.put("mobile", u.phone == null ? "" : u.phone);
            o.put("avatar", u.avatar);
            o.put("remain", String.valueOf(u.coins));
            return SdkWire.ok(o);
        });
        SdkWire.route("/index.php/Web/Api/sendSmsCode", p -> {
            String phone = p.get("mobile");
            // smstemp 2: 找回密码，手机号须已注册
            if ("2".equals(p.get("smstemp")) && SdkUsers.byPhone(phone) == null) {
                return SdkWire.fail("该手机号未注册");
            }
            SdkUsers.sendSms(phone);
            return SdkWire.ok("验证码已发送", null);
        });
        SdkWire.route("/index.php/Web/Api/resetPwdByMobile", p -> {
            String phone = p.get("mobile");
            SdkUsers.User u = SdkUsers.byPhone(phone);
            if (u == null) {
                return SdkWire.fail("该手机号未注册");
            }
            if (!SdkUsers.checkSms(phone, p.get("code"))) {
                return SdkWire.fail("验证码错误");
            }
            if (p.get("newpwd") == null || !p.get("newpwd").equals(p.get("newpwd2"))) {
                return SdkWire.fail("两次密码不一致");
            }
            u.password = p.get("newpwd");
            return SdkWire.ok("密码修改成功", null);
        });
        // The game server: accepts a token the SDK issued to the account it names.
        SdkWire.route("/login/check", LoginEndpoints::gameCheck);
    }

    static String gameCheck(Map<String, String> p) throws Exception {
        String token = p.get("token") == null ? "" : new String(Base64.decodeBase64(p.get("token")), StandardCharsets.UTF_8);
        SdkUsers.User u = SdkUsers.byToken(token);
        JSONObject o = new JSONObject();
        if (u == null || !u.uid.equals(p.get("userId"))) {
            o.put("code", 1);
            o.put("msg", "token invalid");
        } else {
            o.put("code", 0);
            o.put("userid", u.uid);
        }
        return o.toString();
    }

    private static String loggedIn(SdkUsers.User u, String msg) throws Exception {
        return SdkWire.ok(msg, new JSONObject(user(u)));
    }

    private static String user(SdkUsers.User u) throws Exception {
        SdkUsers.login(u);
        return new JSONObject().put("a", u.uid).put("b", u.token).toString();
    }
}
