/*
 * Splash screen. onCreate starts the core, loads saved settings into myApp statics, records phone
 * details and location, then lays out the logo views in initSystem. A background thread calls init
 * through a three-step sequence and posts messages to mHandler on the UI thread, which fades in iv
 * and shows p5 and p6. When the steps finish, or when timeOutTask fires after 5 seconds, the
 * handler opens loginIn once and finishes. intJsonStep, aph, isTimeout and isOpenMain are shared
 * by the thread and the handler.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;

import java.util.List;

public class StartSmartHomeActivity extends Activity {
	
	
	sdFileSystem SD = myApp.dmCore.sd;
	myFun FUN = myApp.dmCore.fun;
	
	int logoH;
	int logoTop;
	int logoRunUp;

	int w, h; // 当前分辨率宽和高
	
	LinearLayout p5;
	ImageView p6;
	ImageView iv;
	ImageButton btnCopyRight;
	
	TelephonyManager tel;
	myApp app;
	final int MSG_INIT_OK = 1;
	final int MSG_INIT_INFO = 2;
	final int MSG_INIT_CHG = 3;//显示启动画面元素。
	Boolean boolReturn;
	final int MSG_INIT_TIMEOUT = 9;
	boolean isTimeout = false;//超时标志，超时后将跳转到LOGININ。
	
	/**
	 * Step index from 0 to 3; init advances it only when a step reports completion, and the thread
	 * loop stops at 3.
	 */
	int intJsonStep = 0;
	int intTimeStep1 = 10;//渐隐
	int intTimeStep2 = 2;//向上

	
	/**
	 * Guards against starting loginIn twice, since both the timeout and normal completion reach
	 * MSG_INIT_OK.
	 */
	boolean isOpenMain = false;
	
	
	int possting1 = 255;
	int possting2 = 0;
	
	/**
	 * Starts at 50, matching the alpha initSystem gives iv.
	 */
	int aph = 50;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			
			// Timeout deliberately falls through to MSG_INIT_OK, so both lead to the login screen.
			case MSG_INIT_TIMEOUT:
				
			case MSG_INIT_OK://Next activity
				// Cancelling the pending timeout keeps a normal finish from sending a second
				// MSG_INIT_OK.
				if (mHandler!=null && timeOutTask!=null)mHandler.removeCallbacks(timeOutTask);//关闭
				// Forces full opacity in case the fade stopped below 255.
				FUN.setAlpha(iv, 255);
				if (!isOpenMain){
					isOpenMain = true;
					startActivity(new Intent(getApplication(), loginIn.class));
					StartSmartHomeActivity.this.overridePendingTransition(R.anim.activity_ani_enter_alpha , R.anim.activity_ani_out_alpha);
					finish();
				}					
				break;
			case MSG_INIT_INFO:
				
				// Reads the step current at handling time, so the fade advances only while step 1
				// is running.
				switch(intJsonStep){
				case 1:
					// From 50 the alpha goes 76, 102 and so on; the eighth message gives 258,
					// which is clamped to 255.
					aph = aph + 26;
					if (aph > 255) aph = 255;
					FUN.setAlpha(iv, aph);
					break;
				}
				
				break;
			case MSG_INIT_CHG:
				FUN.setPos(p5, 0, logoTop);
				p5.setVisibility(View.VISIBLE);

				FUN.setPos(p6, 0, logoTop);
				p6.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	Runnable timeOutTask = new Runnable() {
		public void run() {
			// Set before the message is sent; the thread only checks this flag once, when it
			// starts.
			isTimeout = true;
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MSG_INIT_TIMEOUT;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_start_smart_home);
		
		// The core is started before the sd configuration object below is used.
		myApp.dmCore.startCore();

	    
		Interface.setStatusBarColor(this, myApp.global_start);// 更改状态栏颜色！

		String strList = "serverIp,loginType,serverPort,zdSettingPwd,hostType,zdSettingUid,zdSettingSave,zdMusicClick,dataPort,isSelectIndex,isBackgroundRun,openAPIInfo,siteInfo,pushInfo";
		// Every key read below is in this list; serverIp, serverPort and dataPort are listed but
		// not read here.
		myApp.dmCore.sd.setConfigList(strList);// 初始化的时候，设置要读取的配制档项目！

		myFun.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		myFun.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Only an exact 1200 by 1824 screen sets the exhibition flag.
		if (myFun.screenHeight == 1824 && myFun.screenWidth == 1200)
			myApp.exhibition = true;

		myApp.loginType = myApp.dmCore.sd.getStrConfig("loginType");

		myApp.zdSettingPwd = myApp.dmCore.sd.getStrConfig("zdSettingPwd");
		myApp.hostType = myApp.dmCore.sd.getIntConfig("hostType");
		
		myApp.zdSettingUid = myApp.dmCore.sd.getStrConfig("zdSettingUid");
		myApp.zdSettingSave = myApp.dmCore.sd.getIntConfig("zdSettingSave");
		myApp.zdMusicClick = myApp.dmCore.sd.getIntConfig("zdMusicClick");

		myApp.isSelectIndex = myApp.dmCore.sd.getIntConfig("isSelectIndex");
		myApp.isBackgroundRun = myApp.dmCore.sd.getIntConfig("isBackgroundRun");

		myApp.openAPIInfo = myApp.dmCore.sd.getStrConfig("openAPIInfo");
		myApp.siteInfo = myApp.dmCore.sd.getStrConfig("siteInfo");
		myApp.pushInfo = myApp.dmCore.sd.getStrConfig("pushInfo");
		
		

		tel = (TelephonyManager) this// 获取手机相关信息
				.getSystemService(Context.TELEPHONY_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, widthPixels 1080 at density 3.0 gives 3240.5, and the +0.5 cast gives 3240.
		w = (int) (dm.widthPixels * dm.density + 0.5f);
		h = (int) (dm.heightPixels * dm.density + 0.5f);

		app = (myApp) this.getApplication();

		app.myTelinfoDeviceId = tel.getDeviceId();// 获取手机设备号
		app.myTelinfoProductModel = Build.MODEL;// 获取手机厂商型号
		app.myTelinfoSdkVer = Build.VERSION.SDK;// 获取手机系统SDK版本
		app.myTelinfoSysVer = Build.VERSION.RELEASE;// 获取手机系统版本名称
		app.screenWH = myFun.screenWidth + "*" + myFun.screenHeight;
		myApp.softVer = getVersionCode(StartSmartHomeActivity.this);

		getLocation();

		initSystem();
		
		myApp.intCrash = 1;//设置CRASH运行
		
	}

	private void getLocation() {
		try {
			String provider;

			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			List<String> lp = lm.getAllProviders();
			for (String item : lp) {
				Log.i("8023", "可用位置服务：" + item);
			}
			Criteria criteria = new Criteria();
			criteria.setCostAllowed(false);
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			provider = lm.getBestProvider(criteria, true);
			if (provider != null) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					double latitude = location.getLatitude(); // 纬度
					double longitude = location.getLongitude(); // 经度

					// Stored as latitude*longitude*provider; if there is no provider or no last
					// fix, myLocation keeps its previous value.
					app.myLocation = latitude + "*" + longitude + "*" + provider;

				}
			}
		} catch (Exception e) {
			// Any failure, including a denied location permission, stores ERR.
			app.myLocation = "ERR";
		}
	}

	/**
	 * 返回当前程序版本号
	 */
	public String getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					myApp.prjPackageInfo, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returned as a string; an unknown package gives "0".
		return versionCode + "";
	}

	private void initSystem() {

		p5 = (LinearLayout) this.findViewById(R.id.p5);
		p6 = (ImageView) this.findViewById(R.id.p6);
		
		btnCopyRight = (ImageButton) this.findViewById(R.id.btnCopyRight);

		logoH = FUN.getSizeH(144 * 3 + 1);

		// Places the logo above the vertical centre; for example, a 1920 screen height and a logoH
		// of 500 give 460.
		logoTop = myFun.screenHeight / 2 - logoH;

		logoRunUp = FUN.getSizeH(90); // 480*0.188 = 90

		iv = (ImageView) findViewById(R.id.iv);
		
		FUN.setSize(iv, 240 * 3, 136 * 3 + 2);//2是边距
		
		FUN.setAlpha(iv, 50) ;
		
		FUN.setSize(p5, 360 * 3, 460);
		
		FUN.setSize(btnCopyRight, 401, 104);

		FUN.setPos(p6, 0, logoTop);

		initThread();
		
		// Posted after the thread starts, so the loginIn screen opens after at most about 5
		// seconds even if the steps have not finished.
		mHandler.postDelayed(timeOutTask, 1000 * 5);

	}

	private void initThread() {
		new Thread() {
			@Override
			public void run() {

				if (!isTimeout) {
					int setpCount = 3;
					// init runs every 10 ms, plus any sleep inside init, until the three steps
					// complete.
					while (intJsonStep < setpCount) {
						init();
						try {
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// After the loop exits this always holds; it sends a last info message and
					// then MSG_INIT_OK.
					if (intJsonStep >= setpCount) {
							sendInitInfo("初始化完成，正在启动软件。");

							android.os.Message msg2 = android.os.Message
									.obtain();
							msg2.what = MSG_INIT_OK;
							mHandler.sendMessage(msg2);
					}

				}
			}
		}.start();
	}

	private void sendInitInfo(String strLoading) {
		android.os.Message msg1 = android.os.Message.obtain();
		msg1.what = MSG_INIT_INFO;
		msg1.obj = strLoading;
		mHandler.sendMessage(msg1);
	}

	private void init() {
		

		boolReturn = false;

		String strLoading = "";
		
		switch (intJsonStep) {
		
		
		//这个地方已经写死了
		case 0:

			strLoading = "正在播放动画";
				
			// possting1 starts at 255, so the first call goes straight to the else branch: p5 and
			// p6 are shown and step 0 ends after a 100 ms pause.
			if (possting1 < 255){
				possting1 += intTimeStep1;
						
			}
			else{
				android.os.Message msg2 = android.os.Message.obtain();
				msg2.what = MSG_INIT_CHG;
				mHandler.sendMessage(msg2);								
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				boolReturn = true;
				
			}
			
			break;
		
		case 1:
			// With logoRunUp at 90, 45 calls raise possting2 from 0 to 90 in steps of 2, and the
			// 46th call pauses and completes the step.
			if (possting2 < logoRunUp) {

				possting2 += intTimeStep2;

			}else{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolReturn = true;
			}
			break;
			
		case 2:
			strLoading = "软件初始化完成。";
			boolReturn = true;
			break;

		}

		// Sent on every call, even when strLoading is empty, and each message drives one step of
		// the fade in the handler.
		sendInitInfo(strLoading);

		if (boolReturn)
			intJsonStep++;

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Without super.onKeyDown, the Activity's default key handling, including the Back key,
		// does not run on this screen.
		return false;
	}
}
