// Stand-in for the float menu's and account centre's servers: the CMS's unread-message count
// (app.portal.example/sdkclient/api/unreadMessages.php), the static web pages the menu and the VIP page open
// (app.portal.example/sdkclient/*.html, portal.example/sdkclient/*.html), and the account web API of
// sdk.gameservice.example/index.php/Web/Api/{updateAvatar,updatePwd,checkSmsCode,bindMobile} with the uploaded
// avatars it serves back (/avatar/<uid>/<n>.jpg, a new address for each upload). The user is the one logged in
// (SdkUsers.current), as these servers know users by session.
package com.vellazo.qipa.host.sdk;

import com.vellazo.qipa.host.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FloatAccountEndpoints {

    private static final Map<String, Integer> unread = new LinkedHashMap<>();
    private static final Map<String, byte[]> avatars = new LinkedHashMap<>();
    private static int uploads;

    private FloatAccountEndpoints() {
    }

    public static void install() {
        synchronized (FloatAccountEndpoints.class) {
            unread.clear();
            avatars.clear();
        }
        SdkWire.route("/sdkclient/api/unreadMessages.php", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            JSONObject system = new JSONObject();
            system.put("type", "system");
            system.put("total", unreadOf(u.username));
            return SdkWire.ok(new JSONArray().put(system));
        });
        StandInServer.get().route("/sdkclient/", req -> {
            String page = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (!page.endsWith(".html")) {
                return StandInServer.Response.status(404);
            }
            StandInServer.Response res = StandInServer.Response.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + page + "</title></head><body><h1>" + req.host + "/sdkclient/" + page + "</h1></body></html>");
            res.type = "text/html; charset=utf-8";
            return res;
        });
        StandInServer.get().route("/index.php/Web/Api/updateAvatar", req -> {
            SdkUsers.User u = SdkUsers.current();
            byte[] file = filePart(req, "avatar");
            String reply;
            if (u == null) {
                reply = SdkWire.fail("请先登录");
            } else if (file == null || file.length == 0) {
                reply = SdkWire.fail("请选择头像");
            } else {
                storeAvatar(u, file);
                reply = SdkWire.ok("头像修改成功", u.avatar);
            }
            return StandInServer.Response.text(reply);
        });
        StandInServer.get().route("/avatar/", req -> {
            String uid = req.path.split("/")[2];
            byte[] b = avatar(uid);
            if (b == null) {
                return StandInServer.Response.status(404);
            }
            StandInServer.Response res = new StandInServer.Response();
            res.type = "image/jpeg";
            res.body = b;
            return res;
        });
        SdkWire.route("/index.php/Web/Api/updatePwd", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            if (!u.password.equals(p.get("oldpwd"))) {
                return SdkWire.fail("原密码错误");
            }
            String pwd = p.get("newpwd");
            if (pwd == null || pwd.length() < 6 || !pwd.equals(p.get("newpwd2"))) {
                return SdkWire.fail("新密码不符合要求");
            }
            u.password = pwd;
            return SdkWire.ok("密码修改成功", null);
        });
        SdkWire.route("/index.php/Web/Api/checkSmsCode", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            if (!SdkUsers.checkSms(p.get("mobile"), p.get("smscode"))) {
                return SdkWire.fail("验证码错误");
            }
            return SdkWire.ok("验证成功", null);
        });
        SdkWire.route("/index.php/Web/Api/bindMobile", p -> {
            SdkUsers.User u = SdkUsers.current();
            String phone = p.get("mobile");
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            if (!SdkUsers.checkSms(phone, p.get("code"))) {
                return SdkWire.fail("验证码错误");
            }
            SdkUsers.User other = SdkUsers.byPhone(phone);
            if (other != null && other != u) {
                return SdkWire.fail("该手机号已绑定其他账号");
            }
            u.phone = phone;
            return SdkWire.ok("绑定成功", null);
        });
    }

    /** A message for the user that they have not read yet. */
    public static synchronized void postMessage(String username) {
        unread.merge(username, 1, Integer::sum);
    }

    public static synchronized int unreadOf(String username) {
        return unread.getOrDefault(username, 0);
    }

    /** Keeps the user's avatar image and points the profile at the address it is served from. */
    public static synchronized void storeAvatar(SdkUsers.User u, byte[] image) {
        avatars.put(u.uid, image);
        u.avatar = "http://sdk.gameservice.example/avatar/" + u.uid + "/" + ++uploads + ".jpg";
    }

    /** The avatar last uploaded for the user, or null. */
    public static synchronized byte[] avatar(String uid) {
        return avatars.get(uid);
    }

    /** The bytes of one file part of a multipart/form-data body. */
    private static byte[] filePart(StandInServer.Request req, String field) {
        String type = req.headers.getOrDefault("content-type", "");
        int boundaryAt = type.indexOf("boundary=");
        if (boundaryAt < 0 || req.body == null) {
            return null;
        }
        byte[] body = req.body;
        byte[] delimiter = ("--" + type.substring(boundaryAt + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "name=\"" + field + "\"";
        int at = text.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1), start);
        return end < start ? null : Arrays.copyOfRange(body, start, end);
    }
}
