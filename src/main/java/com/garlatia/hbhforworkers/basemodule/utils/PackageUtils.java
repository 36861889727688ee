/*
 * Reads this app's own package metadata with fixed fallbacks, checks whether another package is
 * installed and can launch it or open a download page, and opens the unknown-sources settings
 * screen when installs are blocked. Each method is static and needs only a Context.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PackageUtils {
	private static final String TAG = "PackageUtils";

	/**
	 * 获取当前本地apk的版本
	 */
	public static String getVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		// This default is returned when looking up the app's own package throws
		// NameNotFoundException; getVersionCode falls back to 1000 in the same case.
		String version = "1.0.0";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			version = "1.0.0";
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前本地apk的版本号
	 *
	 * @return 版本
	 */
	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		int version = 1000;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			version = 1000;
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * 获取当前apk的包名
	 *
	 * @param context 上下文
	 */
	public static String getPackageName(Context context) {
		PackageManager manager = context.getPackageManager();
		// The lookup uses the context's own package name, so on success it returns that same name;
		// the literal is only the fallback.
		String version = "com.garlatia.hbhforworkers";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.packageName;

		} catch (PackageManager.NameNotFoundException e) {
			version = "com.garlatia.hbhforworkers";
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * 检查应用是否已安装；launch为true时已安装则启动，未安装则打开下载页
	 */
	public static boolean checkInstall(String strPackageName, boolean launch, Context context) {
		try {

			// Throws NameNotFoundException when the package is not installed, which jumps to the
			// catch and returns false.
			context.getPackageManager().getPackageInfo(strPackageName, PackageManager.GET_ACTIVITIES);
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent = packageManager.getLaunchIntentForPackage(strPackageName);
			// A null launch intent means the package is installed but has no launcher entry; it
			// still counts as installed and returns true, and nothing is started.
			if (intent == null) {
				LogUtil.e(TAG, "APP not found!");
			}
			if (launch && intent != null) {
				context.startActivity(intent);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The download page is opened in a new task only when launch is set; otherwise the
			// method just reports false.
			if (launch) {
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LogUtil.e(TAG, downLoadUrl);
				localIntent.setData(Uri.parse(downLoadUrl));
				context.startActivity(localIntent);

			}
			return false;
		}
	}

	private static final String downLoadUrl = "https://pages.tmall.com/wow/fuwu/act/getqinge";


	/**
	 * 解决8.0安装权限问题
	 */
	public static boolean canRequestPackageInstalls(Context activity) {
		//如果系统版本大于8，并且没有安装未知应用权限，就得引导用户手动打开
		boolean cannotInstall = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls();
		// True means installs are blocked and the settings screen was opened. Below Android 8.0
		// the version check short-circuits, so the permission query is skipped and the result is
		// false.
		if (cannotInstall){
			ToastUtils.showShort("请开启允许安装权限");
			Uri packageURI = Uri.parse("package:" + activity.getPackageName());
			Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
			activity.startActivity(intent);
			return true;
		}

		return false;
	}
}
