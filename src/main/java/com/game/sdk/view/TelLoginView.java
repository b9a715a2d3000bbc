/*
 * Logs in with a phone number and an SMS code. The send-code button and the login button both pass
 * through one onClick that first checks the number. Sending starts a 45-second countdown that
 * keeps the send button disabled. A successful login goes to LoginView.loginSuccess with the phone
 * as username and an empty password. Tapping the background only hides the keyboard, and the back
 * and one-register links get their listener from the caller through setOnClick.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

import java.util.regex.Pattern;

/**
 * 手机号 + 短信验证码登录
 */
public class TelLoginView extends BaseView {

    private Activity acontext;
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button sendCodeButton;
    private Button loginButton;
    private LinearLayout backLayout;
    private TextView oneRegisterText;

    // 验证码倒计时
    TimeCount countDownTimer = new TimeCount(45000, 1000);

    public TelLoginView(Activity context, OnLoginListener loginListener, String tel) {
        this.acontext = context;
        layoutInflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_tel_login"), null);
        } else {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_tel_login_landscape"), null);
        }
        rootView.findViewById(MResource.getIdByName(context, "id", "root_relative"))
                .setOnClickListener(this);
        phoneEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_username"));
        codeEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_sendcode"));
        sendCodeButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_sendcode"));
        loginButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_login"));
        backLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
                context, "id", "ll_usermsg_back"));
        oneRegisterText = (TextView) rootView.findViewById(MResource.getIdByName(
                context, "id", "tv_oneregister"));
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Prefills the number given by the caller; it still goes through the same check on every
        // click.
        phoneEditText.setText(tel);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void setOnClick(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
        oneRegisterText.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The root layout's listener exists only to close the soft keyboard when the user taps
        // outside the fields.
        if (id == MResource.getIdByName(acontext, "id", "root_relative")) {
            LoginView.hideKeyboard(acontext, v);
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();
        // Any other view is ignored, so the checks below run only for the two buttons.
        if (id != sendCodeButton.getId() && id != loginButton.getId()) {
            return;
        }
        // Requires exactly 11 digits: "1", then one of 3, 4, 5, 7 or 8, then nine more digits.
        // "12345678901" fails on its second digit, and a 10-digit number fails on length.
        if (!Pattern.compile("[1][34578]\\d{9}").matcher(phone).matches()) {
            Toast.makeText(acontext, "手机号码输入不正确，请重新输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (id == sendCodeButton.getId()) {
            // An empty code with "0" requests an SMS; the login branch sends the typed code with
            // "1".
            LoginRequest.sendLoginMobile(phone, "", "0", acontext, new InitListener() {

                @Override
                public void onInitSuccess(ResultCode rc) {
                    countDownTimer.start();
                    Util.showNetFailToast(acontext, "验证码已发送", rc);
                }

                @Override
                public void onInitFail(ResultCode rc) {
                    Util.showNetFailToast(acontext, "获取验证码失败", rc);
                }
            });
        } else {
            // The code is only checked for emptiness; its format is left to the server.
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(acontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogUtil.showDialog(acontext, "正在登录...");
            LoginRequest.sendLoginMobile(phone, code, "1", acontext, new InitListener() {

                @Override
                public void onInitSuccess(ResultCode rc) {
                    DialogUtil.dismissDialogOnly();
                    // The phone is passed as the username and the password is empty.
                    LoginView.loginSuccess(acontext, rc, phone, "");
                }

                @Override
                public void onInitFail(ResultCode rc) {
                    DialogUtil.dismissDialogOnly();
                    Util.showNetFailToast(acontext, "登录失败", rc);
                }
            });
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button only after the full countdown, with its label changed to
            // "重新发送".
            sendCodeButton.setText("重新发送");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Integer division truncates, so 44,600 ms left shows "44秒"; clickable is set to false
            // again on every tick.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
