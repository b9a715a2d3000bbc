// Stand-in for the CMS's gift service behind app.portal.example/sdkclient/api/{giftList,myGiftList,getGift}.php and its
// image host m.giftsite.example/cms/img/: the gifts of the game the notice names (InitEndpoints), and the code each
// user claimed of each gift, in memory. The user is the one logged in (SdkUsers.current): the CMS knows users by session.
package com.vellazo.qipa.host.sdk;

import com.vellazo.qipa.host.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class GiftEndpoints {

    /** The game whose gifts these are: the one the notice names. */
    static final String GAME = InitEndpoints.GAME_ID;
    static final int PAGE = 10;

    public static final class Gift {
        public String id, name, content, usemethod;
        public int total, quantity;
        public long begin, end;
    }

    private static final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** uid -> (gift id -> code), in the order claimed. */
    private static final Map<String, LinkedHashMap<String, String>> codes = new LinkedHashMap<>();
    private static final Random random = new Random();

    private GiftEndpoints() {
    }

    public static void install() {
        seed();
        SdkWire.route("/sdkclient/api/giftList.php", p -> {
            int page = Integer.parseInt(p.get("page"));
            List<Gift> list = GAME.equals(p.get("gameid")) ? new ArrayList<>(gifts.values()) : new ArrayList<>();
            return SdkWire.ok(page(list, page, SdkUsers.current()));
        });
        SdkWire.route("/sdkclient/api/myGiftList.php", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            List<Gift> list = new ArrayList<>();
            for (String id : codes.getOrDefault(u.uid, new LinkedHashMap<>()).keySet()) {
                list.add(0, gifts.get(id));
            }
            return SdkWire.ok(page(list, Integer.parseInt(p.get("page")), u));
        });
        SdkWire.route("/sdkclient/api/getGift.php", p -> {
            SdkUsers.User u = SdkUsers.current();
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            Gift g = gifts.get(p.get("giftid"));
            if (g == null) {
                return SdkWire.fail("礼包不存在");
            }
            String code = codeOf(u.username, g.id);
            if (code == null) {
                if (g.quantity >= g.total) {
                    return SdkWire.fail("礼包已领完");
                }
                if (System.currentTimeMillis() / 1000 > g.end) {
                    return SdkWire.fail("礼包已过期");
                }
                code = claim(u, g);
            }
            return new JSONObject(SdkWire.ok("领取成功", new JSONObject().put("giftcode", code)))
                    .put("giftcode", code).toString();
        });
        StandInServer.get().route("/cms/img/", req -> {
            StandInServer.Response r = new StandInServer.Response();
            r.type = "image/png";
            r.body = InitEndpoints.png(24, 24, 0xFF8400);
            return r;
        });
    }

    /** The code the user holds for the gift, or null. */
    public static synchronized String codeOf(String username, String giftId) {
        SdkUsers.User u = SdkUsers.find(username);
        return u == null ? null : codes.getOrDefault(u.uid, new LinkedHashMap<>()).get(giftId);
    }

    public static synchronized Gift gift(String id) {
        return gifts.get(id);
    }

    /** A claim by the user: a new code of the gift, one fewer left. */
    public static synchronized String claim(SdkUsers.User u, Gift g) {
        String code = String.format("LB%s%08X", g.id, random.nextInt());
        g.quantity++;
        codes.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).put(g.id, code);
        return code;
    }

    private static synchronized JSONArray page(List<Gift> list, int page, SdkUsers.User u) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = page * PAGE; i >= 0 && i < list.size() && i < (page + 1) * PAGE; i++) {
            Gift g = list.get(i);
            String code = u == null ? null : codeOf(u.username, g.id);
            a.put(new JSONObject().put("id", g.id).put("gameid", GAME).put("siteid", "1").put("name", g.name)
                    .put("type", "1").put("scope", "1").put("total", String.valueOf(g.total))
                    .put("content", g.content).put("usemethod", g.usemethod).put("giftcode", code == null ? "" : code)
                    .put("giftcodeid", "").put("begintime", String.valueOf(g.begin)).put("endtime", String.valueOf(g.end))
                    .put("addtime", String.valueOf(g.begin)).put("modifytime", String.valueOf(g.begin))
                    .put("logofile", "cms/img/gift" + g.id + ".png").put("thumnaillogofile", "")
                    .put("quantity", String.valueOf(g.quantity)).put("gifturl", ""));
        }
        return a;
    }

    /** The game's gifts: 13 in all (two pages), one with one code left, one used up, one expired. */
    private static synchronized void seed() {
        gifts.clear();
        codes.clear();
        long now = System.currentTimeMillis() / 1000;
        String[] names = {"新手礼包", "每日签到礼包", "限量至尊礼包", "春节礼包", "等级礼包", "充值礼包", "公会礼包",
                "周末礼包", "回归礼包", "竞技礼包", "坐骑礼包", "时装礼包", "宠物礼包"};
        for (int i = 0; i < names.length; i++) {
            Gift g = new Gift();
            g.id = String.valueOf(i + 1);
            g.name = names[i];
            g.content = "<p>" + names[i] + "：金币x" + (i + 1) * 1000 + "，体力x" + (i + 1) * 10 + "</p>";
            g.usemethod = "进入游戏后点击设置-兑换码\n输入激活码即可领取";
            g.total = 100;
            g.quantity = i * 5;
            g.begin = now - 86400L * 10;
            g.end = now + 86400L * 30;
            gifts.put(g.id, g);
        }
        gifts.get("2").quantity = 99;
        gifts.get("3").quantity = 100;
        gifts.get("4").end = now - 86400L;
    }
}
