/*
 * Sends signed payment and account requests. Each static submit or query method checks
 * connectivity, builds a ParamJson from YTAppService settings, DataSafeUtil values and its own
 * arguments, and starts a matching task on YTAppService.executor with the serialized parameters;
 * that task is built with the caller's listener. Every builder sets api_token from an action name,
 * the current time and clientKey, then computes params_key from the fields set so far, which is
 * why that step comes last. Without a connection each method sends nothing, shows a toast and
 * dismisses the loading dialog. Instances also act as a listener that continues with
 * PayHelper.recharge once a response carries parseable JSON.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PayOrderSubmitter implements InitListener {

    /**
     * Builds the parameters signed under the action name rechargePtbCreate. Here imei, deviceinfo
     * and userua are sent as empty strings, unlike the game-props create builder, which reads them
     * from YTAppService.deviceMsg.
     */
    private static Object buildRechargePtbCreateParams(String amount, String useId) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei("");
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo("");
        paramJson.setUserua("");
        paramJson.setAmount(amount);
        paramJson.setUserid(useId);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        // The token takes the action name, System.currentTimeMillis() and clientKey, and each
        // builder passes its own action name.
        paramJson.setApi_token(DataSafeUtil.getApiToken("rechargePtbCreate", System.currentTimeMillis(), YTAppService.clientKey));
        // getParamsString is read only after every other field is set, so a field set after this
        // line would be left out of the string that params_key is computed from.
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);

        return paramJson.buildParams();
    }

    @SuppressWarnings("rawtypes")
    public static void submitRechargePtbCreate(Context context, String useId, String amount,
                                               InitListener listener) {
        // With no connection nothing is sent and the listener is never called, so the caller only
        // sees the toast.
        if (NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.showDialog(context, "加载中...");
            Object params = buildRechargePtbCreateParams(amount, useId);
            // 利用异步任务去网络请求数据
            RechargeCreateTask task = new RechargeCreateTask(context, listener);
            task.executeOnExecutor(YTAppService.executor, context,
                    "https://sdk.game.example/sdk/order/rechargeptb/create.php",
                    params.toString(), true, true, true, true);
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same shape as the create params, plus the pay way and the coupon JSON (sent as sendcode). The
     * token action is "rechargePtbPay".
     */
    private static Object buildRechargePtbPayParams(String amount, String useId, String payWay,
                                                    String cardJson) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei("");
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo("");
        paramJson.setUserua("");
        paramJson.setAmount(amount);
        paramJson.setSendcode(cardJson);
        paramJson.setPayway(payWay);
        paramJson.setUserid(useId);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setApi_token(DataSafeUtil.getApiToken("rechargePtbPay", System.currentTimeMillis(),
                YTAppService.clientKey));
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);

        return paramJson.buildParams();
    }

    @SuppressWarnings("rawtypes")
    public static void submitRechargePtbPay(Context context, String useId, String amount,
                                            String payWay, String cardJson, InitListener listener) {
        // Unlike the create request, this method shows no loading dialog before sending, yet the
        // offline branch still calls dismissDialogOnly.
        if (NetworkImpl.isNetWorkConneted(context)) {
            Object params = buildRechargePtbPayParams(amount, useId, payWay, cardJson);
            // 利用异步任务去网络请求数据
            RechargePayTask task = new RechargePayTask(context, listener);
            task.executeOnExecutor(YTAppService.executor, context,
                    "https://sdk.game.example/sdk/order/rechargeptb/pay.php",
                    params.toString(), true, true, true, true);
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the game-props order parameters. Unlike the recharge builders, it fills the device
     * fields from YTAppService.deviceMsg and adds server, product name and description, attach,
     * role, user token and the global YTAppService.ipAddrId.
     */
    private static Object buildGamePropsCreateParams(String amount, String useId, String userToken,
                                                     String serverCode, String subject, String body, String attach,
                                                     String roleId) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei(YTAppService.deviceMsg.imeil);
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        paramJson.setUserua(YTAppService.deviceMsg.userua);
        paramJson.setServer(serverCode);
        paramJson.setProductname(subject);
        paramJson.setProductdesc(body);
        paramJson.setAttach(attach);
        paramJson.setAmount(amount);
        paramJson.setRole(roleId);
        paramJson.setUserid(useId);
        paramJson.setUser_token(userToken);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setIpaddrid(YTAppService.ipAddrId);
        paramJson.setApi_token(DataSafeUtil.getApiToken("gamePropsCreate",
                System.currentTimeMillis(), YTAppService.clientKey));
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);
        return paramJson.buildParams();
    }

    @SuppressWarnings("rawtypes")
    public static void submitOrder(Context context, String useId, String userToken,
                                             String amount, String serverCode, String subject, String body, String attach,
                                             String roleId, InitListener listener) {
        // The argument order differs from the builder's: amount comes after userToken here but
        // first in buildGamePropsCreateParams, so the call below reorders them.
        if (NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.showDialog(context, "加载中...");
            Object params = buildGamePropsCreateParams(amount, useId, userToken, serverCode,
                    subject, body, attach, roleId);
            // GameCreateTask receives the context and listener at construction. The context is
            // passed again as the first execute argument, together with the endpoint and the
            // serialized parameters.
            GameCreateTask task = new GameCreateTask(context, listener);
            task.executeOnExecutor(YTAppService.executor, context,
                    "https://sdk.game.example/sdk/order/game/create.php", params.toString(),
                    true, true, true, true);
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only this method's offline branch also passes the listener to Util.netResponseCommHandler,
     * with the tag RechargeActivity and the value 1, so the listener is handed along even when
     * nothing is sent. No loading dialog is shown before the request.
     */
    public static void queryPtbInOutRecord(String useId, String userToken, String ipAddrId, int page,
                                           String payStatus, Activity activity, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(activity)) {
            Object params = buildPtbInOutRecordParams(useId, userToken, ipAddrId, page, payStatus);
            PtbRecordTask task = new PtbRecordTask(activity, listener);
            task.executeOnExecutor(YTAppService.executor, activity,
                    "https://sdk.game.example/sdk/ptb/get_ptb_inout_record.php", params.toString(),
                    true, true, true, true);
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
            Util.netResponseCommHandler(activity, "RechargeActivity", 1, null, true, listener);
        }
    }

    /**
     * Here the ipaddrid field takes the caller's ipAddrId argument, not YTAppService.ipAddrId.
     */
    private static Object buildPtbInOutRecordParams(String useId, String userToken, String ipAddrId,
                                                    int page, String payStatus) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei(YTAppService.deviceMsg.imeil);
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        paramJson.setUserua(YTAppService.deviceMsg.userua);
        paramJson.setUserid(useId);
        paramJson.setCode(DataSafeUtil.code + "");
        // page is sent as its decimal text, so page 2 becomes "2". payStatus is passed through
        // unchanged.
        paramJson.setPage(page + "");
        paramJson.setPaystatus(payStatus);
        paramJson.setUser_token(userToken);
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setApi_token(DataSafeUtil.getApiToken("getPtbInOutRecord",
                System.currentTimeMillis(), YTAppService.clientKey));
        // This is set after api_token but before params_key, so the caller's ipAddrId is still
        // covered by the key.
        paramJson.setIpaddrid(ipAddrId);
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);
        return paramJson.buildParams();
    }

    public static void queryInfo(String useId, String userToken, String ipAddrId,
                                 Activity activity, String flag, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(activity)) {
            // The dialog is shown through the overload that takes an extra boolean, here true. The
            // offline branch toasts and dismisses without involving the listener.
            DialogUtil.showDialog(activity, true, "加载中...");
            Object params = buildInfoParams(useId, userToken, ipAddrId);
            InfoTask task = new InfoTask(activity, listener);
            task.executeOnExecutor(YTAppService.executor, activity,
                    "https://sdk.game.example/sdk/info.php", params.toString(), true, true,
                    true, true);
        } else {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
            DialogUtil.dismissDialogOnly();
        }
    }

    /**
     * Like the record query, this puts the caller's ipAddrId argument into ipaddrid.
     */
    private static Object buildInfoParams(String useId, String userToken, String ipAddrId) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei(YTAppService.deviceMsg.imeil);
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
        paramJson.setUserua(YTAppService.deviceMsg.userua);
        paramJson.setUserid(useId);
        paramJson.setUser_token(userToken);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setApi_token(DataSafeUtil.getApiToken("info",
                System.currentTimeMillis(), YTAppService.clientKey));
        paramJson.setIpaddrid(ipAddrId);
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);
        return paramJson.buildParams();
    }

    /**
     * Same field set as buildRechargePtbPayParams, differing only in the token action name
     * gamePropsPay. The device fields are empty here, although the game-props create builder fills
     * them.
     */
    private static Object buildGamePropsPayParams(String amount, String useId, String payWay,
                                                  String cardJson) {
        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appId);
        paramJson.setImei("");
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentGame);
        paramJson.setDeviceinfo("");
        paramJson.setUserua("");
        paramJson.setAmount(amount);
        paramJson.setSendcode(cardJson);
        paramJson.setPayway(payWay);
        paramJson.setUserid(useId);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setApi_token(DataSafeUtil.getApiToken("gamePropsPay",
                System.currentTimeMillis(), YTAppService.clientKey));
        String paramsKey = DataSafeUtil.getIdentifyKey(paramJson.getParamsString(), YTAppService.clientKey);
        paramJson.setParams_key(paramsKey);
        return paramJson.buildParams();
    }

    @SuppressWarnings("rawtypes")
    public static void submitPay(Context context, String useId, String amount,
                                          String payWay, String cardJson, InitListener listener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            // This shows a dialog with its own message text, then runs a GamePayTask. The cardJson
            // argument reaches the server as the sendcode field.
            DialogUtil.showDialog(context, "正在支付请求...");
            Object params = buildGamePropsPayParams(amount, useId, payWay, cardJson);
            GamePayTask task = new GamePayTask(context, listener);
            task.executeOnExecutor(YTAppService.executor, context,
                    "https://sdk.game.example/sdk/order/game/pay.php", params.toString(), true, true,
                    true, true);
        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Constructor-supplied state for the listener role. onInitSuccess forwards all five values to
     * PayHelper.recharge in this order.
     */
    private Activity activity;
    private String memId;
    private String amount;
    private String payWay;
    private String cardJson;

    PayOrderSubmitter(Activity context, String memId, String amount, String payWay,
                      String cardJson) {
        super();
        this.activity = context;
        this.memId = memId;
        this.amount = amount;
        this.payWay = payWay;
        this.cardJson = cardJson;
    }

    /**
     * This constructor leaves all five fields null, and onInitSuccess would pass those nulls to
     * PayHelper.recharge as they are.
     */
    public PayOrderSubmitter() {
        super();
    }

    @Override
    public final void onInitSuccess(ResultCode code) {
        String result = code.data;
        if (ToolsUtil.isNotNull(result)) {
            try {
                // The parsed object is discarded because parsing only checks that the data is
                // valid JSON. A parse failure lands in the catch and falls through to the dismiss.
                new JSONObject(result);
                // The return skips the dismiss below, so on this path the dialog is left as
                // PayHelper.recharge finds it.
                PayHelper.recharge(activity, memId, amount, payWay, cardJson);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when ToolsUtil.isNotNull rejects the data, or when the JSON parse or the
        // recharge call throws, since the catch takes any Exception.
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public final void onInitFail(ResultCode code) {
        // A failed request only dismisses the dialog. No recharge is started and nothing is shown
        // to the user here.
        DialogUtil.dismissDialogOnly();
    }
}
