/*
 * Runs on each received broadcast and checks whether this app's process is in the foreground. It
 * does so by scanning the running processes for one whose name equals the package name and whose
 * importance is IMPORTANCE_FOREGROUND. Only then does it send a heartbeat through UserLoginStore,
 * whose listener just logs the outcome. The private helpers repeat the process check, send the
 * heartbeat with no check, or test the package of the top task.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.game.sdk.cmsnet.UserLoginStore;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.Logger;

import java.util.List;

public class MyBroadCastReceiver extends BroadcastReceiver {
	
	
	
	public MyBroadCastReceiver() {

	}

	/**
	 * Returns true only for an exact process-name match at foreground importance; an empty package
	 * name returns false before ActivityManager is queried.
	 */
	private static boolean isProcessForeground(Context context, String pkgName) {
		if (pkgName == null | pkgName.equals("")) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的进程
		List<ActivityManager.RunningAppProcessInfo> appProcessList = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			// 应用程序的进程
			String processName = appProcess.processName;
			Logger.msg("自己的程序包名：" + pkgName);
			if (processName.equals(pkgName)
					&& appProcess.importance == appProcess.IMPORTANCE_FOREGROUND) {
				Logger.msg("前台运行的程序包名：" + processName);
				return true;
			}
		}
		return false;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.msg("定时服务计时");
		boolean isforeground = false;
		String pkgName = context.getPackageName();
		if (pkgName == null | pkgName.equals("")) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的进程
		List<ActivityManager.RunningAppProcessInfo> appProcessList = am
				.getRunningAppProcesses();
		// Because names must be equal, a component in a separate process with a suffixed name such
		// as "pkg:remote" never counts as the foreground app.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			// 应用程序的进程
			String processName = appProcess.processName;
			Logger.msg("自己的程序包名：" + pkgName);
			if (processName.equals(pkgName)
					&& appProcess.importance == appProcess.IMPORTANCE_FOREGROUND) {
				Logger.msg("前台运行的程序包名：" + processName);
				isforeground = true;
				break;
			}
		}
		// A background or absent process means no request is sent on this tick.
		if(isforeground){
			// The callbacks only log, so success or failure changes no state here.
			UserLoginStore.sendHeartbeat(context, new InitListener() {
				@Override
				public void onInitFail(ResultCode resultCode) {
					Logger.msg("定时服务发送请求失败");
				}

				@Override
				public void onInitSuccess(ResultCode resultCode) {
					Logger.msg("定时服务发送请求成功");
				}
			});
		}
		
	}
	

	/**
	 * Sends the heartbeat without the foreground check that onReceive applies.
	 */
	private void scheduleRequest(Context context) {
		UserLoginStore.sendHeartbeat(context, new InitListener() {
			@Override
			public void onInitFail(ResultCode resultCode) {
				Logger.msg("定时服务发送请求失败");
			}

			@Override
			public void onInitSuccess(ResultCode resultCode) {
				Logger.msg("定时服务发送请求成功");
			}
		});
	}
	
	
	
	/**
	 * 判断栈顶Activity是否是本应用。
	 */
	private static boolean isTopActivityOwnPackage(Context context) {
		boolean isOwnPackage = false;
		List<ActivityManager.RunningTaskInfo> runningTaskInfos;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one task returns at most the top task; its top activity's package is compared
		// with this context's package, and both names are shown in a long toast.
		runningTaskInfos = manager.getRunningTasks(1);
		if (!runningTaskInfos.isEmpty()) {
			ComponentName cn = runningTaskInfos.get(0).topActivity;
			String packageName = cn.getPackageName();
			Logger.msg("前台运行的页面对应的包名：" + packageName+"&&"+"当前运行的应用包名："+context.getPackageName());
			Toast.makeText(context, "前台运行的页面对应的包名：" + packageName+"&&"+"当前运行的应用包名："+context.getPackageName(), Toast.LENGTH_LONG).show();
			if (packageName.equals(context.getPackageName())) {
				isOwnPackage = true;
			}
		}
		return isOwnPackage;
	}

}
