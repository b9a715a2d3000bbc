/*
 * Manages one draggable floating icon drawn over other apps as an overlay window. getInstance or
 * showFloat creates the singleton, which adds the overlay to the window manager only when the
 * overlay app-op is allowed. The view, window manager and layout params are static fields shared
 * with FloatHandler and FloatTouchListener. Dragging moves the window, release docks it left or
 * right through moveToEdge, and three seconds later FloatHandler tucks it half away; the next
 * touch expands it again. Static helpers also open the SDK's float, user and web-page activities.
 */
package com.game.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.ui.PubWebActivity;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.MResource;

import java.lang.reflect.Method;

public final class FloatWindow {
	private static String TAG = "FloatActivity";
	private AnimatorSet animatorSet;
	/**
	 * Shared with the handler and the touch listener, and needed by destroy and the page-opening
	 * helpers; it is set by the constructor, so getInstance must run first.
	 */
	static Context appContext;
	private static FloatWindow instance = null;
	private LinearLayout bbsItemLayout;
	private boolean expanded = false;
	ImageView floatIcon;
	/**
	 * Null until createFloatView succeeds and again after destroy; hide and updateVisibility check
	 * it before use.
	 */
	static RelativeLayout floatView;
	private LinearLayout giftItemLayout;
	/**
	 * Created with this window so message 1 can reach its collapse logic.
	 */
	Handler handler = new FloatHandler(this);
	private ImageView hintIcon;
	private LayoutInflater inflater;
	private boolean initialized;
	private int lastMode;
	private boolean shown;
	private int lastState;
	/**
	 * Written by FloatTouchListener on release and read by moveToEdge.
	 */
	int lastX,lastY;
	// 上次按下位置
	int downX,downY;
	LinearLayout itemLayout;
	private LinearLayout userItemLayout;

	/**
	 * Removes the overlay and clears the singleton so the next getInstance builds a fresh window.
	 * If no window manager was fetched yet, appContext must already be set.
	 */
	public static void destroy() {
		if (floatView != null) {
			floatView.removeAllViews();
			if (windowManager == null) {
				windowManager = (WindowManager) appContext
						.getSystemService(Context.WINDOW_SERVICE);
			}
			windowManager.removeView(floatView);
			floatView = null;
		}
		instance = null;
	}

	/**
	 * Calls AppOpsManager.checkOp by reflection and returns true only for MODE_ALLOWED. A missing
	 * service or any thrown exception gives false, and then createFloatView adds nothing.
	 */
	public static boolean hasOverlayPermission(Context context) {
		try {
			Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
			if (appOps == null) {
				return false;
			}
			Method checkOp = appOps.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
			if (checkOp == null) {
				return false;
			}
			// 24 is the app-ops code for drawing over other apps
			Integer mode = (Integer) checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
			return mode == AppOpsManager.MODE_ALLOWED;
		} catch (Exception ignored) {
			return false;
		}
	}

	public static void hide() {
		if (floatView!=null) {
			floatView.setVisibility(View.GONE);
		}
	}

	/**
	 * With showFloat on, this shows the existing view or retries creation, which succeeds once the
	 * permission is granted. With it off, the view is only hidden. Without an instance, it does
	 * nothing.
	 */
	public static void updateVisibility() {
		if (YTAppService.showFloat) {
			if (instance != null) {
				if (floatView != null) {
					floatView.setVisibility(View.VISIBLE);
				} else {
					instance.createFloatView();
				}
			}
		} else if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	/**
	 * FloatActivity.current marks whether the menu activity is open; a tap closes it if set,
	 * otherwise it starts one in a new task.
	 */
	public static void toggleFloatActivity(Context context) {
		if (FloatActivity.current != null) {
			FloatActivity.current.finish();
			FloatActivity.current = null;
		} else {
			Intent intent = new Intent(context, FloatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * updateVisibility runs only after instance is assigned, because it does nothing while
	 * instance is null.
	 */
	public static synchronized FloatWindow getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindow(context);
			FloatWindow.updateVisibility();
		}
		return instance;
	}

	private FloatWindow(Context context) {
		super();
		// The static field keeps the application context rather than the caller's context, which
		// may be an Activity.
		appContext = context.getApplicationContext();
		createFloatView();

	}

	/**
	 * Unlike the constructor, this stores the given context as is; creation is skipped if a view
	 * already exists.
	 */
	private void updateContext(Context context) {
		appContext = context;
		createFloatView();
	}

	private void createFloatView() {
		// Both conditions make repeated calls harmless: an existing view is kept, and without
		// permission no field is touched.
		if (floatView == null && hasOverlayPermission(appContext)) {
			layoutParams = new LayoutParams();
			windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

			Log.i(TAG, "mWindowManager--->" + windowManager);

			// This overlay window type exists from Android 8.0 (API level 26) on.
			layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
			layoutParams.format = PixelFormat.RGBA_8888;

			// Not focusable, so key input keeps going to the window underneath.
			layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			// Top-left gravity makes x and y plain offsets from the screen's top-left corner,
			// matching the raw coordinates used by the touch listener.
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			LayoutInflater layoutInflater = LayoutInflater.from(appContext);
			appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			floatView = (RelativeLayout) layoutInflater.inflate(
					MResource.getIdByName(appContext, "layout", "float_layout"),
					null);
			windowManager.addView(floatView, layoutParams);
			floatIcon = (ImageView) floatView.findViewById(MResource.getIdByName(appContext, "id", "iv_float"));
			itemLayout = (LinearLayout) floatView.findViewById(MResource.getIdByName(appContext, "id", "item_lay"));
			floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_id"));
			floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_user_lay"));
			floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_gift_lay"));
			floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_server_lay"));
			floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_bbs_lay"));
			// Measuring gives floatIcon a size before the first layout pass, which the touch
			// listener needs to centre the icon.
			floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.floatIcon.setOnTouchListener(new FloatTouchListener(this));
		}
	}

	/**
	 * Repeats createFloatView's lookups on an existing view; floatView must be non-null.
	 */
	private void bindViews() {
		floatIcon = (ImageView) floatView.findViewById(MResource.getIdByName(appContext, "id", "iv_float"));
		itemLayout = (LinearLayout) floatView.findViewById(MResource.getIdByName(appContext, "id", "item_lay"));
		floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_id"));
		floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_user_lay"));
		floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_gift_lay"));
		floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_server_lay"));
		floatView.findViewById(MResource.getIdByName(appContext, "id", "float_item_bbs_lay"));
		floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.floatIcon.setOnTouchListener(new FloatTouchListener(this));
	}

	/**
	 * Docks the window at y = lastY on the nearer side. On a 1080-pixel-wide screen, lastX 600 is
	 * more than 540, so x becomes 1080 and dockedLeft is false; lastX 540 stays at x 0. It then
	 * schedules the collapse.
	 */
	void moveToEdge() {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		windowManager.getDefaultDisplay().getHeight();
		layoutParams.x = 0;
		layoutParams.y = lastY;
		itemLayout.setVisibility(View.GONE);
		dockedLeft = true;
		if (lastX > (screenWidth / 2)) {
			layoutParams.x = screenWidth;
			dockedLeft = false;
		}
		windowManager.updateViewLayout(floatView, layoutParams);

		// Clearing pending collapses first means repeated drags restart the three-second wait
		// instead of queueing several collapses.
		handler.removeMessages(1);
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 1000 * 3);
	}

	/**
	 * The flag is set first so both getInstance and the extra updateVisibility call see it; the
	 * second call covers an instance that already existed.
	 */
	public static void showFloat(Context context) {
		YTAppService.showFloat = true;
		getInstance(context);
		updateVisibility();
	}

	public static void closeFloatActivity(Activity activity) {
		if (FloatActivity.current != null) {
			FloatActivity.current.finish();
			FloatActivity.current = null;
		}
	}

	public static void openFloatActivity(Activity activity) {
		Intent intent = new Intent(activity, FloatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void openMeActivity(Activity activity) {
		Intent intent = new Intent(activity, MeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void openWebPage(Context context, String url, String title) {
		Intent intent = new Intent(context, PubWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);

	}

	/**
	 * Uses the stored application context, so a new task flag is needed to start an activity from
	 * it.
	 */
	private static void openFloatWebPage(String title, String url) {
		Intent intent = new Intent(appContext, FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	/**
	 * Builds the signed request parameters from YTAppService state, which must already hold user
	 * and device info.
	 */
	private static ParamJson buildParamJson() {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appId);
		params.setImei(YTAppService.deviceMsg.imeil);
		params.setUserid(YTAppService.userInfo.mem_id);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentGame);
		params.setDeviceinfo(YTAppService.deviceMsg.deviceinfo);
		params.setUserua(YTAppService.deviceMsg.userua);
		params.setUser_token(YTAppService.userInfo.user_token);
		params.setCode(String.valueOf(DataSafeUtil.code));
		params.setClient_id(String.valueOf(YTAppService.clientId));
		// The token is made from the current time in milliseconds, so each call yields a fresh
		// value.
		params.setApi_token(DataSafeUtil.getApiToken("float",
				System.currentTimeMillis(), YTAppService.clientKey));
		params.setIpaddrid(YTAppService.ipAddrId);
		// params_key is computed from getParamsString over every field set above, so any new field
		// must be set before this line.
		params.setParams_key(DataSafeUtil.getIdentifyKey(
				params.getParamsString(), YTAppService.clientKey));
		return params;
	}

	private static void openFloatWebPageWithParams(String title, String url,
			ParamJson params) {
		Intent intent = new Intent(appContext, FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("params", params);
		intent.putExtra("type", "user");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	private boolean isExpanded() {
		return this.expanded;
	}

	/**
	 * Set by moveToEdge and read by FloatHandler to pick the collapse direction.
	 */
	boolean dockedLeft = true;
	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private LinearLayout serverItemLayout;
	/**
	 * Set by collapseToEdge and cleared by expandFromEdge; the touch listener re-expands only when
	 * it is true.
	 */
	boolean collapsed = false;

	/**
	 * Slides the icon from its current horizontal offset back to 0 over 100 ms; the vertical
	 * animator moves nothing.
	 */
	public final void expandFromEdge(View view) {

		collapsed = false;
		ObjectAnimator moveY = ObjectAnimator.ofFloat(view,
				"translationY", 0.0F, 0.0F);

		ObjectAnimator moveX = ObjectAnimator.ofFloat(view,
				"translationX", view.getTranslationX(), 0.0F);

		// Cancelling a running collapse stops it from competing with this animation for
		// translationX.
		if (this.animatorSet != null) {
			this.animatorSet.cancel();
		}
		this.animatorSet = new AnimatorSet();
		this.animatorSet.playTogether(moveY,
				moveX);
		this.animatorSet.setDuration(100L);
		this.animatorSet.start();
	}

	/**
	 * Always starts from offset 0 and takes one second; the vertical animator moves nothing.
	 */
	public final void collapseToEdge(View view, boolean toLeft) {
		collapsed = true;

		ObjectAnimator moveY = ObjectAnimator.ofFloat(view,
				"translationY", 0.0F, 0.0F);

		// 贴左边时向左收起一半, 否则向右收起一半
		ObjectAnimator moveX = toLeft
				? ObjectAnimator.ofFloat(view, "translationX",
						0.0F, -(view.getWidth() / 2))
				: ObjectAnimator.ofFloat(view, "translationX",
						0.0F, view.getWidth() / 2);

		if (this.animatorSet != null) {
			this.animatorSet.cancel();
		}
		this.animatorSet = new AnimatorSet();
		this.animatorSet.playTogether(moveY,
				moveX);
		this.animatorSet.setDuration(1000L);
		this.animatorSet.start();
	}

	/**
	 * Both are static so FloatHandler and FloatTouchListener can reach them; they stay null until
	 * createFloatView succeeds, and the touch listener is attached only after that.
	 */
	static WindowManager windowManager;
	static LayoutParams layoutParams;

}
