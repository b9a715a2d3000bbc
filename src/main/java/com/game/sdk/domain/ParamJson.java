/*
 * Holds request parameters as strings, each defaulting to "", and turns them into request
 * payloads. There are four forms: two JSONObjects with short letter keys, and two strings of
 * key=value pairs joined by "&". The forms differ in which keys they include. buildParams has 30
 * keys, getAllString 29, getParamsString 28 and buildParamsWithoutSelf 26. Only buildParams
 * replaces nulls, and only for five fields. Setters accept any value, null included.
 */
package com.game.sdk.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamJson implements Serializable {

    public static final int ANDROID        = 1;

    /**
     * Fixed serial version, so instances serialised through Serializable keep a stable class
     * version.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * applicationId
     */
    private String             appid            = "";
    /**
     * username
     */
    private String             username         = "";
    /**
     * deviceid
     */
    private String             imei             = "";
    /**
     * from
     */
    private String             from             = "";
    /**
     * 网游code
     */
    private String             agentgame        = "";
    /**
     * 设备型号
     */
    private String             deviceinfo       = "";
    /**
     * ua
     */
    private String             userua           = "";

    /**
     * password
     */
    private String             password         = "";
    /**
     * 服务器
     */
    private String             server           = "";
    /**
     * 支付方式
     */
    private String             payway           = "";
    /**
     * 产品名称
     */
    private String             productname      = "";
    /**
     * 产品描述
     */
    private String             productdesc      = "";
    /**
     * 透传信息
     */
    private String             attach           = "";
    /**
     * 兑换比例
     */
    private String             ptbnum_yxbnum    = "";
    /**
     * 充值金额
     */
    private String             amount           = "";
    /**
     * 角色
     */
    private String             role             = "";
    /**
     * issend
     */
    private String             issend           = "";
    /**
     * sendcode
     */
    private String             sendcode         = "";

    /**
     * 手机号码
     */
    private String             userphone        = "";

    /**
     * 支付状态
     */
    private String             paystatus        = "";

    private String             page             = "";
    /**
     * userid
     */
    private String             userid           = "";
    /**
     * code
     */
    private String             code             = "";
    /**
     * client_id
     */
    private String             client_id        = "";
    /**
     * api_token
     */
    private String             api_token        = "";
    /**
     * user_token
     */
    private String             user_token        = "";
    /**
     * params_key
     */
    private String             params_key       = "";
    /**
     * Sdk版本号
     */
    private String             version          = "";
    /**
     * ipaddrid
     */
    private String             ipaddrid         = "";

    /**
     * 支付token
     */
    private String              pay_token         = "";

    /**
     * Builds the fullest JSON form, with keys a to z plus az, ab, ac and ai. Only appid, imei,
     * agentgame, deviceinfo and userua are replaced by "" when null. Any other field left null is
     * passed to put as null, which on Android removes that key, so the key is missing from the
     * result.
     */
    public JSONObject buildParams() {
        JSONObject jObject = new JSONObject();
        try {
            if (appid == null)
                jObject.put("a", "");
            else
                jObject.put("a", appid);
            if (imei == null)
                jObject.put("c", "");
            else
                jObject.put("c", imei);
            if (agentgame == null)
                jObject.put("e", "");
            else
                jObject.put("e", agentgame);
            if (deviceinfo == null)
                jObject.put("f", "");
            else
                jObject.put("f", deviceinfo);
            if (userua == null)
                jObject.put("g", "");
            else
                jObject.put("g", userua);
            // Fields from here on are put as they are, with no null check.
            jObject.put("b", username);
            jObject.put("d", from);
            jObject.put("h", password);
            jObject.put("i", server);
            jObject.put("j", payway);
            jObject.put("k", productname);
            jObject.put("l", productdesc);
            jObject.put("m", attach);
            jObject.put("n", ptbnum_yxbnum);
            jObject.put("o", amount);
            jObject.put("p", role);
            jObject.put("q", issend);
            jObject.put("r", sendcode);
            jObject.put("s", userphone);
            jObject.put("t", paystatus);
            jObject.put("u", page);
            jObject.put("v", userid);
            jObject.put("w", code);
            jObject.put("x", client_id);
            jObject.put("y", api_token);
            jObject.put("z", user_token); // 令牌
            // params_key goes under "az", which appears only in this form.
            jObject.put("az", params_key);
            jObject.put("ab", version);
            jObject.put("ac", ipaddrid);
            jObject.put("ai", pay_token);// 支付token
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * Same letter keys a to z as buildParams but without az, ab, ac or ai. No null is replaced
     * here, so any null field leaves its key out.
     */
    public JSONObject buildParamsWithoutSelf() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("a", appid);
            jObject.put("b", username);
            jObject.put("c", imei);
            jObject.put("d", from);
            jObject.put("e", agentgame);
            jObject.put("f", deviceinfo);
            jObject.put("g", userua);
            jObject.put("h", password);
            jObject.put("i", server);
            jObject.put("j", payway);
            jObject.put("k", productname);
            jObject.put("l", productdesc);
            jObject.put("m", attach);
            jObject.put("n", ptbnum_yxbnum);
            jObject.put("o", amount);
            jObject.put("p", role);
            jObject.put("q", issend);
            jObject.put("r", sendcode);
            jObject.put("s", userphone);
            jObject.put("t", paystatus);
            jObject.put("u", page);
            jObject.put("v", userid);
            jObject.put("w", code);
            jObject.put("x", client_id);
            jObject.put("y", api_token);
            jObject.put("z", user_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    public String getAgentgame() {
        return agentgame;
    }

    /**
     * Joins fields as key=value pairs separated by "&", for example appid "1" and username "u"
     * give "a=1&b=u&c=...". Values are not URL-encoded, and a null field is appended as the text
     * "null". It includes ab, ac and ai but not az.
     */
    public String getAllString() {
        StringBuilder sb = new StringBuilder();
        sb.append("a=").append(appid);
        sb.append("&b=").append(username);
        sb.append("&c=").append(imei);
        sb.append("&d=").append(from);
        sb.append("&e=").append(agentgame);
        sb.append("&f=").append(deviceinfo);
        sb.append("&g=").append(userua);
        sb.append("&h=").append(password);
        sb.append("&i=").append(server);
        sb.append("&j=").append(payway);
        sb.append("&k=").append(productname);
        sb.append("&l=").append(productdesc);
        sb.append("&m=").append(attach);
        sb.append("&n=").append(ptbnum_yxbnum);
        sb.append("&o=").append(amount);
        sb.append("&p=").append(role);
        sb.append("&q=").append(issend);
        sb.append("&r=").append(sendcode);
        sb.append("&s=").append(userphone);
        sb.append("&t=").append(paystatus);
        sb.append("&u=").append(page);
        sb.append("&v=").append(userid);
        sb.append("&w=").append(code);
        sb.append("&x=").append(client_id);
        sb.append("&y=").append(api_token);
        sb.append("&z=").append(user_token);
        sb.append("&ab=").append(version);
        sb.append("&ac=").append(ipaddrid);
        sb.append("&ai=").append(pay_token);
        return sb.toString();
    }

    public String getAmount() {
        return amount;
    }

    public String getApi_token() {
        return api_token;
    }

    public String getAppid() {
        return appid;
    }

    public String getAttach() {
        return attach;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public String getFrom() {
        return from;
    }

    public String getImei() {
        return imei;
    }

    public String getIpaddrid() {
        return ipaddrid;
    }

    public String getIssend() {
        return issend;
    }

    public String getPage() {
        return page;
    }

    /**
     * The same as getAllString but without the final "&ai=" pair, so it ends with "ac".
     */
    public String getParamsString() {
        StringBuilder sb = new StringBuilder();
        sb.append("a=").append(appid);
        sb.append("&b=").append(username);
        sb.append("&c=").append(imei);
        sb.append("&d=").append(from);
        sb.append("&e=").append(agentgame);
        sb.append("&f=").append(deviceinfo);
        sb.append("&g=").append(userua);
        sb.append("&h=").append(password);
        sb.append("&i=").append(server);
        sb.append("&j=").append(payway);
        sb.append("&k=").append(productname);
        sb.append("&l=").append(productdesc);
        sb.append("&m=").append(attach);
        sb.append("&n=").append(ptbnum_yxbnum);
        sb.append("&o=").append(amount);
        sb.append("&p=").append(role);
        sb.append("&q=").append(issend);
        sb.append("&r=").append(sendcode);
        sb.append("&s=").append(userphone);
        sb.append("&t=").append(paystatus);
        sb.append("&u=").append(page);
        sb.append("&v=").append(userid);
        sb.append("&w=").append(code);
        sb.append("&x=").append(client_id);
        sb.append("&y=").append(api_token);
        sb.append("&z=").append(user_token);
        sb.append("&ab=").append(version);
        sb.append("&ac=").append(ipaddrid);
        return sb.toString();
    }

    public String getParams_key() {
        return params_key;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getPayway() {
        return payway;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductname() {
        return productname;
    }

    public String getPtbnum_yxbnum() {
        return ptbnum_yxbnum;
    }

    public String getRole() {
        return role;
    }

    public String getSendcode() {
        return sendcode;
    }

    public String getServer() {
        return server;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getUserua() {
        return userua;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Sent as "e". A null becomes "" in buildParams but the text "null" in both string forms.
     */
    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame;
    }

    /**
     * Sent as "o" in all four forms.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Sent as "y" in all four forms.
     */
    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    /**
     * Sent as "a". A null becomes "" only in buildParams.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Sent as "m" in all four forms.
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Sent as "x" in all four forms.
     */
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Sent as "w" in all four forms.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sent as "f". A null becomes "" only in buildParams.
     */
    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    /**
     * Sent as "d" in all four forms.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Sent as "c". A null becomes "" only in buildParams.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Sent as "ac" by buildParams and both string forms, but not by buildParamsWithoutSelf.
     */
    public void setIpaddrid(String ipaddrid) {
        this.ipaddrid = ipaddrid;
    }

    /**
     * Sent as "q" in all four forms.
     */
    public void setIssend(String issend) {
        this.issend = issend;
    }

    /**
     * Sent as "u" in all four forms.
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Sent as "az", and only by buildParams; neither string form includes it.
     */
    public void setParams_key(String params_key) {
        this.params_key = params_key;
    }

    /**
     * Sent as "h" in every form, including both plain strings.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sent as "ai", only by buildParams and getAllString.
     */
    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    /**
     * Sent as "t" in all four forms.
     */
    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    /**
     * Sent as "j" in all four forms.
     */
    public void setPayway(String payway) {
        this.payway = payway;
    }

    /**
     * Sent as "l" in all four forms.
     */
    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    /**
     * Sent as "k" in all four forms.
     */
    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * Sent as "n" in all four forms.
     */
    public void setPtbnum_yxbnum(String ptbnum_yxbnum) {
        this.ptbnum_yxbnum = ptbnum_yxbnum;
    }

    /**
     * Sent as "p" in all four forms.
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Sent as "r" in all four forms.
     */
    public void setSendcode(String sendcode) {
        this.sendcode = sendcode;
    }

    /**
     * Sent as "i" in all four forms.
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Sent as "z" in all four forms.
     */
    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Sent as "v" in all four forms.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Sent as "b". It has no null check, so a null leaves "b" out of both JSON forms.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Sent as "s" in all four forms.
     */
    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    /**
     * Sent as "g". A null becomes "" only in buildParams.
     */
    public void setUserua(String userua) {
        this.userua = userua;
    }

    /**
     * Sent as "ab" by buildParams and both string forms, but not by buildParamsWithoutSelf.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
