/*
 * Registers an account from a username, a password and its confirmation, and on success logs
 * straight in with the same credentials through LoginView.loginSuccess. onClick checks in order
 * (username, password rules, confirmation) and stops at the first failure with a toast, so the
 * request is sent only for input that passes all three. The back link's listener comes from the
 * caller through setOnClick.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

import java.util.regex.Pattern;

/**
 * 账号注册：账号 + 密码 + 确认密码
 */
public class UserRegisterView extends BaseView {

    private Activity acontext;
    private EditText usernameEditText;
    private EditText pwdEditText;
    private EditText doubPwdEditText;
    private Button registerButton;
    private LinearLayout backLayout;

    public UserRegisterView(Activity context) {
        this.acontext = context;
        layoutInflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_user_register"), null);
        } else {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_user_register_landscape"), null);
        }
        usernameEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_username"));
        pwdEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_pwd"));
        doubPwdEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_doubpwd"));
        registerButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_game_in"));
        backLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(
                context, "id", "ll_back_user_login"));
        registerButton.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void setOnClick(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != registerButton.getId()) {
            return;
        }
        // Both values are trimmed, so leading and trailing spaces never reach the length check or
        // the server.
        final String username = usernameEditText.getText().toString().trim();
        final String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 16 || Pattern.compile("[\u4e00-\u9fa5]").matcher(pwd).find()) {
            Toast.makeText(acontext, "密码只能由6至16位16位英文或数字组成", Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation is trimmed the same way before comparing, so "abc123 " matches
        // "abc123".
        if (!pwd.equals(doubPwdEditText.getText().toString().trim())) {
            Toast.makeText(acontext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtil.showDialog(acontext, "正在注册账号...");
        LoginRequest.sendRegisterNew(acontext, username, pwd, new InitListener() {

            @Override
            public void onInitSuccess(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                // The same username and pwd sent for registration are reused for the login.
                LoginView.loginSuccess(acontext, rc, username, pwd);
            }

            @Override
            public void onInitFail(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                Util.showNetFailToast(acontext, "注册失败", rc);
            }
        });
    }
}
