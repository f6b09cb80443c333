/*
 * Static holders that are read and written across the library. Interface fills prjName,
 * appInfo.verName, the update-window views and the screen size. Its detach listener exits the
 * process when quit is 1.
 */
package com.android.draderix.cn.dmcore;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Values shared by the dmCore library: folders, the update window's views, phone and weather
 * information.
 */
public class parameter {

	public static String prjName = "";
	public static String dir = "";
	/**
	 * Only the value 1 has an effect in the code here: the update view's detach listener then
	 * calls System.exit.
	 */
	public static int quit = 0;

	// 升级窗口
	public static View softupdate_showview;
	public static TextView softupdate_tvTitle;
	public static TextView softupdate_tvInfo;
	public static Button softupdate_btn1;
	public static Button softupdate_btn2;
	public static Button softupdate_btn3;
	public static ProgressBar upgradeProgressBar;

	public static class clsTelInfo {
		public static int screenWidth = 0;
		public static int screenHeight = 0;
	}

	public static class clsWeatherInfo {
		public static String cityName = "";
		public static String lastUpdate = "";
		public static String tq = "";
		public static String qw = "";
		public static String fl = "";
		public static String fx = "";
		public static String sd = "";
		public static String lastRead = "";
	}

	public static clsAppInfo appInfo = new clsAppInfo();

	public static class clsAppInfo {
		public String verName = "";
	}
}
