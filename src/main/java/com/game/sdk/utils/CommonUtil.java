/*
 * Static helpers used across the SDK: soft-keyboard control, toasts and dialogs, layout inflation
 * by resource name, dp/px conversion and orientation-aware FrameLayout sizing, date parsing,
 * device identifiers, hashing, stream reading, version comparison and app shutdown. The
 * screen-size helpers run through getResolution, which needs an Activity context and measures the
 * default display; getWpixels and getHpixels split its "W*H" string, and both getFrameLayoutParams
 * overloads build on those two. No state is kept beyond constants.
 */
package com.game.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.game.sdk.util.MResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

	public static final String TAG = "CommonUtil";
	public static final boolean debug = true;

	/**
	 * 获取当前时间戳
	 * 
	 * @return
	 */
	public static int getTime() {
		// Seconds since the epoch, obtained by dividing toMillis by 1000 and narrowing to int.
		Time time = new Time("GMT+8");
		time.setToNow();
		int s = (int) (time.toMillis(true) / 1000);
		return s == 0 ? 0 : s;
	}

	/**
	 * 隐藏软键盘，防止输入完屏幕被软键盘遮挡
	 * 
	 * @param activity
	 */
	public static void hideInput(Activity activity) {
		// Uses whichever view has focus; when none does, the overload below does nothing.
		hideInput(activity, activity.getCurrentFocus());
	}

	/**
	 * 隐藏指定view对应窗口的软键盘
	 * 
	 * @param activity
	 * @param v
	 */
	public static void hideInput(Activity activity, View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示软键盘
	 * 
	 * @param context
	 * @param editText
	 */
	public static void showInput(Context context, final EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);

		// Moves the cursor to the end of the existing text.
		editText.setSelection(editText.getText().toString().length());
	}

	/**
	 * 输入合法性判断
	 * 
	 * @param t
	 * @param n
	 */
	public static void setEditTextInputTypeAndMaxlength(Editable t, int n) {
		// Only the last character is examined: if it is not an ASCII letter, digit or underscore
		// and the text is longer than n, it is deleted. With n = 4, "abcd#" loses the "#", while
		// "ab#" and "abcde" are left alone.
		try {
			String editable = t.toString();
			int len = editable.length();
			if (len > 0) {
				String str = editable.substring(t.toString().length() - 1,
						t.toString().length());
				char[] a = str.toCharArray();

				if (!((a[0] >= '0') && (a[0] <= '9') || (a[0] >= 'A')
						&& (a[0] <= 'Z') || (a[0] >= 'a') && (a[0] <= 'z'))) {
					if (a[0] != '_') {
						if (len > n) {
							t.delete(t.toString().length() - 1, t.toString()
									.length());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and the text is left as it was.
			LogHelper.e("CommonUtil", "edittext error");
		}
	}

	/**
	 * 显示toast
	 *
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 按布局名称加载自定义view
	 */
	public static View createCustomView(Context context, String viewNameId) {

		LayoutInflater flater = LayoutInflater.from(context);
		// Inflated with a null parent, so the XML root's layout attributes are not applied until
		// the view is added to a parent.
		return flater.inflate(MResource.getIdByName(context, "layout", viewNameId), null);
	}

	/**
	 * dip转 px
	 *
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dip2px(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// applyDimension multiplies by display density and the cast truncates: 7 dp at density 1.5
		// gives 10.5, returned as 10.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, metrics);
	}

	/**
	 * px 转dip
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final float scale = metrics.density;
		// Adding 0.5 before the cast rounds to nearest: 100 px at density 1.5 gives 66.67 + 0.5,
		// returned as 67.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 按横竖屏比例返回布局参数（屏幕宽高乘以对应比例）
	 *
	 * @param context
	 * @param lwid
	 * @param pwid
	 * @param lhid
	 * @param phid
	 * @param gravity
	 *
	 * @return
	 */
	public static FrameLayout.LayoutParams getFrameLayoutParams(
			Context context, double lwid, double pwid, double lhid,
			double phid, int gravity) {
		// Each size call runs getResolution again, so context must be an Activity or a
		// RuntimeException is thrown.
		int width = getWpixels(context);
		int height = getHpixels(context);
		int currOrientation = getOrientation(context);

		// 横屏
		if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The compound assignment multiplies as double and narrows back to int: width 1920
			// with lwid 0.6 becomes 1152.
			height *= lhid;
			width *= lwid;
		}
		// 竖屏
		else if (currOrientation == Configuration.ORIENTATION_PORTRAIT) {
			height *= phid;
			width *= pwid;
		}
		// If orientation is neither landscape nor portrait, the full screen size is used
		// unchanged.
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width,
				height);
		lParams.gravity = gravity;
		return lParams;
	}

	/**
	 * 返回布局参数：
	 * （屏幕宽高减去两倍边距）
	 */
	public static FrameLayout.LayoutParams getFrameLayoutParams(
			Context context, int ldMarginWidth, int p_Height, int l_Height,
			int pdMarginWidth, int gravity) {
		int width = getWpixels(context);
		int height = getHpixels(context);

		int currOrientation = getOrientation(context);
		if (currOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Margins are in dp and taken off once per side: at density 2, l_Height 20 removes 80
			// px from the height.
			height -= dip2px(context, l_Height) * 2;
			width -= dip2px(context, ldMarginWidth) * 2;
		} else if (currOrientation == Configuration.ORIENTATION_PORTRAIT) {
			height -= dip2px(context, p_Height) * 2;
			width -= dip2px(context, pdMarginWidth) * 2;
		}

		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width,
				height);
		lParams.gravity = gravity;
		return lParams;
	}

	public static int getOrientation(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.orientation;
	}

	/**
	 * 彈出提示窗口
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param icon
	 * @param listenner
	 * @param iscalcel
	 */
	public static void showInfoDialog(Context context, String title,
									  String message, int icon, DialogInterface.OnClickListener listenner,
									  DialogInterface.OnClickListener listennerNotOK, boolean iscalcel) {
		AlertDialog.Builder alerDioBuilder = new AlertDialog.Builder(context);
		// An icon of 0 means the dialog has no icon.
		if (icon != 0) {
			alerDioBuilder.setIcon(icon);
		}
		alerDioBuilder.setTitle(title);
		alerDioBuilder.setMessage(message);
		alerDioBuilder.setPositiveButton("YES", listenner);
		// The negative button is added only when a listener for it is passed.
		if (null != listennerNotOK) {
			alerDioBuilder.setNegativeButton("NO", listennerNotOK);
		}
		// iscalcel decides whether the back key can dismiss the dialog.
		alerDioBuilder.setCancelable(iscalcel);
		alerDioBuilder.create().show();
	}

	public static void showInfoDialog(Context context, String title,
									  String message, Integer icon, DialogInterface.OnClickListener listenner,
									  String strOk, DialogInterface.OnClickListener listennerNotOK, String strNotOk,
									  boolean iscalcel) {
		AlertDialog.Builder alerDioBuilder = new AlertDialog.Builder(context);
		if (null != icon) {
			alerDioBuilder.setIcon(icon);
		}
		alerDioBuilder.setTitle(title);
		alerDioBuilder.setMessage(message);
		// Null or empty labels fall back to YES and NO.
		strOk = TextUtils.isEmpty(strOk) ? "YES" : strOk;
		alerDioBuilder.setPositiveButton(strOk, listenner);
		strNotOk = TextUtils.isEmpty(strNotOk) ? "NO" : strNotOk;
		if (listennerNotOK != null) {
			alerDioBuilder.setNegativeButton(strNotOk, listennerNotOK);
		}
		alerDioBuilder.setCancelable(iscalcel);
		alerDioBuilder.create().show();
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getDate(String strDate, String formatStr) {
	    SimpleDateFormat format = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			// Text that doesn't match formatStr is printed as a ParseException and null is
			// returned.
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateStr(Date date, String formatStr) {
	    SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}

	private static String getResolution(Context context) {

		int ver = android.os.Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = null;
		try {
			// A context that is not an Activity fails the cast and is rethrown as a
			// RuntimeException; every screen-size helper depends on this call.
			display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
		} catch (Exception e) {
			throw new RuntimeException("Context 应该是activity");
		}
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int heith = dm.heightPixels;

		String resolution = "";
		LogHelper.d("CommonUtil", "Run1 first get resolution:" + dm.widthPixels
				+ " * " + dm.heightPixels + ", ver " + ver);
		// Below HONEYCOMB_MR2 the metrics height is kept; at exactly that level getRealHeight, and
		// above it getRawHeight, is called by reflection to replace the height.
		if (ver < Build.VERSION_CODES.HONEYCOMB_MR2) {
			resolution = width + "*" + heith;
		} else if (ver == Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				Method mt = display.getClass().getMethod("getRealHeight");
				heith = (Integer) mt.invoke(display);
				resolution = width + "*" + heith;
			} catch (Exception e) {
				e.printStackTrace();
				// If reflection fails, the metrics height is returned so callers still get a
				// parseable W*H string.
				return width + "*" + heith;
			}
		} else if (ver > Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				Method mt = display.getClass().getMethod("getRawHeight");
				heith = (Integer) mt.invoke(display);
				resolution = width + "*" + heith;
			} catch (Exception e) {
				e.printStackTrace();
				return width + "*" + heith;
			}
		}
		LogHelper.d("CommonUtil", "Run2 Calibration  resolution:" + width + "*"
				+ heith);
		return resolution;
	}

	/**
	 * 获取宽度px
	 *
	 * @param context
	 * @return
	 */
	public static int getWpixels(Context context) {
		String resolution = getResolution(context);
		// Takes the text before '*': "720*1280" gives 720.
		return Integer.valueOf(resolution.substring(0, resolution.indexOf("*")));
	}

	/**
	 * 获取高度px
	 *
	 * @param context
	 * @return
	 */
	public static int getHpixels(Context context) {
		String resolution = getResolution(context);
		// Takes the text after '*': "720*1280" gives 1280.
		return Integer.valueOf(resolution.substring(resolution.indexOf("*") + 1));
	}

	/**
	 * 获取本机的手机号
	 *
	 * @param context
	 * @return
	 */
	public static String getNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getBrand() {
		new Build();
		return Build.MODEL;
	}

	/**
	 * 获取MD5字符串（全部转换成小写字母）
	 *
	 * @param str_md5
	 * @return
	 */
	public static String getMd5Str(String str_md5) {
		String md5 = MD5Util.getMd5(str_md5);

		// If hashing fails MD5Util returns an empty string, which passes through unchanged.
		return md5.toLowerCase(Locale.getDefault());
	}

	/**
	 * 获取IMEI标识码，默认为空字符
	 *
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id is returned as an empty string.
		return tm.getDeviceId() == null ? "" : tm.getDeviceId();
	}

	/**
	 * 获取Mac地址
	 *
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null MAC address is returned as an empty string.
		return wifiInfo.getMacAddress() == null ? ""
				: wifiInfo.getMacAddress();
	}

	public static void killSDK(Context context) {
		final Context conx = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sdk_level = Build.VERSION.SDK_INT;
				try {
					// Waits one second on this new thread, then above ECLAIR_MR1 brings up the
					// home screen and ends the process with System.exit; on older levels it asks
					// ActivityManager to restart the package. Any exception, interruption
					// included, is swallowed.
					Thread.sleep(1000);
					if (sdk_level > Build.VERSION_CODES.ECLAIR_MR1) {
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						conx.startActivity(startMain);
						System.exit(0);
					} else {
						// Android 2.1及以下版本使用
						ActivityManager am = (ActivityManager) conx
								.getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(conx.getPackageName());
					}
				} catch (Exception e) {

				}

			}
		}).start();
	}

	public static ScrollView scrollView(Activity activity, WebView wv) {
		ScrollView sv = new ScrollView(activity);

		sv.setBackgroundColor(Color.WHITE);
		sv.addView(wv);
		return sv;
	}

	public static WebView getWebview(Activity activity, String url) {
		WebView webview = new WebView(activity);
		// Loading starts as soon as the WebView is created, before it is attached anywhere.
		webview.loadUrl(url);
		return webview;
	}

	/**
	 * 修改文件权限
	 *
	 * @param permission
	 *            rw-rw-rw-
	 * @param path
	 *            filepath
	 */
	public static void chmod(String permission, String path) {
		try {
			// 参数单独传入，避免路径中的空格拆分出额外参数
			String[] command = { "chmod", permission, path };
			Runtime runtime = Runtime.getRuntime();
			// The process is started but not waited on, so the mode change may not be finished
			// when this returns.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine strips line terminators and none are re-added, so "a\nb" comes back as
			// "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, and whatever was read so far is
				// returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true only when newVer is newer than currVer. Parts are compared pairwise as
	 * integers, falling back to string order when either part is not numeric ("10a" vs "9"
	 * compares '1' with '9', so false). The first unequal pair decides; if all shared parts match,
	 * a longer newVer wins: currVer "1.2", newVer "1.2.1" gives true, while currVer "1.2.0",
	 * newVer "1.2" gives false.
	 */
	public static boolean compareVersion(String currVer, String newVer) {
		String[] nVers = newVer.split("\\.");
		String[] cVers = currVer.split("\\.");

		// Only the shorter array's length is compared part by part.
		int size = nVers.length > cVers.length ? cVers.length : nVers.length;

		for (int i = 0; i < size; i++) {
			try {
				// 容错判断
				int nV = Integer.valueOf(nVers[i]);
				int cV = Integer.valueOf(cVers[i]);
				if (nV > cV) {
					return true;
				} else if (nV < cV) {
					return false;
				}

			} catch (Exception e) {
				// 非数字时按字符串比较
				int r = nVers[i].compareTo(cVers[i]);
				if (r > 0) {
					return true;
				} else if (r < 0) {
					return false;
				}
			}
		}
		if (nVers.length > cVers.length) {
			return true;
		}
		return false;
	}

}
