/*
 * Builds the account login screen in a portrait or landscape layout and drives the whole login
 * flow. If the last saved account has a password and this is not a first install, a quick-login
 * panel is shown. Login then runs automatically after two seconds unless the user switches to the
 * form. login shows the loading dialog and calls LoginRequest. On success, the static loginSuccess
 * saves the account, sets the global login state, starts YTAppService, fetches the user profile
 * and CMS data, and finishes the activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.cmsnet.GiftApi;
import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.init.InitListener;
import com.game.sdk.login.LoginRequest;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.FilesUtil;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录界面：账号密码登录、已保存账号列表、上次账号快速登录、各注册和找回密码入口
 */
public class LoginView extends BaseView {

    private Activity acontext;
    /**
     * The config file holding isfirst_install_config. The flag stays true until a login succeeds,
     * and blocks quick login while true.
     */
    private SharedPreferences preferences;
    private LinearLayout quickLoginLayout;
    private TextView quickUsernameText;
    private RelativeLayout loginLayout;
    private EditText usernameEditText;
    private EditText pwdEditText;
    private ImageView userSelectImage;
    private ImageView showPwdImage;
    private Button loginButton;
    private Button forgetButton;
    private LinearLayout telRegisterLayout;
    private LinearLayout telLoginLayout;
    private ImageView oneRegisterImage;
    private TextView registerText;
    /**
     * Recreated on each showUserList call. The item and delete listeners dismiss whichever
     * instance is current.
     */
    private PopupWindow userListPopup;
    /**
     * Tracks whether the password field shows plain text. Toggled by img_show_pwd.
     */
    private boolean showPwd = false;
    /**
     * Created during construction, so posted runnables run on the looper of the thread that built
     * the view.
     */
    private Handler handler = new Handler();
    /**
     * Kept so showLoginForm can cancel the pending auto-login. Stays null when no quick login was
     * scheduled.
     */
    private Runnable quickLogin;

    public LoginView(Activity context, OnLoginListener loginListener) {
        this.acontext = context;
        layoutInflater = (LayoutInflater) acontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is chosen only here, from the orientation at construction time.
        if (acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "ttw_login"), null);
        } else {
            rootView = layoutInflater.inflate(MResource.getIdByName(context,
                    "layout", "sdk_login_landscape"), null);
        }
        preferences = acontext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A tap on the background goes to onClick, which hides the keyboard.
        rootView.findViewById(MResource.getIdByName(context, "id", "root_relative"))
                .setOnClickListener(this);
        quickLoginLayout = (LinearLayout) findView("ll_quick_login");
        quickUsernameText = (TextView) findView("tv_quick_username");
        loginLayout = (RelativeLayout) findView("rl_login");
        usernameEditText = (EditText) findView("et_username");
        pwdEditText = (EditText) findView("et_pwd");
        userSelectImage = (ImageView) findView("iv_userselect");
        showPwdImage = (ImageView) findView("img_show_pwd");
        loginButton = (Button) findView("btn_login");
        forgetButton = (Button) findView("btn_forget");
        telRegisterLayout = (LinearLayout) findView("ll_telregister_back");
        telLoginLayout = (LinearLayout) findView("ll_tellogin_back");
        oneRegisterImage = (ImageView) findView("iv_register");
        registerText = (TextView) findView("tv_register");
        findView("tv_cut_login").setOnClickListener(this);
        userSelectImage.setOnClickListener(this);
        showPwdImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // 上次登录的账号：有密码时欢迎回来并自动登录，可切换账号
        final UserInfo lastUser = UserLoginStore.getInstance(acontext).getLastUser();
        // getLastUser must return a non-null UserInfo, since its fields are read directly. An
        // empty username leaves both fields blank.
        if (!TextUtils.isEmpty(lastUser.username)) {
            usernameEditText.setText(lastUser.username);
            pwdEditText.setText(lastUser.password);
        }
        // Quick login needs both a saved password and an earlier successful login. Otherwise the
        // normal form stays visible.
        if (!TextUtils.isEmpty(lastUser.password)
                && !preferences.getBoolean("isfirst_install_config", true)) {
            quickUsernameText.setText(lastUser.username);
            quickLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            quickLogin = new Runnable() {
                @Override
                public void run() {
                    // Prevents a login after the screen has been closed during the two-second
                    // wait.
                    if (!acontext.isFinishing()) {
                        login(lastUser.username, lastUser.password);
                    }
                }
            };
            // The delay gives the user time to tap tv_cut_login, which removes this runnable
            // before it fires.
            handler.postDelayed(quickLogin, 2000);
        } else {
            quickLoginLayout.setVisibility(View.GONE);
        }
    }

    private View findView(String name) {
        return rootView.findViewById(MResource.getIdByName(acontext, "id", name));
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * One listener receives clicks from all five registration and recovery entries.
     */
    public void setRegisterOnClick(View.OnClickListener listener) {
        forgetButton.setOnClickListener(listener);
        telRegisterLayout.setOnClickListener(listener);
        telLoginLayout.setOnClickListener(listener);
        oneRegisterImage.setOnClickListener(listener);
        registerText.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared in turn. A view matching none of
        // them is ignored.
        int id = v.getId();
        if (id == MResource.getIdByName(acontext, "id", "btn_login")) {
            String username = usernameEditText.getText().toString().trim();
            // Both values are trimmed, so leading or trailing spaces in a password are never sent.
            String pwd = pwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            login(username, pwd);
        } else if (id == MResource.getIdByName(acontext, "id", "tv_cut_login")) {
            showLoginForm();
        } else if (id == MResource.getIdByName(acontext, "id", "img_show_pwd")) {
            showPwd = !showPwd;
            pwdEditText.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Moves the cursor back to the end of the text after the display mode changes.
            pwdEditText.setSelection(pwdEditText.getText().length());
        } else if (id == MResource.getIdByName(acontext, "id", "iv_userselect")) {
            showUserList();
        } else if (id == MResource.getIdByName(acontext, "id", "root_relative")) {
            hideKeyboard(acontext, v);
        }
    }

    private void showLoginForm() {
        // Cancelling the pending quick login here covers both a manual switch and a failed login.
        handler.removeCallbacks(quickLogin);
        quickLoginLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    private void login(final String username, final String pwd) {
        // The dialog is closed in both callbacks before anything else happens.
        DialogUtil.showDialog(acontext, "正在登录...");
        LoginRequest.sendLogin(username, pwd, acontext, new InitListener() {

            @Override
            public void onInitSuccess(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                loginSuccess(acontext, rc, username, pwd);
            }

            @Override
            public void onInitFail(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                // A failed quick login falls back to the form, with the saved credentials already
                // filled in.
                showLoginForm();
                Util.showNetFailToast(acontext, "登录失败", rc);
            }
        });
    }

    /**
     * 保存的账号列表：点选填入账号密码，删除从列表和本地库中去掉
     */
    private void showUserList() {
        final List<UserInfo> users = UserLoginStore.getInstance(acontext).loadAllUsers();
        // Nothing is shown when no accounts are saved.
        if (users == null || users.isEmpty()) {
            return;
        }
        View popupView = layoutInflater.inflate(MResource.getIdByName(acontext, "layout", "ttw_pw_list"), null);
        ListView listView = (ListView) popupView.findViewById(MResource.getIdByName(acontext, "id", "lv_pw"));
        // The adapter works on the same list the item listener reads, so a deletion keeps
        // positions aligned between them.
        final UserAdapter adapter = new UserAdapter(users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                usernameEditText.setText(users.get(position).username);
                pwdEditText.setText(users.get(position).password);
                userListPopup.dismiss();
            }
        });
        // The popup is as wide as the username field's parent and is focusable. The transparent
        // background lets outside taps close it.
        userListPopup = new PopupWindow(popupView, ((View) usernameEditText.getParent()).getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        userListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListPopup.showAsDropDown((View) usernameEditText.getParent());
    }

    class UserAdapter extends BaseAdapter {
        private final List<UserInfo> users;

        UserAdapter(List<UserInfo> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, but the name and the delete listener are re-bound on every call, so
            // each reflects the current position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(MResource.getIdByName(acontext, "layout", "ttw_pw_list_item"), null);
            }
            ((TextView) convertView.findViewById(MResource.getIdByName(acontext, "id", "tv_username")))
                    .setText(users.get(position).username);
            ((ImageButton) convertView.findViewById(MResource.getIdByName(acontext, "id", "ib_delete")))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the account from the shared list first, then from the stored
                            // accounts. If the deleted account is the one typed in, both fields
                            // are cleared.
                            String username = users.remove(position).username;
                            UserLoginStore.getInstance(acontext).deleteUser(username);
                            if (username.equals(usernameEditText.getText().toString().trim())) {
                                usernameEditText.setText("");
                                pwdEditText.setText("");
                            }
                            // The popup closes once the last account is deleted, since an empty
                            // list has nothing to show.
                            if (users.isEmpty()) {
                                userListPopup.dismiss();
                            }
                            notifyDataSetChanged();
                        }
                    });
            return convertView;
        }
    }

    /**
     * Static, so it needs only an Activity and a view that holds a window token.
     */
    static void hideKeyboard(Activity activity, View v) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 登录或注册成功：与 RegisterView.setUserData 一样保存账号、设置登录用户、启动服务，
     * 再取用户资料（"login" 时通知游戏）和 CMS 信息，关闭登录界面
     */
    static void loginSuccess(Activity activity, ResultCode rc, String username, String pwd) {
        try {
            // rc.data is a JSON object whose a field is the member id and whose b field is the
            // user token.
            JSONObject respObj = new JSONObject(rc.data);
            // A missing or null a stops here with a toast. The activity stays open and nothing is
            // saved.
            if (JsonUtil.isNull(respObj, "a")) {
                Util.showNetFailToast(activity, "服务器没有数据给我们", null);
                return;
            }
            // 手机验证码登录没有密码：已保存的账号保留原密码
            UserLoginStore store = UserLoginStore.getInstance(activity);
            // A new account is saved even when pwd is empty. An existing account is rewritten by
            // delete-then-save only when a password is given.
            if (!store.hasUser(username)) {
                store.saveUser(username, pwd);
            } else if (!TextUtils.isEmpty(pwd)) {
                store.deleteUser(username);
                store.saveUser(username, pwd);
            }
            // Clearing the first-install flag is what enables quick login on the next launch.
            activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putBoolean("isfirst_install_config", false).commit();
            FilesUtil.saveFile(username + "," + pwd);
            UserInfo userInfo = new UserInfo();
            userInfo.username = username;
            userInfo.password = pwd;
            userInfo.agent = YTAppService.agentGame;
            userInfo.mem_id = respObj.getString("a");
            // A missing b throws here, after the account and flag were already saved. It ends in
            // the format toast without setting the login state.
            userInfo.user_token = respObj.getString("b");
            // The global login state is set before the service starts and before notifyLogin reads
            // it.
            YTAppService.isLogin = true;
            YTAppService.userInfo = userInfo;

            Intent intent = new Intent(activity, YTAppService.class);
            intent.putExtra("login_success", "login_success");
            activity.startService(intent);

            getsdkUserInfo(activity, "login");
            cmsinfo(activity);
            // The activity finishes at once. The profile and CMS requests complete later through
            // their callbacks.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showNetFailToast(activity, "服务器格式不对", null);
        }
    }

    /**
     * 取用户资料并缓存（"userInfobean"），取完关掉加载框；mode 为 "login" 时，随后把登录结果告诉游戏
     */
    public static void getsdkUserInfo(final Activity activity, final String mode) {
        UserLoginStore.fetchUserInfo(activity, new InitListener() {

            @Override
            public void onInitSuccess(ResultCode rc) {
                // The dialog is closed and the game notified on both paths, so a failed profile
                // fetch does not block login.
                DialogUtil.dismissDialogOnly();
                if (rc != null && !StringUtils.isEmpty(rc.data)) {
                    // Only a non-empty payload is parsed and cached. Otherwise any earlier cached
                    // bean is left as it was.
                    UserInfoBean bean = new Gson().fromJson(rc.data, UserInfoBean.class);
                    PreferencesUtil.saveSharedPreferencesBean(activity, bean, YTAppService.userInfoKey);
                }
                notifyLogin(mode);
            }

            @Override
            public void onInitFail(ResultCode rc) {
                DialogUtil.dismissDialogOnly();
                notifyLogin(mode);
            }
        });
    }

    private static void notifyLogin(String mode) {
        // Only the login mode notifies, and only when both the user and the game's listener are
        // set. Other modes just refresh the cache.
        if ("login".equals(mode) && YTAppService.userInfo != null && LoginActivity.loginListener != null) {
            LogincallBack logincallBack = new LogincallBack();
            logincallBack.mem_id = YTAppService.userInfo.mem_id;
            logincallBack.user_token = YTAppService.userInfo.user_token;
            LoginActivity.loginListener.loginSuccess(logincallBack);
        }
    }

    /**
     * 取 CMS 信息（游戏在 CMS 中的 gameid、catalogid）
     */
    public static void cmsinfo(Activity activity) {
        GiftApi.requestNotice(activity, new InitListener() {

            @Override
            public void onInitSuccess(ResultCode rc) {
                // The CMS data is marked present only after a successful reply. A failure changes
                // nothing.
                if (rc != null) {
                    YTAppService.gameId = rc.gameid;
                    YTAppService.catalogId = rc.catalogid;
                    YTAppService.hasCmsInfo = true;
                }
            }

            @Override
            public void onInitFail(ResultCode rc) {
            }
        });
    }
}
