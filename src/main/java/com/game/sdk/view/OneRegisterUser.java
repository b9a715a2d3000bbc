/*
 * Asks the server for a generated account as soon as it is built, shows the returned username and
 * password, and logs in with them when the game-in button is pressed. The request runs behind a
 * loading dialog. Its success callback fills the fields and keeps the result, which onClick
 * requires before logging in. The back link's listener comes from the caller through setOnClick.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键注册：显示服务器生成的账号和密码，点击进入游戏
 */
public class OneRegisterUser extends BaseView {

    private Activity acontext;
    private EditText usernameEditText;
    private EditText pwdEditText;
    private Button gameInButton;
    private RelativeLayout backLayout;
    /**
     * Set only after username and pwd are both parsed, so non-null means all three are ready for
     * LoginView.loginSuccess.
     */
    private ResultCode registerResult;
    private String username;
    private String pwd;

    public OneRegisterUser(Activity context, OnLoginListener loginListener) {
        this.acontext = context;
        layoutInflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_oneregister"), null);
        } else {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_oneregister_landscape"), null);
        }
        usernameEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_username"));
        pwdEditText = (EditText) rootView.findViewById(MResource.getIdByName(
                context, "id", "et_pwd"));
        gameInButton = (Button) rootView.findViewById(MResource.getIdByName(
                context, "id", "btn_game_in"));
        backLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(
                context, "id", "rl_oneregister_back_login"));
        gameInButton.setOnClickListener(this);

        // The request starts inside the constructor, so the dialog appears as soon as the view is
        // created, before it is attached anywhere.
        DialogUtil.showDialog(acontext, "正在生成账号...");
        LoginRequest.sendRegisterOne(acontext, new InitListener() {

            @Override
            public void onInitSuccess(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                try {
                    // rc.data must be a JSON object with string fields "username" and "password".
                    // If either is missing, the JSONException path leaves registerResult null, so
                    // the button keeps refusing.
                    JSONObject data = new JSONObject(rc.data);
                    username = data.getString("username");
                    pwd = data.getString("password");
                    usernameEditText.setText(username);
                    pwdEditText.setText(pwd);
                    registerResult = rc;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showNetFailToast(acontext, "服务器格式不对", null);
                }
            }

            @Override
            public void onInitFail(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                Util.showNetFailToast(acontext, "一键注册失败", rc);
            }
        });
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Only the back link is wired here; without this call it has no click handler.
     */
    public void setOnClick(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == gameInButton.getId()) {
            // Covers taps before the request returns, or after it failed.
            if (registerResult == null) {
                Toast.makeText(acontext, "账号还未生成，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
            LoginView.loginSuccess(acontext, registerResult, username, pwd);
        }
    }
}
