/*
 * Entry point for game code, and getInstance must come first. On its first call it loads the asset
 * configuration, fills the device data, executors and preferences in YTAppService, sets up the
 * image loader and starts InitManager. Login and payment store their listener in a static field of
 * the target activity and then start that activity. recycle undoes the float window, the heartbeat
 * alarm and the service, and clears the singleton so that the next getInstance does the whole
 * setup again.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.game.sdk.bean.AdavertBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.init.InitManager;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * sdk入口：初始化、登录、支付、浮标、退出
 */
public class YTSDKManager {

	/**
	 * Null until the first getInstance and again after recycle; while it is null, getInstance
	 * repeats the whole setup.
	 */
	private static YTSDKManager instance;

	public static PreferencesUtil preferencesUtil;

	private final Context context;

	/** 屏幕方向设置 */
	private int isPortrait;

	private YTSDKManager(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for the singleton's lifetime, and later calls ignore
	 * their argument. If loadConfig throws, instance stays null and the next call tries again.
	 */
	public static YTSDKManager getInstance(Context context) {
		if (instance == null) {
			// Config is loaded first, so a missing asset or a bad clientId throws here before any
			// shared state changes.
			loadConfig(context);
			DeviceMsg device = new DeviceMsg();
			// imeil holds the ANDROID_ID value.
			device.imeil = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// For model X1 on release 9 this gives "X1||android9", and userua becomes a
			// browser-style user-agent string built from the same release and model.
			device.deviceinfo = Build.MODEL + "||android" + Build.VERSION.RELEASE;
			device.userua = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
			YTAppService.deviceMsg = device;
			// taskExecutor is a separate cached pool; the cms requests in CmsApi and GiftApi run
			// on it.
			YTAppService.executor = Executors.newCachedThreadPool();
			YTAppService.taskExecutor = Executors.newCachedThreadPool();
			preferencesUtil = new PreferencesUtil(context);
			// Initialised only if nothing has initialised it yet, so an image loader the host app
			// already configured keeps its settings.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
			// instance is set before InitManager.init, so code reached from init that calls
			// getInstance gets this object instead of running the setup again.
			instance = new YTSDKManager(context);
			InitManager.init(context, new Handler(Looper.getMainLooper()));
		}
		return instance;
	}

	/**
	 * 读取sdk配置 assets/ytsdk.properties
	 */
	private static void loadConfig(Context context) {
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open("ytsdk.properties");
			// The UTF-8 reader keeps non-ASCII values intact; Properties.load on a raw stream
			// would read them as ISO-8859-1.
			config.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// Wrapped as unchecked so getInstance needs no throws clause; nothing else can run
			// without this file.
			throw new IllegalStateException("sdk配置读取失败", e);
		}
		YTAppService.appId = config.getProperty("appId");
		YTAppService.appKey = config.getProperty("appKey");
		// A missing or non-numeric clientId throws NumberFormatException, while a missing string
		// key just leaves its field null.
		YTAppService.clientId = Integer.parseInt(config.getProperty("clientId"));
		YTAppService.clientKey = config.getProperty("clientKey");
		YTAppService.agentGame = config.getProperty("agentGame");
		YTAppService.sdkVersion = config.getProperty("sdkVersion");
		// Unlike the other string keys, this one must be present, because toCharArray on a missing
		// value throws.
		YTAppService.wireKey = config.getProperty("A").toCharArray();
	}

	public void setIsPortrait(int isPortrait) {
		this.isPortrait = isPortrait;
	}

	/**
	 * Only the listener reaches LoginActivity, through a static field, so a second call replaces
	 * the first call's listener.
	 */
	public void showLogin(Activity activity, boolean enabled, OnLoginListener listener) {
		LoginActivity.loginListener = listener;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * 打开支付中心，orderId作为透传信息attach
	 */
	public void showPay(Context ctx, String roleId, String money, String serverId, String productName,
			String productDesc, String extra, String orderId, OnPaymentListener listener) {
		ChargeNewActivity.paymentListener = listener;
		Intent intent = new Intent(ctx, ChargeNewActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// money is parsed here, so "6.00" arrives as 6.0, and a null or non-numeric string throws
		// before the screen opens.
		intent.putExtra("money", Double.parseDouble(money));
		intent.putExtra("roleid", roleId);
		intent.putExtra("serverid", serverId);
		intent.putExtra("productname", productName);
		intent.putExtra("productdesc", productDesc);
		intent.putExtra("attach", orderId);
		ctx.startActivity(intent);
	}

	public void showFloatView() {
		FloatWindow.showFloat(context);
	}

	public void removeFloatView() {
		// The flag is cleared before hiding so that code reading showFloat sees the float as off.
		YTAppService.showFloat = false;
		FloatWindow.hide();
	}

	/**
	 * 退出对话框，showAdvert时显示初始化时保存的广告
	 */
	public void doOutAdavert(final Activity activity, boolean showAdvert, final ClickCallback callback) {
		// The layout is chosen by the current orientation, and both layouts must define
		// adavert_img, confirm and cacel.
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout",
				landscape ? "new_advert_dialog_landscape" : "new_layout_dialog_outapp"), null);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Back presses and outside taps are ignored, so the dialog closes only through its two
		// buttons.
		dialog.setCancelable(false);
		ImageView advertImg = (ImageView) view.findViewById(MResource.getIdByName(activity, "id", "adavert_img"));
		// Read from the preferences entry "ADAVERT"; null when no advert was saved.
		final AdavertBean advert = (AdavertBean) PreferencesUtil.readsharedPreferencesBean(activity, "ADAVERT");
		// The advert shows only when requested and a saved bean with an image path exists;
		// otherwise the image view is removed from the layout.
		if (showAdvert && advert != null && advert.getImgPath() != null) {
			ImageLoader.getInstance().displayImage(advert.getImgPath(), advertImg);
			advertImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FloatWindow.openWebPage(activity, advert.getImgADLinkUrl(), "活动详情");
				}
			});
		} else {
			advertImg.setVisibility(View.GONE);
		}
		view.findViewById(MResource.getIdByName(activity, "id", "confirm")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so a callback that finishes
				// the activity does not leave the dialog's window attached.
				dialog.dismiss();
				callback.confirm();
			}
		});
		view.findViewById(MResource.getIdByName(activity, "id", "cacel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * 退出时释放sdk：浮标、心跳定时、服务
	 */
	public void recycle() {
		YTAppService.showFloat = false;
		FloatWindow.destroy();
		// The application context is used for the alarm and the service, so these calls don't
		// depend on what kind of context the singleton holds.
		Context app = context.getApplicationContext();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(heartbeatIntent(app));
		app.stopService(new Intent(app, YTAppService.class));
		// Clearing the singleton makes the next getInstance reload the config and start init
		// again.
		instance = null;
	}

	/**
	 * 定时发送心跳，周期为初始化返回的heartbeat_cycle（秒）
	 */
	public static void startalarmManager(Context context) {
		Context app = context.getApplicationContext();
		// Converts seconds to milliseconds in long arithmetic. A cycle of 30 gives 30000 ms, so
		// the first alarm fires 30 s from now and then every 30 s.
		long cycle = YTAppService.heartbeatCycle * 1000L;
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device; an alarm that falls due
		// during sleep is delivered when the device wakes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + cycle, cycle,
				heartbeatIntent(app));
	}

	private static PendingIntent heartbeatIntent(Context app) {
		// Request code 0 and the fixed receiver make every call match the same PendingIntent;
		// newer Android targets require FLAG_IMMUTABLE.
		return PendingIntent.getBroadcast(app, 0, new Intent(app, MyBroadCastReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
