// Stand-in for the channel SDK's start-up servers: sdk.gamesdk.example/sdk/init.php (checks the app id and the
// init signature, answers the init data), sdk.gameservice.example/sdk/heartbeat.php (counts the beats), the CMS
// notice and advert (app.portal.example/sdkclient/api/{notice,advert}.php, the advert image under
// /sdkclient/ad/) and the IP look-up of ip.taobao.com (/service/getIpInfo.php, a small table of addresses).
package com.vellazo.qipa.host.sdk;

import com.vellazo.qipa.host.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class InitEndpoints {

    /** When set, init.php refuses every start-up with this message (the app is closed on the server). */
    public static String closedMsg;
    /** Heartbeats received (their "a" field), oldest first. */
    public static final java.util.List<String> heartbeats = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** The server's settings for the app. */
    static final int HEARTBEAT_CYCLE = 300;
    static final String GAME_ID = "1001", CATALOG_ID = "12";
    private static final Map<String, String> cities = new HashMap<>();

    private InitEndpoints() {
    }

    public static void install() {
        closedMsg = null;
        heartbeats.clear();
        cities.put("127.0.0.1", "440100");
        SdkWire.route("/sdk/init.php", InitEndpoints::init);
        SdkWire.route("/sdk/heartbeat.php", p -> {
            heartbeats.add(String.valueOf(p.get("a")));
            return SdkWire.ok("ok", null);
        });
        SdkWire.route("/sdkclient/api/notice.php", InitEndpoints::notice);
        SdkWire.route("/sdkclient/api/advert.php", InitEndpoints::advert);
        StandInServer.get().route("/sdkclient/ad/", req -> {
            StandInServer.Response r = new StandInServer.Response();
            r.type = "image/png";
            r.body = png(48, 32, 0xE06020);
            return r;
        });
        StandInServer.get().route("/service/getIpInfo.php", req -> {
            String ip = StandInServer.Request.parse(req.query).get("ip");
            String city = cities.get(ip);
            try {
                if (city == null) {
                    return StandInServer.Response.text(new JSONObject().put("code", 1).put("data", "invalid ip.").toString());
                }
                JSONObject data = new JSONObject().put("ip", ip).put("city_id", city);
                return StandInServer.Response.text(new JSONObject().put("code", 0).put("data", data).toString());
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static String init(Map<String, String> p) throws Exception {
        if (!SdkWire.setting("appId").equals(p.get("a"))) {
            return SdkWire.fail("应用不存在");
        }
        if (!SdkWire.md5("init" + p.get("w") + SdkWire.setting("appKey")).equals(p.get("y"))) {
            return SdkWire.fail("签名错误");
        }
        if (closedMsg != null) {
            return SdkWire.fail(closedMsg);
        }
        JSONObject service = new JSONObject().put("qq", "80001234").put("wx", "qipa_kf").put("qqgroup", "30004567");
        JSONObject data = new JSONObject()
                .put("a", 1)
                .put("b", "127.0.0.1")
                .put("c", 0)
                .put("d", "欢迎来到游戏")
                .put("e", service)
                .put("heartbeat_cycle", HEARTBEAT_CYCLE);
        return SdkWire.ok("初始化成功", data);
    }

    private static String notice(Map<String, String> p) throws Exception {
        if (!SdkWire.setting("appId").equals(p.get("appid"))) {
            return SdkWire.fail("应用不存在");
        }
        JSONObject o = new JSONObject(SdkWire.ok(new JSONArray().put(new JSONObject()
                .put("title", "公告").put("content", "新服今日开启"))));
        return o.put("gameid", GAME_ID).put("catalogid", CATALOG_ID).toString();
    }

    private static String advert(Map<String, String> p) throws Exception {
        if (!SdkWire.setting("appId").equals(p.get("appid"))) {
            return SdkWire.fail("应用不存在");
        }
        JSONObject content = new JSONObject()
                .put("ImgPath", "http://app.portal.example/sdkclient/ad/exit.png")
                .put("imgADLinkUrl", "http://app.portal.example/sdkclient/app-service.html");
        JSONObject ad = new JSONObject().put("id", "1").put("adname", "退出广告").put("showAlt", "新服开启")
                .put("adcontent", content.toString());
        return SdkWire.ok(new JSONArray().put(ad));
    }

    /** A solid-colour PNG. */
    public static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
