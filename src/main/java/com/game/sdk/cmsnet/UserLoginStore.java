/*
 * Keeps saved login accounts in a local SQLite table and starts the account-related network
 * requests. Each static request method checks connectivity, builds form pairs, and runs a task on
 * YTAppService.taskExecutor; that task later hands the response to the caller's InitListener. When
 * offline, these methods only show a toast and never call the listener. Instance methods go
 * through dbHelper, opening and closing the database on every call. Each stored password carries
 * one leading "@" that every read strips off.
 */
package com.game.sdk.cmsnet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.db.DatabaseHelper;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserLoginStore {
	/**
	 * Only the Context constructor sets this; the no-argument constructor leaves it null, and
	 * every instance method calls through it.
	 */
	public DatabaseHelper dbHelper = null;
	/**
	 * Built on the first getInstance call from that call's Context; later calls return it and
	 * ignore their Context.
	 */
	public static UserLoginStore instance = null;
	/**
	 * Table and column names are concatenated into the SQL below, while user values are always
	 * bound as parameters.
	 */
	private static String userTableName = "userlogin";
	private static String usernameColumn = "username";
	private static String passwordColumn = "password";
	/**
	 * Key inside a SharedPreferences file named after the user id, so each user has a separate
	 * flag.
	 */
	private static final String loginFlagKey = "loginFlag";
	private static final String daoTag = "UserLoginInfodao";

	public UserLoginStore() {
	}

	public UserLoginStore(Context context) {
		dbHelper = new DatabaseHelper(context, "userlogin.db", 1);
	}

	/**
	 * Returns 0 when the flag was never saved for this user id.
	 */
	private static int getLoginFlag(Context context, String userid) {
		return context.getSharedPreferences(userid, Context.MODE_PRIVATE).getInt(
				loginFlagKey, 0);
	}

	public static UserLoginStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserLoginStore(context);
		}
		return instance;
	}

	public static void fetchUserInfo(Context context, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			SdkUserInfoTask task = new SdkUserInfoTask(context, callback);
			// Sends an empty parameter list.
			task.executeOnExecutor(YTAppService.taskExecutor, context,"http://sdk.gameservice.example/index.php/Web/Api/getUserInfo",parms);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*************************************************
	 * 保存用户的登录标记
	 *
	 * @param context
	 * @param userid
	 * @param loginflag
	 ************************************************/
	private static void setLoginFlag(Context context, String userid, int loginflag) {
		// commit() writes before returning; its boolean result is not checked.
		context.getSharedPreferences(userid, Context.MODE_PRIVATE).edit()
				.putInt(loginFlagKey, loginflag).commit();
	}

	/******************************************************************
	 * sdk更新头像接口
	 ******************************************************************/
	public static void updateAvatar(Context context, String avatar,
                                    final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			SdkCommTask task = new SdkCommTask(context, callback);
			 // The avatar is passed as an extra task argument after the empty list, not as a form
			 // pair.
			 task.executeOnExecutor(YTAppService.taskExecutor, context,"http://sdk.gameservice.example/index.php/Web/Api/updateAvatar",parms,avatar);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public static void sendSmsCode(Context context, String mobile,
                                   String smstemp, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("mobile", mobile));
			parms.add(new BasicNameValuePair("smstemp", smstemp));
			SdkSendSmsCodeTask task = new SdkSendSmsCodeTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, "http://sdk.gameservice.example/index.php/Web/Api/sendSmsCode",parms);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public static void resetPasswordByMobile(Context context, String mobile,
                                             String password, String code, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("mobile", mobile));
			parms.add(new BasicNameValuePair("newpwd", password));
			// newpwd2 repeats the same value, so the confirmation field always matches newpwd.
			parms.add(new BasicNameValuePair("newpwd2", password));
			parms.add(new BasicNameValuePair("code", code));
			SdkResetPasswordTask task = new SdkResetPasswordTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, "https://sdk.gameservice.example/index.php/Web/Api/resetPwdByMobile",parms);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public static void sendHeartbeat(Context context, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The single pair "a" takes YTAppService.heartbeatParam as it is at the moment of the
			// call.
			params.add(new BasicNameValuePair("a", YTAppService.heartbeatParam));
			InitHeartbeatTask task = new InitHeartbeatTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context,"http://sdk.gameservice.example/sdk/heartbeat.php",params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/******************************************************************
	 * sdk修改密码
	 * ******************************************************************
	 */
	public static void updatePassword(Context context, String oldpwd,
                                      String newpwd, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("oldpwd", oldpwd));
			params.add(new BasicNameValuePair("newpwd", newpwd));
			// Same as in resetPasswordByMobile: the confirmation value is filled from newpwd.
			params.add(new BasicNameValuePair("newpwd2", newpwd));
			SdkUpdatePasswordTask task = new SdkUpdatePasswordTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, "https://sdk.gameservice.example/index.php/Web/Api/updatePwd",params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/******************************************************************
	 * sdk绑定手机号
	 * ******************************************************************
	 */
	public static void bindMobile(Context context, String mobile, String code,
                                  final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("code", code));
			SdkBindMobileTask task = new SdkBindMobileTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, "http://sdk.gameservice.example/index.php/Web/Api/bindMobile",params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/******************************************************************
	 * sdk验证短信验证码
	 * ******************************************************************
	 */
	public static void checkSmsCode(Context context, String mobile,
                                    String code, final InitListener callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			// This request names the code "smscode", while bindMobile and resetPasswordByMobile
			// send it as "code".
			params.add(new BasicNameValuePair("smscode", code));
			// Uses InitCommTask rather than one of the Sdk*Task classes, so the response takes
			// that task's route.
			InitCommTask task = new InitCommTask(context, callback);
			task.executeOnExecutor(YTAppService.taskExecutor, context, "http://sdk.gameservice.example/index.php/Web/Api/checkSmsCode",params);
		} else {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the database is not open and an empty list when the table has no rows.
	 * Rows are walked from the cursor's last row back to its first, so rows A, B, C come back as
	 * [C, B, A].
	 */
	public List<UserInfo> loadAllUsers(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from "
				+userTableName;
		List<UserInfo> users =null;
		if (db.isOpen()){
			Cursor ca = db.rawQuery(sql, null);
			users = new ArrayList<UserInfo>();
			try{
				// The last row is read on its own inside the try. If reading it throws, that row
				// is dropped, but the backward loop still runs from the current cursor position.
				if(ca.moveToLast()){
					UserInfo userInfo = new UserInfo();
					String username = ca.getString(ca.getColumnIndex(usernameColumn));
					String password = ca.getString(ca.getColumnIndex(passwordColumn));
					userInfo.username = username;
					userInfo.password = password;
					// Drops the "@" prefix that saveUser adds: a stored value of "@abc" yields
					// "abc".
					userInfo.password=userInfo.password.substring(1, userInfo.password.length());
					users.add(userInfo);
				}
			}catch(Exception e){}
			while (ca.moveToPrevious()) {
				UserInfo userInfo = new UserInfo();
				String username = ca.getString(ca
						.getColumnIndex(usernameColumn));
				String password = ca.getString(ca
						.getColumnIndex(passwordColumn));
				userInfo.username = username;
				userInfo.password = password;
				// Same prefix strip for every earlier row.
				userInfo.password=userInfo.password.substring(1, userInfo.password.length());
				users.add(userInfo);
			}
			ca.close();
		}db.close();
		return users;
	}

	/**
	 * Inserts without calling hasUser, so a caller that wants one row per name must check or
	 * delete first.
	 */
	public void saveUser(String user, String password) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into " + userTableName + "("
				+ usernameColumn + "," + passwordColumn + ")" +
				" values(?,?)";
		if (db.isOpen()){
			// Password "abc" is stored as "@abc", and an empty password as "@". Every read removes
			// exactly the first character, giving back "abc" or "".
			db.execSQL(sql, new Object[] { user, "@"+password });
		}db.close();
	}

	public boolean hasUser(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " +
				userTableName + " where " + usernameColumn + "=?";
		boolean haveIt = false;
		if (db.isOpen()){
			Cursor c = db.rawQuery(sql, new String[] { username });
			// True when at least one row has this username.
			haveIt = c.moveToNext();
			c.close();
		}db.close();
		return haveIt;
	}

	/**
	 * Returns a fresh UserInfo with unset fields when the table is empty or the database is not
	 * open.
	 */
	public UserInfo getLastUser() {
		UserInfo userInfo = new UserInfo();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from  "	+userTableName;
		if (db.isOpen()){
			Cursor c = db.rawQuery(sql, null);
			// The last row of an unordered select, which is the same row loadAllUsers puts first.
			if (c.moveToLast()) {
				String username = c.getString(c.getColumnIndex(usernameColumn));
				String password = c.getString(c.getColumnIndex(passwordColumn));
				userInfo.username = username;
				userInfo.password = password;
				userInfo.password=userInfo.password.substring(1, userInfo.password.length());
			}c.close();
		}db.close();
		return userInfo;
	}

	public void deleteUser(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from " +
				userTableName + " where " + usernameColumn + "=?";
		if (db.isOpen()){
			// Removes every row that has this username, not just one.
			db.execSQL(sql, new String[] { username });
		}db.close();
	}

	/**
	 * Returns "" when no row matches. When several rows share the name, the first row the cursor
	 * returns is used.
	 */
	public String getPassword(String username){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + userTableName +
				" where "+usernameColumn+" =?";
		String password = "";
		if (db.isOpen()){
			Cursor c = db.rawQuery(sql, new String[]{username});
			if (c.moveToNext()){
				 password = c.getString(c.getColumnIndex(passwordColumn));
				// Strips the leading "@" written by saveUser.
				password =password.substring(1, password.length());
			}c.close();
		}db.close();
		return password;
	}
}
