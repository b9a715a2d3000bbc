/*
 * Holds the SDK's process-wide state in public static fields that other classes read and write
 * directly. YTSDKManager.loadConfig fills the configuration, YTSDKManager.getInstance sets the
 * device data and thread pools, and other classes fill the init and login results. The service
 * returns null from onBind, so it can only be started, never bound, and YTSDKManager.recycle stops
 * it.
 */
package com.game.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.domain.ChannelMessage;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.UserInfo;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * sdk的全局数据；sdk配置由YTSDKManager从assets/ytsdk.properties读入
 */
public class YTAppService extends Service {

	// sdk配置
	public static String appId;
	public static String appKey;
	public static int clientId;
	public static String clientKey;
	public static String agentGame;
	public static String sdkVersion;
	/** 传输编码的密钥 */
	public static char[] wireKey;

	// 设备信息
	public static DeviceMsg deviceMsg;

	public static Executor executor;
	public static Executor taskExecutor;

	// 初始化结果
	public static int initFlag;
	public static String ipAddress;
	public static int initType;
	public static String initInfo;
	/**
	 * Given in seconds; startalarmManager multiplies it by 1000 to get the alarm interval.
	 */
	public static int heartbeatCycle;
	public static String qq;
	public static String wx;
	public static String qqGroup;
	public static String gameId;
	public static String catalogId;
	/** 城市代号 */
	public static String ipAddrId = "";
	public static List<ChannelMessage> defaultChannels;

	// 登录用户
	public static UserInfo userInfo;
	public static boolean isLogin;
	public static String heartbeatParam;
	/** 是否已取得cms信息 */
	public static boolean hasCmsInfo;
	public static boolean showFloat;

	public static String sessionIdKey = "PHPSESSID";
	public static String userInfoKey = "userInfobean";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
