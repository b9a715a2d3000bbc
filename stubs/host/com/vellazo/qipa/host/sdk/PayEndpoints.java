// Stand-in for the channel SDK's pay servers (sdk.game.example/sdk/{info,order/game/create,order/game/pay,
// order/rechargeptb/create,order/rechargeptb/pay,ptb/get_ptb_inout_record,order/search}.php, sdk.vendor.example/sdk/
// coupon/get_coupon_mem.php): coin balances (SdkUsers.User.coins, 0 unless a test credits them), each user's coupons
// (none unless a test grants them), the order the user last created, payments handed to Alipay/SwiftPass (settled when
// their stand-ins tell the server the user paid), paid orders and coin records.
package com.vellazo.qipa.host.sdk;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.activity.PayPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PayEndpoints {

    /** Coins per yuan, and rebate points per yuan paid. */
    static final int PER = 10;
    static final int REBATE = 1;
    private static final int PAGE = 10;

    private static final class Order {
        String id, product, payway;
        double amount;
        boolean recharge;
        String time;
    }

    /** A payment handed to Alipay or SwiftPass, waiting for its notice. */
    private static final class Payment {
        SdkUsers.User user;
        Order order;
        JSONObject coupon;
        int coins;
        double paid;
    }

    private static final class Account {
        final List<JSONObject> coupons = new ArrayList<>();
        final List<Order> paidGames = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
        Order pendingGame, pendingRecharge;
    }

    /** Pay requests received (order/game/pay.php and order/rechargeptb/pay.php, their fields), oldest first. */
    public static final List<Map<String, String>> payRequests = java.util.Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Payment> payments = new HashMap<>();
    private static int nextOrder = 1;

    private PayEndpoints() {
    }

    public static void install() {
        synchronized (PayEndpoints.class) {
            accounts.clear();
            payments.clear();
            payRequests.clear();
            nextOrder = 1;
        }
        PayTask.notifyMerchant = PayEndpoints::paid;
        PayPlugin.notifyMerchant = PayEndpoints::paid;
        SdkWire.route("/sdk/info.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            JSONObject gm = new JSONObject().put("id", "1").put("rebate_rate1", String.valueOf(REBATE))
                    .put("rebate_rate2", String.valueOf(REBATE)).put("rebate_threshold", "0").put("status", "1")
                    .put("update_time", "2026-01-01 00:00:00");
            return SdkWire.ok(new JSONObject().put("ptb_remain", String.valueOf(u.coins)).put("per", PER)
                    .put("gmb_remain", "0").put("integral_rebate_rate", REBATE).put("gmversion", gm));
        });
        SdkWire.route("/sdk/coupon/get_coupon_mem.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : account(u).coupons) {
                if ("0".equals(c.getString("is_used"))) {
                    list.put(c);
                }
            }
            return SdkWire.ok(list);
        });
        SdkWire.route("/sdk/order/game/create.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            double amount = money(p.get("o"));
            if (amount <= 0) {
                return SdkWire.fail("订单金额错误");
            }
            Order o = order("G", amount, false);
            o.product = p.get("k");
            account(u).pendingGame = o;
            return SdkWire.ok("下单成功", new JSONObject().put("a", o.id).put("b", o.id));
        });
        SdkWire.route("/sdk/order/game/pay.php", p -> pay(p, false));
        SdkWire.route("/sdk/order/rechargeptb/create.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            double amount = money(p.get("o"));
            if (amount <= 0) {
                return SdkWire.fail("充值金额错误");
            }
            Order o = order("R", amount, true);
            account(u).pendingRecharge = o;
            return SdkWire.ok("下单成功", new JSONObject().put("a", o.id));
        });
        SdkWire.route("/sdk/order/rechargeptb/pay.php", p -> pay(p, true));
        SdkWire.route("/sdk/ptb/get_ptb_inout_record.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            return SdkWire.ok(new JSONObject().put("a", page(account(u).records, p.get("u"))));
        });
        SdkWire.route("/sdk/order/search.php", p -> {
            SdkUsers.User u = user(p);
            if (u == null) {
                return SdkWire.fail("请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            // type 2: the orders paid
            if ("2".equals(p.get("t"))) {
                for (Order o : account(u).paidGames) {
                    rows.add(new JSONObject().put("a", o.id).put("b", plain(o.amount)).put("c", o.payway).put("d", o.time));
                }
            }
            return SdkWire.ok(page(rows, p.get("u")));
        });
    }

    /** The user the request names (v), known by its token (z) or, for calls without one, by the session. */
    private static SdkUsers.User user(Map<String, String> p) {
        String token = p.get("z");
        SdkUsers.User u = token == null || token.isEmpty() ? SdkUsers.current() : SdkUsers.byToken(token);
        return u != null && u.uid.equals(p.get("v")) ? u : null;
    }

    private static synchronized Account account(SdkUsers.User u) {
        Account a = accounts.get(u.uid);
        if (a == null) {
            a = new Account();
            accounts.put(u.uid, a);
        }
        return a;
    }

    /** A test's own grant: the user gets an unused coupon (type "3" a discount, money the fraction paid). */
    public static synchronized void grantCoupon(SdkUsers.User u, String id, String name, String type, String money,
            String threshold) {
        try {
            account(u).coupons.add(new JSONObject().put("id", id).put("name", name).put("type", type).put("money", money)
                    .put("threshold", threshold).put("desc", "").put("start_time", "2026-01-01")
                    .put("end_time", "2027-12-31").put("is_used", "0"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Order order(String prefix, double amount, boolean recharge) {
        Order o = new Order();
        o.id = prefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%04d", nextOrder++);
        o.amount = amount;
        o.recharge = recharge;
        return o;
    }

    /**
     * order/game/pay.php and order/rechargeptb/pay.php: pays the user's last created order with what the request
     * names (coupon and coins from sendcode r, the rest o by payway j). What coupon and coins cover must add up to
     * the order. Settled at once when nothing is left to pay, else handed to Alipay ("3") or WeChat ("8").
     */
    private static String pay(Map<String, String> p, boolean recharge) throws Exception {
        payRequests.add(p);
        SdkUsers.User u = user(p);
        if (u == null) {
            return SdkWire.fail("请先登录");
        }
        Account a = account(u);
        Order o = recharge ? a.pendingRecharge : a.pendingGame;
        if (o == null) {
            return SdkWire.fail("订单不存在");
        }
        Payment pay = new Payment();
        pay.user = u;
        pay.order = o;
        pay.paid = money(p.get("o"));
        double covered = 0;
        String send = p.get("r");
        JSONObject code = send == null || send.isEmpty() ? new JSONObject() : new JSONObject(send);
        JSONObject c = code.optJSONObject("coupon");
        if (c != null) {
            pay.coupon = find(a, c.optString("id"));
            double amount = money(c.optString("amount"));
            if (pay.coupon == null || money(pay.coupon.getString("threshold")) > o.amount) {
                return SdkWire.fail("卡券不可用");
            }
            double most = "3".equals(pay.coupon.getString("type"))
                    ? o.amount * (1 - money(pay.coupon.getString("money"))) : money(pay.coupon.getString("money"));
            if (amount > most + 0.01) {
                return SdkWire.fail("卡券抵扣金额错误");
            }
            covered += amount;
        }
        JSONObject ptb = code.optJSONObject("ptb");
        if (ptb != null && !recharge) {
            pay.coins = (int) money(ptb.optString("count"));
            double amount = money(ptb.optString("amount"));
            if (pay.coins > u.coins || amount > (double) pay.coins / PER + 0.01) {
                return SdkWire.fail("平台币余额不足");
            }
            covered += amount;
        }
        if (Math.abs(covered + pay.paid - o.amount) > 0.011) {
            return SdkWire.fail("支付金额与订单不符");
        }
        String way = p.get("j");
        if (pay.paid <= 0) {
            settle(pay, pay.coupon != null && covered >= o.amount && pay.coins == 0 ? "卡券" : "平台币");
            return SdkWire.ok("支付成功", new JSONObject().put("a", o.id));
        }
        String token;
        if ("3".equals(way)) {
            token = "out_trade_no=\"" + o.id + "\"&subject=\"" + (recharge ? "平台币充值" : o.product)
                    + "\"&total_fee=\"" + plain(pay.paid) + "\"&service=\"mobile.securitypay.pay\"";
        } else if ("8".equals(way)) {
            token = "wx" + UUID.randomUUID().toString().replace("-", "");
        } else {
            return SdkWire.fail("不支持的支付方式");
        }
        synchronized (PayEndpoints.class) {
            payments.put(token, pay);
        }
        return SdkWire.ok("下单成功", new JSONObject().put("a", o.id).put("b", token));
    }

    /** The notice of Alipay's or SwiftPass's server: the user paid the payment with this token. */
    private static void paid(String token) {
        Payment pay;
        synchronized (PayEndpoints.class) {
            pay = payments.remove(token);
        }
        if (pay != null) {
            settle(pay, token.startsWith("wx") ? "微信" : "支付宝");
        }
    }

    private static synchronized void settle(Payment pay, String payway) {
        Account a = account(pay.user);
        Order o = pay.order;
        o.payway = payway;
        o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (pay.coupon != null) {
            try {
                pay.coupon.put("is_used", "1");
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (o.recharge) {
            int coins = (int) (o.amount * PER);
            pay.user.coins += coins;
            a.records.add(0, record(pay, "1", "充值", "+" + coins, payway));
            a.pendingRecharge = null;
        } else {
            pay.user.coins -= pay.coins;
            if (pay.coins > 0) {
                a.records.add(0, record(pay, "2", "购买道具", "-" + pay.coins, "平台币"));
            }
            a.paidGames.add(0, o);
            a.pendingGame = null;
        }
    }

    private static JSONObject record(Payment pay, String flag, String desc, String count, String payway) {
        String t = pay.order.time;
        try {
            return new JSONObject().put("flag", flag).put("flag_desc", desc).put("ptb_cnt", count)
                    .put("in_out", flag).put("payway", payway).put("create_y", t.substring(0, 4))
                    .put("create_md", t.substring(5, 10)).put("create_hi", t.substring(11, 16)).put("create_time", t)
                    .put("order_id", pay.order.id).put("rebate_info_integral_amount", String.valueOf(Math.round(pay.paid * REBATE)))
                    .put("mem_id", pay.user.uid);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject find(Account a, String id) throws org.json.JSONException {
        for (JSONObject c : a.coupons) {
            if (c.getString("id").equals(id) && "0".equals(c.getString("is_used"))) {
                return c;
            }
        }
        return null;
    }

    private static synchronized JSONArray page(List<JSONObject> rows, String page) {
        int n = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        JSONArray out = new JSONArray();
        for (int i = (n - 1) * PAGE; i < Math.min(rows.size(), n * PAGE); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private static double money(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
