/*
 * Keeps the app-wide static list of alarm records and counts the unread ones of type 2.
 */
package com.draderix.cn.securityE5_class;

import android.content.Context;

import com.draderix.cn.function.messageBadge;

import java.util.ArrayList;

public class alarm_info {

	public static class myAlarm_info {
		public int id = 0;
		public String time = "";
		public String hostNum = "";
		public String hostName = "";
		public int type = 0;// 1不提示 2提示
		public int state = 0;// 状态（报警图标序号）
		public int read = 0;// 0未读 1已读
		public String typeDes = "";
	}

	public static ArrayList<myAlarm_info> alarm = new ArrayList<alarm_info.myAlarm_info>();

	/**
	 * Pushes the count to the app badge before returning it, even when it is 0. Example: records
	 * (type 2, unread), (type 2, read), (type 1, unread) give 1.
	 */
	public static int getAlarmCount(Context c) {
		int count = 0;
		for (int i = 0; i < alarm.size(); i++) {
			if (alarm.get(i).type == 2) {
				if (alarm.get(i).read == 0)
					count++;
			}
		}
		messageBadge.setBadgeCount(c, count);
		return count;
	}
}
