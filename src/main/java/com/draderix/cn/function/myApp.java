/*
 * Application class whose static fields hold the shared state that screens and services read and
 * write: server endpoints, login mode, the current host, and lists of hosts, cameras and device
 * messages. onCreate builds the dmCore Interface with this application as its context, which makes
 * the cast in Interface.startCore hold. It then initialises myLanguage.
 */
package com.draderix.cn.function;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.android.draderix.cn.dmcore.Interface;
import com.draderix.cn.securityE5_class.camera_attrib;
import com.draderix.cn.securityE5_class.e5Global;

import java.util.ArrayList;

/**
 * The application: holds the shared state of the screens and makes the dmCore library before any
 * activity starts.
 */
public class myApp extends Application {

	public static Interface dmCore;
	public static Context context;

	public static String prjName = "securityE5";
	public static String prjPackageInfo = "com.draderix.cn.securityE5";
	public static String prjBROADCAST = "com.draderix.cn.securityE5.broadcast";
	public static String prjDataBaseVer = "1.0";
	public static String softVer = "0";

	public static int global_start = Color.parseColor("#0098dc");
	public static int global_title = Color.parseColor("#0098dc");

	//登录与服务器
	public static String loginType = "5";
	public static String serverIp = "203.0.113.10";
	public static int serverPort = 8000;
	public static int dataPort = 8001;
	public static int intWifiModeType = 1;
	public static int internetState = 0;
	public static boolean isResult = false;
	public static String openAPIInfo = "api.gizwits.com:80";
	public static String siteInfo = "site.gizwits.com:80";
	public static String pushInfo = "push.gizwitsapi.com";
	public static boolean blnOpenGizLogin = true;
	public static boolean blnOpenAllGizControl = false;
	public static boolean blnOpenAllGizProductKey = false;

	//当前主机
	public static String hostNum = "";
	public static String hostName = "";
	public static String hostMac = "";
	public static int hostType = 0;
	public static int boxCurrent = 0;
	public static boolean isTrue = false;
	/**
	 * Static lists live as long as the process, so they keep their entries across screens and
	 * across tests run in one process.
	 */
	public static ArrayList<e5Global.myHost_info> host_info = new ArrayList<e5Global.myHost_info>();
	public static ArrayList<camera_attrib> cameraList = new ArrayList<camera_attrib>();
	public static ArrayList<e5Global.myProtect_info> deviceMsgList = new ArrayList<e5Global.myProtect_info>();

	//配置档
	public static String zdSettingUid = "";
	public static String zdSettingPwd = "";
	public static int zdSettingSave = 0;
	public static int zdMusicClick = 0;
	public static int[] zdCityLevel = {0, 0};
	public static int isSelectIndex = 0;
	public static int isBackgroundRun = 0;

	public static boolean exhibition = false;
	public static boolean mIsReverse = false;
	public static int intCrash = 0;

	//手机信息
	public String myTelinfoDeviceId = "";
	public String myTelinfoProductModel = "";
	public String myTelinfoSdkVer = "";
	public String myTelinfoSysVer = "";
	public String screenWH = "";
	public String myLocation = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Created before any activity starts, so every screen can use myApp.dmCore and its sd and
		// fun from its own onCreate.
		dmCore = new Interface(this, prjName);
		myLanguage.initLanguage(this);
	}
}
