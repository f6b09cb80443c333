/*
 * Sends the badge-count broadcast with the given number, this package's name and a fixed activity
 * class name; no result or check follows.
 */
package com.draderix.cn.function;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标上的未读数：按启动器通用的广播告知
 */
public class messageBadge {

	public static void setBadgeCount(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", "com.draderix.cn.securityE5.StartSmartHomeActivity");
		context.sendBroadcast(intent);
	}
}
