/*
 * Builds the phone-number registration screen and handles its two buttons through one onClick:
 * requesting a verification code and submitting the registration. A code request sends flag "0",
 * and a result code of 1 starts a 45-second countdown that locks the send button. A submission
 * validates the fields, fills the UserInfo built from telephony data, and sends flag "1". When the
 * reply has data, setUserData parses it, stores the credentials, marks YTAppService as logged in
 * and starts that service, and then the host activity is finished.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.FilesUtil;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterView extends BaseView {

    /**
     * Static, so every RegisterView shares the activity set by the most recently constructed
     * instance, and all callbacks and toasts use it.
     */
    public static Activity acontext;
    private SharedPreferences preferences;
    RelativeLayout rootLayout;
    private LinearLayout backLayout;
    private LinearLayout oneRegisterLayout;
    private LinearLayout registerLayout;
    private Button loginButton;
    Button sendCodeButton;
    private EditText pwdEditText;
    private EditText usernameEditText;
    private EditText codeEditText;
    private UserInfo userInfo;
    private boolean isPortrait;
    private static OnLoginListener loginListener;
    private String initialUsername = "";

    // 验证码倒计时
    TimeCount countDownTimer = new TimeCount(45000, 1000);
    public static boolean isSelfRegister = false;
    public static String pwd;
    public static String username;

    public RegisterView(final Activity context, OnLoginListener loginListener) {
        this.acontext = context;
        layoutInflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Orientation is read once here, so a later rotation does not inflate the other layout.
        isPortrait = acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (this.isPortrait) {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_tel_register"), null);
        }else{
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_tel_register_landscape"), null);
        }
        // Fills userInfo with device fields before any click can use it; onClick rebuilds it if it
        // is null.
        this.initUserInfo();
        rootLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(acontext, "id", "root_relative"));
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
        codeEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_code"));
        usernameEditText = (EditText) rootView.findViewById(MResource
                .getIdByName(context, "id", "et_username"));
        pwdEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_pwd"));
        loginButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_game_in"));
        sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_send_code"));
        backLayout = (LinearLayout) rootView.findViewById(MResource
                .getIdByName(context, "id", "ll_back_user_login"));
        oneRegisterLayout = (LinearLayout) rootView
                .findViewById(MResource.getIdByName(context, "id",
                        "ll_user_oneregister_goin"));
        registerLayout = (LinearLayout) rootView.findViewById(MResource
                .getIdByName(context, "id", "ll_user_register_goin"));
        // Both buttons call this class's onClick, which tells them apart by their resource-id
        // names.
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        usernameEditText.setText(initialUsername);
        preferences = acontext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // deviceinfo joins the line number, "||", "android" and the release, e.g.
        // "13800000000||android10".
        userInfo = new UserInfo();
        TelephonyManager tm = (TelephonyManager) acontext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_ID = tm.getDeviceId();
        String systemVersion = Build.VERSION.RELEASE;
        String phoneNo = tm.getLine1Number();
        userInfo.imeil = DEVICE_ID;
        userInfo.deviceinfo = phoneNo + "||" + "android" + systemVersion;
        userInfo.agent = YTAppService.agentGame;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    // 点空白处收起软键盘
    public void hide() {
        LoginView.hideKeyboard(acontext, rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource
                .getIdByName(acontext, "id", "btn_game_in")) {
            final String mobilename = usernameEditText.getText()
                    .toString().trim();
            final String pwd = pwdEditText.getText().toString()
                    .trim();
            String code = codeEditText.getText()
                    .toString().trim();
            // The first pattern finds any CJK ideograph in the password. The second needs 11
            // digits starting with 1 and then one of 3, 4, 5, 7 or 8: "13812345678" passes and
            // "12812345678" fails.
            Pattern hanziPattern = Pattern.compile("[\u4e00-\u9fa5]");
            Pattern phonePattern = Pattern.compile("[1][34578]\\d{9}");
            // 正则表达式的matches()和String对象的matches()方法是一样的
            if (!phonePattern.matcher(mobilename).matches()) {
                // 如果不匹配
                Toast.makeText(acontext, "手机号码输入不正确，请重新输入！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (TextUtils.isEmpty(code)) {
                Toast.makeText(acontext, "请输入验证号", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (TextUtils.isEmpty(mobilename)) {
                Toast.makeText(acontext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Length is counted after trimming, so 6 to 16 characters pass; only Chinese
            // ideographs are rejected, so symbols are accepted.
            if (pwd.length() < 6 || pwd.length() > 16 || hanziPattern.matcher(pwd).find()) {
                Toast.makeText(acontext, "密码只能由6至16位16位英文或数字组成",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (userInfo == null)
                initUserInfo();
            // issend 0 marks a registration submit, as opposed to 1 for a code request.
            userInfo.issend = 0;
            userInfo.sendcode = code;
            userInfo.username = mobilename;
            userInfo.password = pwd;
            DialogUtil.showDialog(acontext, "正在注册账号...");
            // Flag "1" sends the code and password as a registration; the send-code branch uses
            // "0" with an empty code.
            LoginRequest.sendRegisterMobile(mobilename, pwd, code, "1",
                    acontext, new InitListener() {

                        @Override
                        public void onInitSuccess(ResultCode rc) {
                            // Success needs a non-null result with non-empty data; the activity is
                            // finished in both branches here, but not in onInitFail.
                            if (null != rc
                                    && !StringUtils.isEmpty(rc.data)) {
                                LoginView.getsdkUserInfo(acontext,
                                        "login");
                                setUserData(rc, mobilename, pwd);
                                LoginView.cmsinfo(acontext);

                            } else {
                                Util.showNetFailToast(
                                        acontext,
                                        "服务器没有数据给我们",
                                        null);
                            }
                            acontext.finish();
                        }

                        @Override
                        public void onInitFail(ResultCode rc) {
                            Util.showNetFailToast(acontext,
                                    "注册失败", rc);
                        }
                    });
        }
        // A separate if rather than an else; a click view matches at most one of the two ids.
        if (v.getId() == MResource
                .getIdByName(acontext, "id", "btn_send_code")) {
            final String mobilename = usernameEditText.getText()
                    .toString().trim();
            // The number is only trimmed before the request; the phone pattern used on submit is
            // not applied here.
            userInfo.username = mobilename;
            userInfo.issend = 1;
            // This pwd is the static field, not the local read from the password box in the submit
            // branch.
            LoginRequest.sendRegisterMobile(mobilename, pwd, "", "0", acontext,
                    new InitListener() {

                        @Override
                        public void onInitSuccess(ResultCode rc) {
                            // The countdown starts only when rc.code is 1, which then disables the
                            // button until it finishes.
                            if (rc.code == 1) {
                                countDownTimer.start();
                            }
                            Util.showNetFailToast(acontext,
                                    "获取验证码失败", rc);
                        }

                        @Override
                        public void onInitFail(ResultCode rc) {
                            Util.showNetFailToast(acontext,
                                    "获取验证码失败", rc);
                        }
                    });
        }
    }

    /**
     * Lets the caller handle the back, one-click-register and register entries, since onClick here
     * only checks for the two buttons.
     */
    public void setOnClick(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
        oneRegisterLayout.setOnClickListener(listener);
        registerLayout.setOnClickListener(listener);
    }

    /**
     * 处理注册成功后的用户数据
     */
    public void setUserData(ResultCode rc, String mobilename, String pwd) {
        // Parses rc.data as JSON: "a" holds the member id and "b" the token. If JsonUtil reports
        // "a" as null, nothing is stored. Malformed JSON or a missing "b" throws a JSONException
        // and shows the format toast instead.
        try {
            JSONObject respObj = new JSONObject(rc.data);
            if (!JsonUtil.isNull(respObj, "a")) {
                String memId = respObj.getString("a");
                String userToken = respObj.getString("b");

                // An existing entry is deleted and saved again, so the stored password becomes the
                // one just registered.
                if (!UserLoginStore.getInstance(acontext).hasUser(mobilename)) {
                    UserLoginStore.getInstance(acontext).saveUser(mobilename,
                            pwd);

                } else {
                    UserLoginStore.getInstance(acontext)
                            .deleteUser(mobilename);
                    UserLoginStore.getInstance(acontext).saveUser(mobilename,
                            pwd);
                }

                // Clears the first-install flag in the "config" preferences; commit writes
                // synchronously before continuing.
                SharedPreferences.Editor edt = preferences.edit();
                edt.putBoolean("isfirst_install_config", false);
                edt.commit();
                // Saves the pair as one comma-joined string, e.g. "13812345678,abc123".
                FilesUtil.saveFile(mobilename + "," + pwd);
                YTAppService.isLogin = true;
                // The service's static userInfo becomes this view's object, so the token and id
                // below are written onto that same instance.
                YTAppService.userInfo = userInfo;
                YTAppService.userInfo.user_token = userToken;
                YTAppService.userInfo.mem_id = memId + "";

                // The "login_success" extra tells YTAppService that the login completed when it is
                // started.
                Intent intent = new Intent(acontext, YTAppService.class);
                intent.putExtra("login_success", "login_success");
                acontext.startService(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showNetFailToast(acontext, "服务器格式不对", null);
        }
    }

    /**
     * Disables the send button while time remains and re-enables it with a resend label when the
     * countdown finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            sendCodeButton.setText("重新发送");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 44999 ms left shows "44秒".
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
