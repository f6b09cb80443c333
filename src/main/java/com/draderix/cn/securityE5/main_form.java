/*
 * Drives the main screen of a security-host app: a slide-out host list, an alarm list, arm/disarm
 * controls and five grids for wireless zones, wired zones, remotes, cameras and power sockets.
 * onCreate loads the database into shared static state in gizGlobal, e5Global and myApp, then
 * builds the views; every adapter renders straight from those shared lists. Broadcasts on
 * myApp.prjBROADCAST and user clicks change that state, then post MyHandler messages (1, 2, 3,
 * 101, 102) that choose which adapters to notify. Clickable views carry integer tags that one
 * switch in initView routes. Setup order matters: initFQList before initView (ivHeader), initDebug
 * before the first setTab (btnDebug1).
 */
package com.draderix.cn.securityE5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnMyButtonClickListener;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.ctl_smartButton;
import com.draderix.cn.control.ctl_tabs;
import com.draderix.cn.control.smart_popmenu;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myAlarm;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.function.myService;
import com.draderix.cn.function.transportGizwits;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.AlarmAdapter;
import com.draderix.cn.securityE5_class.alarm_info;
import com.draderix.cn.securityE5_class.camera_attrib;
import com.draderix.cn.securityE5_class.database_main;
import com.draderix.cn.securityE5_class.e5Global;
import com.gizwits.opensource.appkit.DeviceModule.GosDeviceModuleBaseActivity;
import com.gizwits.opensource.appkit.DeviceModule.GosMessageHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/***************************************************************
 * <b>项目名：</b>分区主页面界面
 * <b>类名称：</b>main_form
 * <b>类描述：</b>整个项目的主要页面
 * *************************************************************
 */
@SuppressLint("ResourceAsColor")
public class main_form extends GosDeviceModuleBaseActivity {
	
	/**
	 * Static flag that the exit paths set to false; nothing in this class sets it to true.
	 */
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	/**
	 * Static handle to the most recently created instance of this activity, assigned in onCreate.
	 */
	public static Activity intance = null;
	
	
	//分区使用的UI定义
	myAlarm alarm;
	/**
	 * The grid adapters are built in initFQList; each reads e5Global or myApp lists on every
	 * getView, so callers must notify them after changing those lists.
	 */
	AlarmAdapter alarmAdapter;
	CtrlListAdapter ctrlAdapter;
	CameraListAdapter cameraAdapter;
	LineFQListAdapter lineFQtAdapter;
	NOLineFQListAdapter noLineFQtAdapter;
	SmartCZListAdapter smartCZaAdapter;	
	LinearLayout llCover;
	myFun fun;
	jsonExecute myAppExec;
	Intent groupService;
	/**
	 * One header view, inflated in initFQList and added to all five grid lists; initView sizes and
	 * tags the tab strip inside it.
	 */
	LinearLayout ivHeader;
	ListView listLineFQ;
	ListView listNOLineFQ;
	ListView listCtrl;
	ListView listCamear;
	ListView listSmartCZ;
	Button btnDebug1;
	ImageView imgEditor;
	/**
	 * Created in onCreate after initView; every refresh path posts message codes to it rather than
	 * touching adapters directly.
	 */
	MyHandler handler;
	TextView tvInfo;
	/**
	 * Visibility for imgEditor, written by both setTab and setLLTab; whichever of them runs last
	 * decides whether the edit icon shows.
	 */
	int imgEditorShow;
	/**
	 * Icon ids for the three main tabs, indexed the same as the index passed to setTab (0 host, 1
	 * alarm, 2 zones).
	 */
	int[] ivImgCount = new int[] {R.id.iv1,R.id.iv2,R.id.iv3};
	/**
	 * The five sub-tab buttons in the header; setLLTab highlights entry tabIndex-5 after remapping
	 * its tag, so the order here must match tvCount there.
	 */
	int[] llTabLineCount = new int[] {R.id.llTab1,R.id.llTab2,R.id.llTab3,R.id.llTab4,R.id.llTab5};
	/**
	 * Four control icon ids; setCtrl only repaints the first three, one per arm state 0–2.
	 */
	int[] ivCtrlCount = new int[] {R.id.ivCtrl1,R.id.ivCtrl2,R.id.ivCtrl3,R.id.ivCtrl4};
	/**
	 * Visibility shared by llCtrl and btnDebug1; setTab makes it VISIBLE only on the host tab.
	 */
	int isShow = 0;	
	/**
	 * Which grid is showing, 0 to 4, set by setLLTab and passed by listenerClickLine to allClick.
	 */
	int playIndex = 0;	
	/**
	 * When true, modify() toggles edit mode on the grids; when false it opens an editor or menu
	 * chosen by tabIndex.
	 */
	boolean isEdit = false;
	HostListAdapter hostListAdapter;
	ctl_tabs tabsMenu;
	/**
	 * Set by deHost; while true, a host list click toggles that host's isSelect instead of
	 * switching to it.
	 */
	boolean isDelStatus = false;
	LinearLayout llCtrl;
	LinearLayout llPerson;
	private TextView tvHostName;
	private TextView tvProDays;
	private TextView tvAlarms;
	private TextView tvStates;
    ImageButton btnAlarm;
    /**
     * One-shot latch for MyHandler case 1: host name and number are picked from the list only on
     * the first refresh that finds a non-empty list.
     */
    boolean isRefresh = true;
    /**
     * Current main tab (0 host, 1 alarm, 2 zones) as last set by setTab; modify() reads it when
     * not in edit mode.
     */
    int tabIndex = 0;
    /**
     * Edit-mode flag toggled by modify(); it switches grid clicks to editor screens and makes Back
     * leave edit mode instead of exiting.
     */
    boolean bolCameraModify = false;
	/**
	 * Database loading runs before the intCrash check so the globals are filled even on the exit
	 * path. UI setup order is fixed: initFQList creates ivHeader, initDebug sets btnDebug1, and
	 * initView uses both, including a call to setTab(0).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_form_tab);
		intance = this;
		Interface.setStatusBarColor(this, myApp.global_title);
		fun = myApp.dmCore.fun;
		// Starts the device message loop before any host data is read, so device events can come
		// in while the screen is being built.
		GosMessageHandler.getSingleInstance().StartLooperWifi(this);		//启动设备消息循环
		myApp.context = this;
		
		// A new database object replaces the shared one each time the activity is created, and
		// "all" tables are loaded into the global lists.
		gizGlobal.db = new database_main();
		gizGlobal.db.initDb(main_form.this);
		gizGlobal.db.readdDb("all");
		
		// An intCrash value of 0 ends the activity and the process right away, so no receiver,
		// service or views are set up.
		if(myApp.intCrash==0){
			finish();
			System.exit(0);
		}else{
			//注册广播
			openReceiver();
			//设置主机信息
			ListView menuList = (ListView) findViewById(R.id.lvMenuList);
			hostListAdapter = new HostListAdapter();
			menuList.setAdapter(hostListAdapter);
			menuList.setOnItemClickListener(itemOnClick);
			// Long-press removal is offered only for loginType "4". Confirming just raises
			// gizGlobal.isUnBoun and stores the host's MAC; the unbinding itself is left to
			// whatever reads those fields.
			menuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int position,
						long arg3) {
					if(myApp.loginType.equals("4")){
						new AlertDialog.Builder(main_form.this).setTitle(getString(R.string.sysPro))
								.setMessage(getString(R.string.mainForm_remove_host))
								.setPositiveButton(getString(R.string.global_ok),new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									gizGlobal.isUnBoun = true;
									gizGlobal.hostMac = e5Global.host_info.get(position).mac;
								}
							}).setNegativeButton(getString(R.string.global_cancle),new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
					}
					// Returning false reports the long click as not consumed.
					return false;
				}
			});
			//初始化分区内容
			initFQList();	
			//初始化调试窗口
			initDebug();
			//初始化弹出式菜单
			tabsMenu = (ctl_tabs)findViewById(R.id.tabsMenu);
			// Sets the tab menu to screen 1 before initView, so the first pushMenu toggles from
			// that position.
			tabsMenu.setToScreen(1);
			//初始化页面
			initView();
			//初始化控件
			handler = new MyHandler();
			//中心服务开启
			groupService = new Intent(this, myService.class);
			// The same groupService intent is later passed to stopService in onDestroy, in the
			// exit branches, and on broadcast 999.
			startService(groupService);
			//刷新列表
			refreshDB();
			tvStates.setText(e5Global.host.state);
			// Repaints the arm icons for the current host state without sending anything (isPlay
			// false), then shows the wireless-zone grid and the host tab.
			setCtrl(e5Global.host.hostState,false);
			setLLTab(5);
			setTab(0);	
			// Loads the records for the current host number, mode 1, after the screen shows its
			// first state.
			gizGlobal.db.readDbByHostNum(1, myApp.hostNum);
		}
	}

	/**
	 * Both calls share one try, so if unregisterReceiver throws (for example
	 * IllegalArgumentException when the receiver was never registered), stopService is skipped and
	 * the exception is dropped.
	 */
	@Override
	public void onDestroy(){
		try{
			unregisterReceiver(myReceiver);
			stopService(groupService);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * From API 33 the flag overload is used with RECEIVER_NOT_EXPORTED, so only broadcasts sent
	 * from this app (as sendMyBroadcast does) reach myReceiver; older versions use the plain
	 * overload.
	 */
	private void openReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(myApp.prjBROADCAST);
		if(Build.VERSION.SDK_INT >= 33){
			registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(myReceiver, filter);
		}
	}
	
	/**
	 * Runs only while myApp.hostType indexes e5Global.host_info. For loginType "4" the label comes
	 * from hostState: 0, 1 and 2 map to the three tab strings and any other value uses the first.
	 * Other login types use e5Global.host.state. For example, hostState 1 with loginType "4" shows
	 * btnTab2 and highlights the second control icon. A call with intState 77 also triggers
	 * vibration.
	 */
	private void setHostStates(String loginType,int intState){
		if(myApp.hostType < e5Global.host_info.size()){
			String state = "";
			int hostState = e5Global.host_info.get(myApp.hostType).hostState;
			if(loginType.equals("4")){
				switch(hostState){
				case 0:
					state = getString(R.string.btnTab1);
					break;
				case 1:
					state = getString(R.string.btnTab2);
					break;
				case 2:
					state = getString(R.string.btnTab3);
					break;
				default:
					state = getString(R.string.btnTab1);
					break;
				}
			}else{
				state = e5Global.host.state;
			}
			setCtrl(hostState,false);
			// Must come after setCtrl, which writes e5Global.host.state into tvStates; this line
			// puts the computed label back on top.
			tvStates.setText(state);
			hostListAdapter.notifyDataSetChanged();
			if(intState==77) e5Global.makeVibration(this,hostState);
		}
	}
	
	/**
	 * Dispatches on the int extra "type"; a missing extra gives -1, which matches no case, so the
	 * broadcast is only logged.
	 */
	public BroadcastReceiver myReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent agr1) {
			int type = agr1.getIntExtra("type",-1);
			String msg = agr1.getStringExtra("msg");
			Log.d("Broadcast","type:"+type+",msg:"+msg);
			switch(type){
			// Rebuilds e5Global.host_info from the device lists and refreshes the host menu.
			case 64://刷新主机列表
				reFreshHostList();
				break;
			case 600:
				e5Global.setCurrentHost(myApp.hostType);
				break;
			// Stops the service and ends the process. Nothing after System.exit runs.
			case 999://关闭程序
				stopService(groupService);
			    finish();
			    System.exit(0);
			    isForeground = false;
			    break;
			case 45://刷新主机显示
				hostListAdapter.notifyDataSetChanged();
				break;
			case 77:
				setHostStates(myApp.loginType,77);
				break;
			// Updates the state label and arm icons, then posts message 2 so the zone and remote
			// grids redraw with the new states.
			case 44://刷新主机状态
				setHostStates(myApp.loginType,44);
				//刷新分区列表
				handler.obtainMessage(2).sendToTarget();
				break;
			case 102:
				handler.obtainMessage(102).sendToTarget();
				break;
			// The first block clamps the selection: an out-of-range hostType falls back to host 0
			// for name, number and MAC. The second block reloads the database only when hostType
			// is in range, so with the fallback the previous tables stay loaded.
			case 66://刷新主机选择
				if(e5Global.host_info.size()>0){
					if(myApp.hostType < e5Global.host_info.size()){
						myApp.hostName = e5Global.host_info.get(myApp.hostType).name;
						myApp.hostNum = e5Global.host_info.get(myApp.hostType).num;
						myApp.hostMac = e5Global.host_info.get(myApp.hostType).mac;
					}else{
						myApp.hostName = e5Global.host_info.get(0).name;
						myApp.hostNum = e5Global.host_info.get(0).num;
						myApp.hostMac = e5Global.host_info.get(0).mac;
					}
				}
				if(myApp.hostType < e5Global.host_info.size()){
					//设置主机名称
					myApp.hostName = e5Global.host_info.get(myApp.hostType).name;
					myApp.hostNum = e5Global.host_info.get(myApp.hostType).num;
					myApp.hostMac = e5Global.host_info.get(myApp.hostType).mac;
					// Replaces the shared database object, reloads all tables and then the rows
					// for the newly chosen host number.
					gizGlobal.db = new database_main();
					gizGlobal.db.initDb(main_form.this);
					gizGlobal.db.readdDb("all");
					gizGlobal.db.readDbByHostNum(1, myApp.hostNum);
				}
				// Message 1 picks the host name once, resets the current host, and then falls
				// through to the alarm-count update.
				refrshAlarmCount(1);
				tvHostName.setText(myApp.hostName);
				hostListAdapter.notifyDataSetChanged();
				break;
			case 99://刷新告警信息
				refreshAlarmDB();
				break;
			// Acts only when the current host's alert flag is 1. btnAlarm's background must be an
			// AnimationDrawable, or the cast throws ClassCastException.
			case 98:
				if(e5Global.host.alert==1){
					btnAlarm.setVisibility(View.VISIBLE);
					AnimationDrawable anim = (AnimationDrawable)btnAlarm.getBackground();
					anim.start();
					String alarmMS = getString(R.string.modify_idDevice)+"dId "+",";
					// The text shows alertTimes + 1 while AddNotification gets the stored
					// alertTimes; this code does not change the counter.
					int alertTimes = myAlarm.alertTimes + 1;
					alarmMS += getString(R.string.alert_Count) + "："+alertTimes;
					myAlarm.AddNotification(main_form.this,0,R.drawable.ic_launcher,getString(R.string.app_name),"d_name:", alarmMS, myAlarm.alertTimes);
					myAlarm.startAlarm();		//开始铃声和震动吧
				}
				break;
			// Only hides the button here. The button's own click (tag 200) also clears the
			// notification and stops the ringing.
			case 200://清除报警声音
				btnAlarm.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * Sends on the same action myReceiver listens to, with the "type" int and "msg" string that
	 * onReceive reads.
	 */
	private void sendMyBroadcast(int intType,String str){
		Intent broadCast = new Intent();
		broadCast.setAction(myApp.prjBROADCAST);
		broadCast.putExtra("type",intType);
		broadCast.putExtra("msg",str);
		sendBroadcast(broadCast);
	}
	
	/*
	 * 说明：刷新主机和分区的告警计数
	 * refreshIndex：刷新索引值
	 */
	private void refrshAlarmCount(int refreshIndex){
		// Posts asynchronously, so the counts update on a later pass of the main loop. With index
		// 1, MyHandler re-syncs the host name and then falls through to case 3, which redraws the
		// alarm badge.
		handler.obtainMessage(refreshIndex).sendToTarget();
	}
	
	
	/*
	 * 说明：初始化界面
	 */
	private void initView(){
		// The three id arrays are local because only this setup loop needs them; the tags assigned
		// below are the codes imgOnclick switches on.
		int[] btnMenus = new int[] {R.id.btn_menu1,R.id.btn_menu2,R.id.btn_menu3};
		int[] ctrlCount = new int[] {R.id.btn_Ctrl1,R.id.btn_Ctrl2,R.id.btn_Ctrl3,R.id.btn_Ctrl4};
		int[] ivMenuCount = new int[] {R.id.ivMenu1,R.id.ivMenu2,R.id.ivMenu3,R.id.ivMenu4};
		// Routes every tagged view on this screen: 0–2 main tabs, 5/6/14/15/16 grid tabs, 7–10
		// main menu, 11–14 control buttons, 18 camera, 100 menu, 104 edit, 200 alarm button. A tag
		// with no case, such as 201, does nothing.
		View.OnClickListener imgOnclick = new View.OnClickListener(){
			public void onClick(View v){
				// Every view using this listener needs an integer tag; a missing tag makes
				// getTag() null and throws a NullPointerException here.
				int index = Integer.parseInt(v.getTag().toString());
				switch(index){
				case 9://结束程序
					//清除通知栏
					myAlarm.clearNotification(main_form.this);
					//结束程序
					stopService(groupService);
					isForeground = false;
				    finish();
				    System.exit(0);
					break;
				case 100://设置MENU点击事件
					// pushMenu toggles the side menu and returns a status; both branches hide
					// llCover.
					int is = tabsMenu.pushMenu();
					if(is==0)
						llCover.setVisibility(View.GONE);
					else
						llCover.setVisibility(View.GONE);
					break;
				case 0://设置主页面标签
				case 1:
				case 2:
					setTab(index);
					break;
				// Tag 7 opens host configuration for result 100 and tag 10 opens system settings,
				// through the startActivity(int) overload below.
				case 7://主机管理设置
				case 10://系统设置
					startActivity(index);
					break;
				case 8://主机编辑
					// Only raises a flag; another component picks it up and refetches the host
					// list.
					gizGlobal.needGetList = true;
					break;
				case 5://分区设置
				// Tag 14 is also the fourth control button's tag (i+11 with i=3), so that button
				// switches the grid to remotes instead of sending an arm command.
				case 6:
				case 14:
				case 15:
				case 16:
					setLLTab(index);
					break;
				case 18://跳转到摄像头界面
					// A camera list with one entry or none counts as having no camera: a toast is
					// shown and no video screen opens.
					if((myApp.cameraList.size()-1)<=0){
						Toast.makeText(getApplicationContext(),getString(R.string.no_cam), 
					    		Toast.LENGTH_SHORT).show();
						return;
					}
					Intent x = new Intent();
					x.putExtra("add", 0);	
					x.putExtra("typeIndex", 0);
					x.setClass(main_form.this, videoActivity_hs.class);
					startActivity(x);
					break;
				case 102://添加告警
					Intent int1 = new Intent();
					int1.putExtra("add", 0);
					int1.putExtra("typeIndex", 0);	
					int1.putExtra("typeId", 4);
					int1.setClass(main_form.this, playEditor.class);
					startActivityForResult(int1, 1);
					// Toggles the side menu after launching, so the menu closes when the editor is
					// started from it.
					tabsMenu.pushMenu();
					break;
				
				case 104://编辑更改
					modify();
					break;
				case 200://清除报警声音
					btnAlarm.setVisibility(View.GONE);
					myAlarm.clearNotification(main_form.this);
					// Stops the ringing started by broadcast 98 and clears the same notification
					// it posted.
					myAlarm.stopAlarm();	//结束掉闹钟声音
					break;
				case 11://设置控制布防
				case 12:
				case 13:
					// Maps tags to arm states by subtracting 11: 11→0, 12→1, 13→2. isPlay true
					// sends the state through e5Global.setAlert as well as repainting the icons.
					setCtrl(index-11,true);
					break;
				}
			}
		};
		
		llCover = (LinearLayout) findViewById(R.id.llCover);
		llPerson = (LinearLayout) findViewById(R.id.llPerson);
		llCtrl = (LinearLayout) findViewById(R.id.llCtrl);
		
		//初始化告警
		alarm = new myAlarm(this);
		//设置各个按钮尺寸
		for(int i=0;i<btnMenus.length;i++){
			LinearLayout btn = (LinearLayout) findViewById(btnMenus[i]);
			btn.setTag(i);
			btn.setOnClickListener(imgOnclick);
			// All sizes go through fun.setSize, which takes width and height values for the shared
			// helper to scale.
			fun.setSize(btn, 240, 186);
			ImageView iv = (ImageView) findViewById(ivImgCount[i]);
			if(i==0) 
				fun.setSize(iv, 142, 112);
			else
				fun.setSize(iv, 124, 112);
		}
		
		//设置控制尺寸
		for(int i=0;i<ctrlCount.length;i++){
			LinearLayout llCtrl = (LinearLayout) findViewById(ctrlCount[i]);
			llCtrl.setTag(i+11);
			fun.setSize(llCtrl, 240, 209);
			llCtrl.setOnClickListener(imgOnclick);
			ImageView ivCtrl = (ImageView) findViewById(ivCtrlCount[i]);
			fun.setSize(ivCtrl, 130, 102);
		}
		
		//设置menu尺寸
		ImageButton imgSetting = (ImageButton) findViewById(R.id.imgSetting);
		imgSetting.setTag(100);
		fun.setSize(imgSetting, 56, 37);
		imgSetting.setOnClickListener(imgOnclick);
		imgSetting.setOnTouchListener(fun.imgButtonOnTouchAlpha);
	
		//设置主机编辑
		imgEditor = (ImageView) findViewById(R.id.imgEditor);
		imgEditor.setTag(104);
		imgEditor.setOnTouchListener(fun.imgButtonOnTouchAlpha);
  		imgEditor.setOnClickListener(imgOnclick);		
  		fun.setSize(imgEditor, 80, 82);
		
		//设置主机名称
		tvHostName = (TextView) findViewById(R.id.tvHostName);
		
		//设置主菜单界面
		int[] llMenuCount = new int[] {R.id.LLMenu1,R.id.LLMenu2,R.id.LLMenu3,R.id.LLMenu4};
		for(int i=0;i<ivMenuCount.length;i++){
			//主界面菜单
			LinearLayout btn = (LinearLayout) findViewById(llMenuCount[i]);
			btn.setTag(7+i);
			btn.setOnClickListener(imgOnclick);
			btn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
			//菜单列表
			ImageView iv = (ImageView) findViewById(ivMenuCount[i]);
			if(i<=1){
				fun.setSize(btn, 268, 208);
				fun.setSize(iv, 114, 116);
			}else{
				fun.setSize(btn, 268, 175);
				fun.setSize(iv, 98, 96);
			}
		}
		
		//设置报警按钮
		btnAlarm =(ImageButton) findViewById(R.id.btnAlarm);
		btnAlarm.setTag(200);
		btnAlarm.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		btnAlarm.setOnClickListener(imgOnclick);
		fun.setSize(btnAlarm, 180, 180);
		//初始化告警详细信息
		ListView lvAlarmList = (ListView) findViewById(R.id.lvHostList);
		alarmAdapter = new AlarmAdapter(main_form.this);
		// Points the adapter's static list at the same list object that alarm_info.alarm holds at
		// this moment.
		AlarmAdapter.alarmList = alarm_info.alarm;
		lvAlarmList.setAdapter(alarmAdapter);
		// Reloads the alarm table first and then marks the clicked position read, so position
		// indexes the reloaded list. It writes the flag to the database and posts message 3 to
		// redraw the unread badge.
		lvAlarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				gizGlobal.db.readdDb("host_alarm");
				alarm_info.myAlarm_info a = alarm_info.alarm.get(position);
				a.read = 1;
				alarm_info.alarm.set(position, a);					
				if(gizGlobal.db.updateAlarm(a.id,a.read)>0){
					Log.d("db","update alarm success");
				}else{
					Log.d("db","update alarm fail"); 
				}
				handler.obtainMessage(3).sendToTarget();
			}
		});
		
		//设置分区头文
		ImageView ivContent = (ImageView) ivHeader.findViewById(R.id.ivContent);
		fun.setSize(ivContent, 1080, 408);
		//分区标签设置
		for(int i=0;i<llTabLineCount.length;i++){
			LinearLayout llTab = (LinearLayout) ivHeader.findViewById(llTabLineCount[i]);
			fun.setSize(llTab, 140, 84);
			if(i<=1)
				llTab.setTag(i+5);
			else if(i==2)
				llTab.setTag(14);
			else if(i==3)
				llTab.setTag(15);
			else
				llTab.setTag(16);
			llTab.setOnClickListener(imgOnclick);
		}
		
		// Needs tvHostName, imgEditor and llCtrl (all found above) and btnDebug1 (found in
		// initDebug, which onCreate runs earlier).
		setTab(0);
		
		LinearLayout llCircle = (LinearLayout) findViewById(R.id.llCircle);
		fun.setSize(llCircle, 740, 470);
		//初如化摄像头切换界面
		LinearLayout llCamear = (LinearLayout) findViewById(R.id.llCamear);
		fun.setSize(llCamear, 284, 84);
		llCamear.setTag(18);
		llCamear.setOnTouchListener(fun.imgButtonOnTouchAlpha);
  		llCamear.setOnClickListener(imgOnclick);	
  		
		ImageView ivIcon = (ImageView) findViewById(R.id.ivIcon);
		fun.setSize(ivIcon, 120, 100);
		ivIcon.setTag(201);
		ivIcon.setOnClickListener(imgOnclick);
		
		//状态信息界面元素初始化
		tvProDays = (TextView) findViewById(R.id.tvProDays);
		tvAlarms = (TextView) findViewById(R.id.tvAlarms);
		tvStates = (TextView) findViewById(R.id.tvStates);		
	}
	
	/**
	 * Back in edit mode leaves edit mode. Otherwise a second Back within 2000 ms of the first
	 * acts: zdCityLevel[1] == 0 sends the app to the home screen, and any other value saves
	 * alarms, stops the service and exits. For example, a press at 10,000 ms stores exitTime and a
	 * press at 11,500 ms is 1,500 ms later, so it acts. Since exitTime starts at 0, the first
	 * press always shows the toast. Menu toggles the side menu and still goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean x;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(bolCameraModify){
	    		//返回编辑状态
	    		modify();
        	}else{
		     	if ((System.currentTimeMillis() - exitTime) <= 2000) {
		     		for(int i=0;i<myApp.zdCityLevel.length;i++){
		     			Log.d("jsonData","keyBack myApp.zdCityLevel == "+myApp.zdCityLevel[i]);
		     		}
		     		if(myApp.zdCityLevel[1]==0){
		     			Intent int1 = new Intent(Intent.ACTION_MAIN);
		     			int1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     			int1.addCategory(Intent.CATEGORY_HOME);
		     			startActivity(int1);
		     			return true;
		     		}else{
		     			gizGlobal.db.saveDb("alarm");
		     			stopService(groupService);
		     			finish();
		     			System.exit(0);
			     	    return true;
		     		}
		     		
		        }else{
		        	// The exit hint is one string split on commas, with zdCityLevel[1] choosing
		        	// the part; that value must be a valid index into the split result.
		        	String arrInfo[] = getString(R.string.mainForm_home_exit).split(","); 
		        	Toast.makeText(getApplicationContext(), arrInfo[myApp.zdCityLevel[1]], 
			        		Toast.LENGTH_SHORT).show();
			        exitTime = System.currentTimeMillis();
		        }
        	}
			x=true;
	    }else{
	    	if(keyCode == KeyEvent.KEYCODE_MENU){
	    		tabsMenu.pushMenu();
			}
	    	x = super.onKeyDown(keyCode, event);
	    }
		return x;
	}
	
	private long exitTime = 0;
	
	/**
	 * Zone grid clicks: playIndex here is the activity field, that is the grid visible when the
	 * click happens.
	 */
	OnMyButtonClickListener listenerClickLine = new OnMyButtonClickListener(){
		@Override
		public void onClick(int typeIndex, int add) {
			allClick(add,false,playIndex,typeIndex);
		}
	};
	
	/**
	 * The add tile (add==1) always opens the camera editor. Other tiles open the editor only in
	 * edit mode, otherwise the video screen. Editor results use request 3, which refreshes the
	 * camera and socket grids.
	 */
	OnMyButtonClickListener cameraClickCtrl = new OnMyButtonClickListener(){
		@Override
		public void onClick(int typeIndex, int add) {
			boolean f = bolCameraModify;
			if(add==1) f = true;
			Intent intent = new Intent();
    		intent.putExtra("add", add);
    		intent.putExtra("typeIndex", typeIndex);	
			if(f){
				intent.setClass(main_form.this, cameraModify.class);
				startActivityForResult(intent, 3);
			}else{
				intent.setClass(main_form.this, videoActivity_hs.class);
				startActivity(intent);
			}		
		}
	};
	
	/**
	 * Adding is refused once rp2.size()-1 > 8, for example at size 10. Otherwise the learning form
	 * opens with type 2 and the first free slot from addCtrl. A normal tile in edit mode opens a
	 * rename screen for its lp2 entry; outside edit mode it asks to remove the remote.
	 */
	OnMyButtonClickListener ctrlClick = new OnMyButtonClickListener(){
		@Override
		public void onClick(int typeIndex, int add) {
			if(add==1){
				//判断
				if((e5Global.myHost_info.rp2.size()-1)>8){
					myApp.dmCore.showInfo(main_form.this,getString(R.string.main_overcount),getString(R.string.global_info),getString(R.string.global_ok));
				}else{
    				Intent inte = new Intent();
	    			inte.setClass(main_form.this, learningForm.class);
	    			inte.putExtra("type", 2);
	    			inte.putExtra("id", addCtrl());
	    			startActivity(inte);
				}
			}
			else{
				boolean f = bolCameraModify; 
				Intent intent = new Intent(main_form.this, playMsgEditor.class);
				if(f){
					intent.putExtra("name", myLanguage.edit_Controller);
					// The lp2 position is kept in a field because onActivityResult request 2
					// writes the new name back to that same entry.
					lp2Index = e5Global.myHost_info.rp2.get(typeIndex).index-1;
					intent.putExtra("value", e5Global.myHost_info.lp2.get(lp2Index).name);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 2);
				}else{
					isRemoveCtrl(typeIndex);
				}
			}
				
		}
	};
	
	/**
	 * Adding is refused once smartCZList.size()-1 > 20, for example at size 22. In edit mode a
	 * tile opens the socket editor for request 3. Otherwise a tile flips the socket: a switchState
	 * of 3 sends 4, and any other state sends 3.
	 */
	OnMyButtonClickListener smartCZClick = new OnMyButtonClickListener(){
		@Override
		public void onClick(int typeIndex, int add) {
			if(add==1){
				//判断
				if((e5Global.myHost_info.smartCZList.size()-1)>20){//电源控制最大数量为20
					myApp.dmCore.showInfo(main_form.this,getString(R.string.main_overcount),getString(R.string.global_info),getString(R.string.global_ok));
				}else{
    				Intent inte = new Intent();
	    			inte.setClass(main_form.this, learningForm.class);
	    			inte.putExtra("type", 3);
	    			inte.putExtra("id", addCZ());
	    			startActivity(inte);
				}
			}
			else{
				boolean f = bolCameraModify; 
				Intent intent = new Intent(main_form.this, smartCZModify.class);
				if(f){
					intent.putExtra("czRLIndex", typeIndex);
					startActivityForResult(intent, 3);
				}else{
					int sState;
					if(e5Global.myHost_info.smartCZList.get(typeIndex).switchState==3){
						sState = 4;
					}else{
						sState = 3;
					}
					e5Global.setSmartCZ(sState, e5Global.myHost_info.smartCZList.get(typeIndex).index);
				}
			}
				
		}
	};
	
	/**
	 * Shared between ctrlClick and onActivityResult; it must still point at the renamed entry when
	 * request 2 returns.
	 */
	int lp2Index;
	
	/**
	 * Acts only for playIndex 0 and 1. Adding a wired zone (playIndex 1) opens the learning form
	 * with the first free number from playIndexFun. Every other case, including adding a wireless
	 * zone, opens playEditor for request 1 with the zone type and tile index.
	 */
	private void allClick(int add,boolean often,final int playIndex,int typeIndex){
		switch(playIndex){
		case 0://无线防区
		case 1://有线防区
			Intent intent = new Intent();
			if(add==1&&playIndex==1){
				intent.setClass(main_form.this, learningForm.class);
	    		intent.putExtra("type", 1);
	    		intent.putExtra("id", playIndexFun());
	    		startActivity(intent);
			}else{
				intent.setClass(main_form.this, playEditor.class);
				intent.putExtra("typeId", playIndex);
				intent.putExtra("typeIndex", typeIndex);
				startActivityForResult(intent, 1);
			}
			break;
		}
	}
	
	/**
	 * Every result reloads the host table and renotifies the zone, camera, socket and host
	 * adapters, whether or not data came back. Only request 2 with data writes anything: the new
	 * remote name goes into lp2 and the "lp" table.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value;
        // Request 100 comes from hostConfig; the host list refetch is flagged 2 s later, without
        // holding the UI thread.
        if(requestCode == 100){
        	// The flag is set 2 s later through the main-thread handler instead of blocking.
        	handler.postDelayed(new Runnable() {
				public void run() {
					gizGlobal.needGetList = true;
				}
			}, 2000);
        }
        
        gizGlobal.db.readdDb("host");
        if (data != null){
            switch(requestCode){
            case 2:	//修改遥控器名称
            	value = data.getStringExtra("value");
            	e5Global.myProtect_info a = e5Global.myHost_info.lp2.get(lp2Index);
            	a.name = value;
            	e5Global.myHost_info.lp2.set(lp2Index, a);
            	gizGlobal.db.updateDb(2,a,"lp");
            	ctrlAdapter.notifyDataSetChanged();
        		break;
            case 3://编辑摄像头信息
            	cameraAdapter.notifyDataSetChanged();
            	smartCZaAdapter.notifyDataSetChanged();
            	break;
            }
        }else{
        	System.out.println("返回");
        }
        lineFQtAdapter.notifyDataSetChanged();
      	noLineFQtAdapter.notifyDataSetChanged();
    	cameraAdapter.notifyDataSetChanged();
    	smartCZaAdapter.notifyDataSetChanged();
    	hostListAdapter.notifyDataSetChanged();
    }
	
	/**
	 * ctrlState 0–2 highlights one of the first three control icons; any other value leaves all
	 * three in the normal image. tvStates always gets e5Global.host.state, and only isPlay true
	 * sends the state to the host.
	 */
	private void setCtrl(int ctrlState,boolean isPlay){
		int[] ivBG_s = new int[] {R.drawable.main_protection_icon_s,R.drawable.main_remove_protection_icon_s,R.drawable.main_home_protection_icon_s};
		int[] ivBG_n = new int[] {R.drawable.main_protection_icon_n,R.drawable.main_remove_protection_icon_n,R.drawable.main_home_protection_icon_n};
		for(int i=0;i<ivBG_s.length;i++){
			ImageView ivCtrl = (ImageView) findViewById(ivCtrlCount[i]);
			if(i==ctrlState){
				ivCtrl.setBackgroundResource(ivBG_s[i]);
			}else{
				ivCtrl.setBackgroundResource(ivBG_n[i]);
			}
		}
		tvStates.setText(e5Global.host.state);
		if(isPlay)	e5Global.setAlert(ctrlState);
	}

	/**
	 * index must be 0–2, because tvContent[index] is read before the switch. Tab 0 shows the
	 * control panel and debug button and enables menu touch; tabs 1 and 2 hide both. Tab 2 does
	 * not set imgEditorShow, so the edit icon keeps its previous visibility.
	 */
	private void setTab(int index){
		int[] llCount = new int[] {R.id.llFQMana3,R.id.llList,R.id.llFQMana};
		int[] ivBG_s = new int[] {R.drawable.mana_host_icon_s,R.drawable.mana_alarm_icon_s,R.drawable.mana_fq_icon_s};
		int[] ivBG_n = new int[] {R.drawable.mana_host_icon_n,R.drawable.mana_alarm_icon_n,R.drawable.mana_fq_icon_n};
		String tvContent[] = new String[] {e5Global.host.name,myLanguage.tvmana2,myLanguage.tvmana3};
		tvHostName.setText(tvContent[index]);
		switch(index){
		case 0://主机
			imgEditorShow = View.VISIBLE;
			isShow = View.VISIBLE;
			imgEditor.setBackgroundResource(R.drawable.main_setting_icon);
			isEdit = false;
	  		fun.setSize(imgEditor, 80, 82);
	  		tabsMenu.isTouch = true;
	  		tabIndex = 0;
			break;
		case 1://告警
			isShow = View.GONE;
			isEdit = false;
			imgEditorShow = View.VISIBLE;
			imgEditor.setBackgroundResource(R.drawable.read_icon);
			fun.setSize(imgEditor, 80, 82);
			tabsMenu.isTouch = false;
			tabIndex = 1;
			break;
		case 2://分区
			isShow = View.GONE;
			isEdit = true;
			fun.setSize(imgEditor, 80, 82);
			imgEditor.setBackgroundResource(R.drawable.editor_icon);
			tabsMenu.isTouch = false;
			tabIndex = 2;
			break;
		default:
			imgEditorShow = View.VISIBLE;
			fun.setSize(imgEditor, 80, 82);
			imgEditor.setBackgroundResource(R.drawable.main_setting_icon);
			tabsMenu.isTouch = false;
			tabIndex = 0;
			break;
		}
		imgEditor.setVisibility(imgEditorShow);
		llCtrl.setVisibility(isShow);
		btnDebug1.setVisibility(isShow);
		// Shows only the chosen tab's content layout and gives its icon the selected image; the
		// other two get the normal image and GONE.
		for(int i=0;i<ivBG_s.length;i++){
			int isSelect;
			ImageView iv = (ImageView) findViewById(ivImgCount[i]);
			LinearLayout ll = (LinearLayout) findViewById(llCount[i]);
			if(i==index){
				isSelect = View.VISIBLE;
				iv.setBackgroundResource(ivBG_s[i]);
			}else{
				iv.setBackgroundResource(ivBG_n[i]);
				isSelect = View.GONE;
			}
			ll.setVisibility(isSelect);
		}
	}
	
    /*设置布防列表
     * 
     */
    private void setLLTab(int tabIndex){
    	// Takes header tags 5, 6, 14, 15 or 16; any other value falls into the socket branch. The
    	// parameter hides the field tabIndex, so the main tab index is not changed. The wireless
    	// and wired grids hide the edit icon and leave isEdit as it was; the other three grids
    	// turn on edit mode.
    	int isLine = View.GONE,isNoLine = View.GONE,isCtrl = View.GONE,isCamear = View.GONE,isSmartCZ = View.GONE;
    	int[] tvCount = new int[] {R.id.tvLineFQ,R.id.tvNOLineFQ,R.id.tvCtrl,R.id.tvCamera,R.id.tvTheSocket};
		if(tabIndex==5){//无线
			isLine = View.VISIBLE;
			playIndex = 0;
			imgEditorShow = View.INVISIBLE;
		}else if(tabIndex==6){
			isNoLine = View.VISIBLE; 
			playIndex = 1;
			imgEditorShow = View.INVISIBLE;
		}else if(tabIndex==14){//遥控
			isCtrl = View.VISIBLE;
			playIndex = 2;
			imgEditorShow = View.VISIBLE;
			isEdit = true;
			imgEditor.setBackgroundResource(R.drawable.editor_icon);
		}else if(tabIndex==15){//摄像头
			isCamear = View.VISIBLE;
			playIndex = 3;
			imgEditorShow = View.VISIBLE;
			isEdit = true;
			imgEditor.setBackgroundResource(R.drawable.editor_icon);
		}else{//电源
			isSmartCZ = View.VISIBLE;
			playIndex = 4;
			imgEditorShow = View.VISIBLE;
			isEdit = true;
			imgEditor.setBackgroundResource(R.drawable.editor_icon);
		}
		imgEditor.setVisibility(imgEditorShow);
		listLineFQ.setVisibility(isLine);
		listNOLineFQ.setVisibility(isNoLine);
		listCtrl.setVisibility(isCtrl);
		listCamear.setVisibility(isCamear);
		listSmartCZ.setVisibility(isSmartCZ);
		
		// Maps tags 14/15/16 to 7/8/9 so that tabIndex-5 runs 0–4 across llTabLineCount and
		// tvCount. For example, 15 becomes 8 and highlights entry 3, the camera tab.
		if(tabIndex==14)
			tabIndex = 7;
		else if(tabIndex==15)
			tabIndex = 8;
		else if(tabIndex==16)
			tabIndex = 9;
		
		for(int i=0;i<tvCount.length;i++){
			LinearLayout ll = (LinearLayout) findViewById(llTabLineCount[i]);
			TextView tv = (TextView) findViewById(tvCount[i]);
			if(i==tabIndex-5){
				ll.setBackgroundResource(R.drawable.switch_fq_s);
				tv.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				ll.setBackgroundResource(R.drawable.switch_fq_n);
				tv.setTextColor(Color.parseColor("#696969"));
			}
		}
    }
    
    //初始化分区列表
    private void initFQList(){
    	// The same ivHeader object is added as header to all five lists, and setLLTab shows only
    	// one list at a time. Each header is added before its list's setAdapter call.
    	ivHeader = (LinearLayout) View.inflate(this, R.layout.main_lv_head, null);
    	
    	//无线防区
    	listLineFQ = (ListView) findViewById(R.id.listLineFQ);
    	listLineFQ.addHeaderView(ivHeader);
    	// Clears any click listener on the header view.
    	ivHeader.setOnClickListener(null);
    	lineFQtAdapter = new LineFQListAdapter();
    	listLineFQ.setAdapter(lineFQtAdapter);
    	//有线防区 
    	listNOLineFQ = (ListView) findViewById(R.id.listNOLineFQ);
    	listNOLineFQ.addHeaderView(ivHeader);
    	noLineFQtAdapter = new NOLineFQListAdapter();
    	listNOLineFQ.setAdapter(noLineFQtAdapter);
    	//遥控器
    	listCtrl = (ListView) findViewById(R.id.listCtrl);
    	listCtrl.addHeaderView(ivHeader);
    	ctrlAdapter = new CtrlListAdapter();
    	listCtrl.setAdapter(ctrlAdapter);
    	//摄像头
    	listCamear = (ListView) findViewById(R.id.listCamear);
    	listCamear.addHeaderView(ivHeader);
    	cameraAdapter = new CameraListAdapter();
    	listCamear.setAdapter(cameraAdapter);
    	
    	//电源控制
    	listSmartCZ = (ListView) findViewById(R.id.listSmartCZ);
    	smartCZaAdapter = new SmartCZListAdapter();
    	listSmartCZ.addHeaderView(ivHeader);
    	listSmartCZ.setAdapter(smartCZaAdapter);
    }
    
    /**
     * This overload takes a tag code: 7 opens host configuration for result 100, whose return
     * schedules a host list refetch, and 10 opens settings. Any other code starts nothing.
     */
    private void startActivity(int intIndex){
		Intent intent = new Intent();
		switch(intIndex){
		case 7://主机设置
			intent.setClass(main_form.this, hostConfig.class);
			startActivityForResult(intent, 100);
			break;
		case 10://系统设置
			intent.setClass(main_form.this, setting_main.class);
			startActivity(intent);
			break;
		}
	}
    
    /**
     * Counts whole days since the package's last update time, as the absolute difference divided
     * by 86,400,000 ms, adds 18, and puts the number where "#" appears in the protect-days string.
     * For example, 5 days and 7 hours ago gives 5 + 18 = "23". If the package is not found, da
     * stays "" and "#" is replaced by nothing.
     */
    private void refreshDB(){
    	String da = "";
    	try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    	Date d1 = new Date(getPackageManager().getPackageInfo(myApp.prjPackageInfo, 0).lastUpdateTime);
	    	da = format.format(d1);
	    	Date d2 = new Date(System.currentTimeMillis());
	    	long diff = Math.abs(d2.getTime() - d1.getTime()); 
	    	long diffDays = diff / (24 * 60 * 60 * 1000); 
	    	da = (diffDays + 3*6) + "";
		} catch (PackageManager.NameNotFoundException e) {
		}
    	String ds = getString(R.string.mainForm_home_protect);
    	tvProDays.setText(ds.replace("#", da));
    }
    
    /**
     * In edit mode it flips bolCameraModify and copies the new state into each grid's edit flag:
     * all lp2 entries except the last two, all cameras except the last, and all smartCZListLP
     * entries except the last. It then redraws those grids. Otherwise tab 0 opens the host editor
     * for request 1 and tab 1 opens the alarm filter menu.
     */
    private void modify(){
    	Intent intent1 = new Intent();
		if(isEdit){
			bolCameraModify =  !bolCameraModify ;
			int state;
			if(bolCameraModify)
				state = 1;
			else
				state = 0;
			for(int i=0;i<e5Global.myHost_info.lp2.size()-2;i++){
				e5Global.myHost_info.lp2.get(i).edit = state;
			}
			ctrlAdapter.notifyDataSetChanged();
			for(int i=0;i<myApp.cameraList.size()-1;i++){
				myApp.cameraList.get(i).edit = state;
			}
			cameraAdapter.notifyDataSetChanged();
			for(int i=0;i<e5Global.myHost_info.smartCZListLP.size()-1;i++){
				e5Global.myHost_info.smartCZListLP.get(i).edit = state;
			}
			smartCZaAdapter.notifyDataSetChanged();
      
		}else{
			switch(tabIndex){
			case 0://主机配置编辑
				intent1.setClass(main_form.this, hostEditor.class);
				startActivityForResult(intent1, 1);
				break;
			case 1://告警编辑
				showControlMenu("1","1",-1);
				break;
			}
		}
    }
	
    
	/**
	 * Normal mode switches the current host to the clicked position and asks for its alarm count
	 * and socket list. loginType "4" reloads the tables by MAC, shows the MAC as the title and
	 * saves hostType to config. Other login types copy number and name from the list. In delete
	 * mode the click only toggles isSelect. Both modes post message 3 to redraw counts and the
	 * host list.
	 */
	AdapterView.OnItemClickListener itemOnClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,long arg3) {
			if(isDelStatus==false){
				//关闭菜单
				myApp.isTrue = true;
				tabsMenu.closeMenu();
				myApp.hostType = index;
				//重新连接数据
				e5Global.setCurrentHost(index);
				e5Global.getAlarmNum(e5Global.host.num);
				e5Global.getCZList(e5Global.host.num);
				if(myApp.loginType.equals("4")){
					myApp.hostMac = e5Global.host_info.get(index).mac;
					gizGlobal.db.readdDb("all");
					gizGlobal.db.readDbByHostNum(1, myApp.hostMac);
					myApp.hostName = e5Global.host.name;
					myApp.hostNum = e5Global.host.num;
					tvHostName.setText(e5Global.host.mac);
					setCtrl(e5Global.host.hostState,false);
					//更新主机index
					myApp.dmCore.sd.setConfig("hostType", myApp.hostType);
				}else{
					myApp.hostNum = "";
					myApp.hostName = "";
					//设置主机名称
					myApp.hostNum = e5Global.host_info.get(index).num;
					myApp.hostName = e5Global.host_info.get(index).name;
					e5Global.host = e5Global.host_info.get(index);
					tvHostName.setText(myApp.hostName);
				}
			}else{
				e5Global.myHost_info myHost = e5Global.host_info.get(index);
				if(myHost.isSelect==1){
					myHost.isSelect = 0;
				}else{
					myHost.isSelect = 1;
				}
				e5Global.host_info.set(index, myHost);
			}
			handler.obtainMessage(3).sendToTarget();
		}
	};
	
	/**
	 * Turns on host delete mode and redraws the list; returns false so the long click is reported
	 * as not consumed.
	 */
	View.OnLongClickListener deHost = new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View arg0) {
			isDelStatus = true;
			hostListAdapter.notifyDataSetChanged();
			return false;
		}
	};
	
	/**
	 * One row per host_info entry. A position past the list end gets an empty record instead of
	 * throwing.
	 */
	private class HostListAdapter extends BaseAdapter {
		/**
		 * The holder is created with each new row view and stored in its tag, so a recycled row
		 * reuses its child lookups.
		 */
		private ViewHolder mHolder;
		@Override
		public int getCount() {
			int count = 0;
			if(e5Global.host_info.size()>0){
				count = e5Global.host_info.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return e5Global.host_info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.menu_item, null);
				mHolder = new ViewHolder();
				mHolder.tvHostName = (TextView) view.findViewById(R.id.tvHostName);
				mHolder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
				mHolder.ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			e5Global.myHost_info host;
			e5Global.myHost_info hostInfo;
			int txtColor,ivSelect;
			String hostName;
			int hostIcon;
			if(position>=e5Global.host_info.size()){
				hostInfo = new e5Global.myHost_info();
			}else{
				hostInfo = e5Global.host_info.get(position);
			}
			// For loginType "4" the display name is looked up by MAC in myApp.host_info. If the
			// loop finds no match, host stays at the last entry, and the check below then falls
			// back to the row's own name.
			if(myApp.loginType.equals("4")){
				host = null;
				if(position>=myApp.host_info.size()){
					host = new e5Global.myHost_info();
				}else{
					for(int i=0;i<myApp.host_info.size();i++){
						host = myApp.host_info.get(i);
						if(hostInfo.mac.equals(host.mac)){
							hostName = host.name;
							break;
						}
					}
				}
				if(hostInfo.mac.equals(host.mac)){
					hostName = host.name;
				}else{
					hostName = hostInfo.name;
				}
			}else{
				hostName = hostInfo.name;
			}
			mHolder.tvHostName.setText(hostName);
			// Online rows get blue text and the lit icon; offline rows get grey text and the other
			// icon.
			if(hostInfo.online==1){
				txtColor = Color.parseColor("#0098dc");
				hostIcon = R.drawable.host_state_s;
			}else{
				txtColor = Color.parseColor("#656565");
				hostIcon = R.drawable.host_state_o;
			}
			// The check mark needs both MAC and number to match the current host for loginType
			// "4", and only the number otherwise.
			if(myApp.loginType.equals("4")){
				if(myApp.hostMac.equals(hostInfo.mac)&&myApp.hostNum.equals(hostInfo.num)){
					ivSelect = View.VISIBLE;
				}else{
					ivSelect = View.GONE;
				}
			}else{
				if(myApp.hostNum.equals(hostInfo.num)){
					ivSelect = View.VISIBLE;
				}else{
					ivSelect = View.GONE;
				}
			}
			mHolder.ivSelect.setVisibility(ivSelect);
			mHolder.ivIcon.setBackgroundResource(hostIcon);
			//大小设置
			fun.setSize(mHolder.ivIcon, 104, 83);
			fun.setSize(mHolder.ivSelect, 45, 43);
			mHolder.tvHostName.setTextColor(txtColor);
			return view;
		}

		private class ViewHolder {
			TextView tvHostName;
			ImageView ivIcon;
			ImageView ivSelect;
		}
	}
    /**
     * Lays remotes out three per row, so rows = ceil(size / 3). For example, 7 entries give 7/3 =
     * 2, and since 2*3 < 7 the count becomes 3. Slots past the list end are hidden.
     */
    private class CtrlListAdapter extends BaseAdapter {
    	ViewHolder mHolder;
    	@Override
		public int getCount() {
			int count = e5Global.myHost_info.rp2.size()/3;
			if(count*3<e5Global.myHost_info.rp2.size()) count++;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return e5Global.myHost_info.rp2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.area_mainlist_item, null);
				mHolder = new ViewHolder();
				mHolder.imgArea1 = (ctl_smartButton) view.findViewById(R.id.imgArea1);
				mHolder.imgArea2 = (ctl_smartButton) view.findViewById(R.id.imgArea2);
				mHolder.imgArea3 = (ctl_smartButton) view.findViewById(R.id.imgArea3);
				mHolder.sp1 = (LinearLayout) view.findViewById(R.id.sp1);
				mHolder.sp2 = (LinearLayout) view.findViewById(R.id.sp2);
				mHolder.sp3 = (LinearLayout) view.findViewById(R.id.sp3);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			if(myApp.exhibition){
				fun.setSize(mHolder.sp1, 70, 160);
				fun.setSize(mHolder.sp2, 70, 160);
				fun.setSize(mHolder.sp3, 70, 160);
			}
			ctl_smartButton[] imgs = new ctl_smartButton[] {mHolder.imgArea1,mHolder.imgArea2,mHolder.imgArea3};
			for(int i=0;i<3;i++){
				e5Global.myProtect_info a = new e5Global.myProtect_info();
				e5Global.myProtect_info b = new e5Global.myProtect_info();
				if((position*3+i)<e5Global.myHost_info.rp2.size()){
					a = e5Global.myHost_info.rp2.get(position*3+i);
					// A positive rp2 index points one-based into lp2, where the display name and
					// icon live; the add tile uses its own name and icon.
					if(a.index>0)	b = e5Global.myHost_info.lp2.get(a.index-1);
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,true,position*3+i,b.edit);
				}else{
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,false,position*3+i,b.edit);
				}
			}
			return view;
		}	
		
		/**
		 * A non-add tile shows the lp2 name followed by its rp2 index and takes the edit state.
		 * Every visible tile reports clicks to ctrlClick with its flat position position*3+i.
		 */
		private void setState(ctl_smartButton im,String name,int add,String icon_src,boolean f,int index,int edit){
			if(f){
				//设置大小
				fun.setSize(im, 236, 240);
				if(add==1)
					im.setText(name);
				else
					im.setText(name+e5Global.myHost_info.rp2.get(index).index);
				if(add!=1)	im.setEdit(edit);
				im.index = index;
				im.SetMyOnClickListener(ctrlClick);	
				im.setButtonType(1);
				im.setAdd(add);
				im.setImgBgIconByAssets(0, icon_src);
				im.setVisibility(View.VISIBLE);
			}else{
				im.setVisibility(View.GONE);
			}
		}
		private class ViewHolder {
			ctl_smartButton imgArea1;
			ctl_smartButton imgArea2;
			ctl_smartButton imgArea3;
			LinearLayout sp1;
			LinearLayout sp2;
			LinearLayout sp3;
		}
	}
    
    
    /**
     * Sockets three per row. Row i of czCount gives device type i's images, column 0 for switch
     * state 3 and column 1 for any other state, so b.device must be 0–7.
     */
    private class SmartCZListAdapter extends BaseAdapter {
    	ViewHolder mHolder;
    	String czCount[][] = new String[][]{
    			{"cz/cz_1.png","cz/cz_1_close.png"},
    			{"cz/cz_2.png","cz/cz_2_close.png"},
    			{"cz/cz_3.png","cz/cz_3_close.png"},
    			{"cz/cz_4.png","cz/cz_4_close.png"},
    			{"cz/cz_5.png","cz/cz_5_close.png"},
    			{"cz/cz_6.png","cz/cz_6_close.png"},
    			{"cz/cz_7.png","cz/cz_7_close.png"},
    			{"cz/cz_8.png","cz/cz_8_close.png"},
    	};
    	@Override
		public int getCount() {
			int count = e5Global.myHost_info.smartCZList.size()/3;
			if(count*3<e5Global.myHost_info.smartCZList.size()) count++;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return e5Global.myHost_info.smartCZList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.area_mainlist_item, null);
				mHolder = new ViewHolder();
				mHolder.imgArea1 = (ctl_smartButton) view.findViewById(R.id.imgArea1);
				mHolder.imgArea2 = (ctl_smartButton) view.findViewById(R.id.imgArea2);
				mHolder.imgArea3 = (ctl_smartButton) view.findViewById(R.id.imgArea3);
				mHolder.sp1 = (LinearLayout) view.findViewById(R.id.sp1);
				mHolder.sp2 = (LinearLayout) view.findViewById(R.id.sp2);
				mHolder.sp3 = (LinearLayout) view.findViewById(R.id.sp3);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			if(myApp.exhibition){
				fun.setSize(mHolder.sp1, 70, 160);
				fun.setSize(mHolder.sp2, 70, 160);
				fun.setSize(mHolder.sp3, 70, 160);
			}
			ctl_smartButton[] imgs = new ctl_smartButton[] {mHolder.imgArea1,mHolder.imgArea2,mHolder.imgArea3};
			for(int i=0;i<3;i++){
				e5Global.myProtect_info a = new e5Global.myProtect_info();
				e5Global.myProtect_info b = new e5Global.myProtect_info();
				if((position*3+i)<e5Global.myHost_info.smartCZList.size()){
					a = e5Global.myHost_info.smartCZList.get(position*3+i);
					if(a.index>0)	b = e5Global.myHost_info.smartCZListLP.get(a.index-1);
					int index = 0;
					if(a.switchState==3){
						index = 0;
					}else{
						index = 1;
					}
					// Writes the chosen image into the smartCZListLP entry itself when a.index >
					// 0, so the shared list keeps the last drawn image. For example, device 2 with
					// switchState 3 takes row 2, column 0.
					b.icon_src = czCount[b.device][index];
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,true,position*3+i,b.edit,a.index);
				}else{
					setState(imgs[i],a.add==1?a.name:a.name,a.add,a.icon_src,false,position*3+i,a.edit,a.index);
				}
			}
			return view;
		}	
		
		/**
		 * Same tile rules as the remote grid, but a non-add label ends with the socket's own index
		 * (czIndex) and clicks go to smartCZClick. Every tile is hidden while no host exists.
		 */
		private void setState(ctl_smartButton im,String name,int add,String icon_src,boolean f,int index,int edit,int czIndex){
			if(f){
				//设置大小
				fun.setSize(im, 236, 240);
				if(add!=1){
					im.setEdit(edit);
					im.setText(name+czIndex);
				}else{
					im.setEdit(0);
					im.setText(name);
				}
				im.index = index;
				im.SetMyOnClickListener(smartCZClick);	
				im.setButtonType(1);
				im.setAdd(add);
				im.setImgBgIconByAssets(0, icon_src);
				im.setVisibility(View.VISIBLE);
				if(e5Global.host_info.size()==0)	im.setVisibility(View.GONE);
			}else{
				im.setVisibility(View.GONE);
			}
		}
		private class ViewHolder {
			ctl_smartButton imgArea1;
			ctl_smartButton imgArea2;
			ctl_smartButton imgArea3;
			LinearLayout sp1;
			LinearLayout sp2;
			LinearLayout sp3;
		}
	}
    
    
    /**
     * Returns the first free remote number, reading rp2 as indices sorted in ascending order. Size
     * 1 gives 1. Size 2 gives 1 if the first index is above 1, else 2. Otherwise, if the first
     * index is not 1, it returns 1; if it is, the list is scanned for the first gap. For example,
     * [1, 2, 4, …]: step 0 sets 2, then 4-2 > 1 returns 3. With no gap it returns one past the
     * second-to-last entry's index.
     */
    private int addCtrl(){
    	int rp2Index = 1;
    	if(e5Global.myHost_info.rp2.size()==1){
    		rp2Index = 1;
    	}else if(e5Global.myHost_info.rp2.size()==2){
    		if(e5Global.myHost_info.rp2.get(0).index>1){
    			rp2Index = 1;
    		}else{
    			rp2Index = 2;
    		}
    	}else{
    		if(e5Global.myHost_info.rp2.get(0).index==1){
    			for(int i=0;i<e5Global.myHost_info.rp2.size()-1;i++){
    				if((e5Global.myHost_info.rp2.get(i+1).index-e5Global.myHost_info.rp2.get(i).index)>1){
    					rp2Index = e5Global.myHost_info.rp2.get(i).index+1;
    					return rp2Index;
    				}
    				rp2Index = e5Global.myHost_info.rp2.get(i).index+1;
    			}
    		}else{
    			rp2Index = 1;
    		}
    	}
    	return rp2Index;
    }
    
    /**
     * Same free-number search as addCtrl, applied to smartCZList, starting from 1.
     */
    private int addCZ(){
    	int rp2Index = 1;
    	if(e5Global.myHost_info.smartCZList.size()==1){
    		rp2Index = 1;
    	}else if(e5Global.myHost_info.smartCZList.size()==2){
    		if(e5Global.myHost_info.smartCZList.get(0).index>1){
    			rp2Index = 1;
    		}else{
    			rp2Index = 2;
    		}
    	}else{
    		if(e5Global.myHost_info.smartCZList.get(0).index==1){
    			for(int i=0;i<e5Global.myHost_info.smartCZList.size()-1;i++){
    				if((e5Global.myHost_info.smartCZList.get(i+1).index-e5Global.myHost_info.smartCZList.get(i).index)>1){
    					rp2Index = e5Global.myHost_info.smartCZList.get(i).index+1;
    					return rp2Index;
    				}
    				rp2Index = e5Global.myHost_info.smartCZList.get(i).index+1;
    			}
    		}else{
    			rp2Index = 1;
    		}
    	}
    	return rp2Index;
    }
    
    /**
     * Same search over rp1, but wired zone numbers start at 3. Size 1 gives 3. For example, [3, 4,
     * 6, …] returns 5, because 6-4 > 1 after step 0 has set 4.
     */
    private int playIndexFun(){
    	int rp1Index = 0;
    	if(e5Global.myHost_info.rp1.size()==1){
    		rp1Index = 3;
    	}else if(e5Global.myHost_info.rp1.size()==2){
    		if(e5Global.myHost_info.rp1.get(0).index>3){
    			rp1Index = 3;
    		}else{
    			rp1Index = 4;
    		}
    	}else{
    		if(e5Global.myHost_info.rp1.get(0).index==3){
    			for(int i=0;i<e5Global.myHost_info.rp1.size()-1;i++){
    				if((e5Global.myHost_info.rp1.get(i+1).index-e5Global.myHost_info.rp1.get(i).index)>1){
    					rp1Index = e5Global.myHost_info.rp1.get(i).index+1;
    					return rp1Index;
    				}
    				rp1Index = e5Global.myHost_info.rp1.get(i).index+1;
    			}
    		}else{
    			rp1Index = 3;
    		}
    	}
    	return rp1Index;
    }
    
    /**
     * Reads the remote number only when the user confirms, then sends it, cast to a byte, to
     * setClearRemote; cancel does nothing.
     */
    private void isRemoveCtrl(final int id){
    	new AlertDialog.Builder(main_form.this).setTitle(getString(R.string.global_info))
    			.setMessage(getString(R.string.mainForm_home_removeRemote))
    			.setPositiveButton(getString(R.string.global_ok),new DialogInterface.OnClickListener(){
    			@Override
    			public void onClick(DialogInterface dialog,int which) {
    				int rp2Index = e5Global.myHost_info.rp2.get(id).index;
    				e5Global.setClearRemote((byte)rp2Index);
    			}
    		}).setNegativeButton(getString(R.string.global_cancle),new DialogInterface.OnClickListener(){
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    			}
    		}).show();
    }
    
    /*
     * 无线防区列表adapter
     */
    private class LineFQListAdapter extends BaseAdapter {
    	/**
    	 * Wireless zones three per row. Each entry's index is used directly, with no -1, as a
    	 * position in lp0, and this happens for add entries too, so every rp0 index must be a
    	 * valid lp0 position.
    	 */
    	ViewHolder mHolder;
		@Override
		public int getCount() {
			int count = e5Global.myHost_info.rp0.size()/3;
			if(count*3<e5Global.myHost_info.rp0.size()) count++;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return e5Global.myHost_info.rp0.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.area_mainlist_item, null);
				mHolder = new ViewHolder();
				mHolder.imgArea1 = (ctl_smartButton) view.findViewById(R.id.imgArea1);
				mHolder.imgArea2 = (ctl_smartButton) view.findViewById(R.id.imgArea2);
				mHolder.imgArea3 = (ctl_smartButton) view.findViewById(R.id.imgArea3);
				mHolder.sp1 = (LinearLayout) view.findViewById(R.id.sp1);
				mHolder.sp2 = (LinearLayout) view.findViewById(R.id.sp2);
				mHolder.sp3 = (LinearLayout) view.findViewById(R.id.sp3);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			if(myApp.exhibition){
				fun.setSize(mHolder.sp1, 70, 160);
				fun.setSize(mHolder.sp2, 70, 160);
				fun.setSize(mHolder.sp3, 70, 160);
			}
			ctl_smartButton[] imgs = new ctl_smartButton[] {mHolder.imgArea1,mHolder.imgArea2,mHolder.imgArea3};
			for(int i=0;i<3;i++){
				e5Global.myProtect_info a = new e5Global.myProtect_info();
				e5Global.myProtect_info b = new e5Global.myProtect_info();
				if((position*3+i)<e5Global.myHost_info.rp0.size()){
					a = e5Global.myHost_info.rp0.get(position*3+i);
					b = e5Global.myHost_info.lp0.get(a.index);
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,true,position*3+i);
				}else{
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,false,position*3+i);
				}
			}
			return view;
		}	
		
		/**
		 * Wireless tiles show the bare name; clicks go to listenerClickLine, which uses the grid
		 * shown at click time.
		 */
		private void setState(ctl_smartButton im,String name,int add,String icon_src,boolean f,int index){
			if(f){
				//设置大小
				fun.setSize(im, 236, 240);
				im.setText(name);
				im.index = index;
				im.SetMyOnClickListener(listenerClickLine);	
				im.setButtonType(1);
				im.setAdd(add);
				im.setImgBgIconByAssets(0, icon_src);
				im.setVisibility(View.VISIBLE);
			}else{
				im.setVisibility(View.GONE);
			}
		}
		private class ViewHolder {
			ctl_smartButton imgArea1;
			ctl_smartButton imgArea2;
			ctl_smartButton imgArea3;
			LinearLayout sp1;
			LinearLayout sp2;
			LinearLayout sp3;
		}
	}
    
    /*
     * 有线防区列表adapter
     */
    private class NOLineFQListAdapter extends BaseAdapter {
    	/**
    	 * Wired zones three per row. Like the wireless grid, each index is a direct position in
    	 * lp1.
    	 */
    	ViewHolder mHolder;
		@Override
		public int getCount() {
			int count = e5Global.myHost_info.rp1.size()/3;
			if(count*3<e5Global.myHost_info.rp1.size()) count++;
			return count;
		}

		/**
		 * Returns the row position itself, not a list entry.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.area_mainlist_item, null);
				mHolder = new ViewHolder();
				mHolder.imgArea1 = (ctl_smartButton) view.findViewById(R.id.imgArea1);
				mHolder.imgArea2 = (ctl_smartButton) view.findViewById(R.id.imgArea2);
				mHolder.imgArea3 = (ctl_smartButton) view.findViewById(R.id.imgArea3);
				mHolder.sp1 = (LinearLayout) view.findViewById(R.id.sp1);
				mHolder.sp2 = (LinearLayout) view.findViewById(R.id.sp2);
				mHolder.sp3 = (LinearLayout) view.findViewById(R.id.sp3);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			if(myApp.exhibition){
				fun.setSize(mHolder.sp1, 70, 160);
				fun.setSize(mHolder.sp2, 70, 160);
				fun.setSize(mHolder.sp3, 70, 160);
			}
			ctl_smartButton[] imgs = new ctl_smartButton[] {mHolder.imgArea1,mHolder.imgArea2,mHolder.imgArea3};
			for(int i=0;i<3;i++){
				e5Global.myProtect_info a = new e5Global.myProtect_info();
				e5Global.myProtect_info b = new e5Global.myProtect_info();
				if((position*3+i)<e5Global.myHost_info.rp1.size()){
					a = e5Global.myHost_info.rp1.get(position*3+i);
					b = e5Global.myHost_info.lp1.get(a.index);
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,true,position*3+i);
				}else{
					setState(imgs[i],a.add==1?a.name:b.name,a.add,a.add==1?a.icon_src:b.icon_src,false,position*3+i);
				}
			}
			return view;
		}	
		
		/**
		 * Only a tile with add == 0 gets its rp1 zone number added to the label; any other add
		 * value shows the bare name.
		 */
		private void setState(ctl_smartButton im,String name,int add,String icon_src,boolean f,int index){
			if(f){
				//设置大小
				fun.setSize(im, 236, 240);
				if(add==0){
					im.setText(name+e5Global.myHost_info.rp1.get(index).index);
				}else{
					im.setText(name);
				}
				
				im.index = index;
				im.SetMyOnClickListener(listenerClickLine);	
				im.setButtonType(1);
				im.setAdd(add);
				im.setImgBgIconByAssets(0, icon_src);
				im.setVisibility(View.VISIBLE);
			}else{
				im.setVisibility(View.GONE);
			}
		}
		private class ViewHolder {
			ctl_smartButton imgArea1;
			ctl_smartButton imgArea2;
			ctl_smartButton imgArea3;
			LinearLayout sp1;
			LinearLayout sp2;
			LinearLayout sp3;
		}
	}
    
    /*
     * 摄像头切换
     */
    private class CameraListAdapter extends BaseAdapter {
    	/**
    	 * Cameras three per row from myApp.cameraList, with no second lookup list.
    	 */
    	ViewHolder mHolder;
		@Override
		public int getCount() {
			int count = myApp.cameraList.size()/3;
			if(count*3<myApp.cameraList.size()) count++;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return myApp.cameraList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.area_mainlist_item, null);
				mHolder = new ViewHolder();
				mHolder.imgArea1 = (ctl_smartButton) view.findViewById(R.id.imgArea1);
				mHolder.imgArea2 = (ctl_smartButton) view.findViewById(R.id.imgArea2);
				mHolder.imgArea3 = (ctl_smartButton) view.findViewById(R.id.imgArea3);
				mHolder.sp1 = (LinearLayout) view.findViewById(R.id.sp1);
				mHolder.sp2 = (LinearLayout) view.findViewById(R.id.sp2);
				mHolder.sp3 = (LinearLayout) view.findViewById(R.id.sp3);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			if(myApp.exhibition){
				fun.setSize(mHolder.sp1, 70, 160);
				fun.setSize(mHolder.sp2, 70, 160);
				fun.setSize(mHolder.sp3, 70, 160);
			}
			ctl_smartButton[] imgs = new ctl_smartButton[] {mHolder.imgArea1,mHolder.imgArea2,mHolder.imgArea3};
			for(int i=0;i<3;i++){
				camera_attrib a = new camera_attrib();
				if((position*3+i)<myApp.cameraList.size()){
					a = myApp.cameraList.get(position*3+i);
					setState(imgs[i],a.add==1?a.name:a.name,a.add,a.icon_src,true,position*3+i,a.edit);
				}else{
					setState(imgs[i],a.add==1?a.name:a.name,a.add,a.icon_src,false,position*3+i,a.edit);
				}
			}
			return view;
		}	
		
		/**
		 * Non-add camera labels end with position+1 rather than a stored index, so they renumber
		 * when the list changes. Tiles hide while no host exists.
		 */
		private void setState(ctl_smartButton im,String name,int add,String icon_src,boolean f,int index,int edit){
			if(f){
				//设置大小
				fun.setSize(im, 236, 240);
				if(add!=1){
					im.setEdit(edit);
					im.setText(name+(index+1));
				}else{
					im.setEdit(0);
					im.setText(name);
				}
				im.index = index;
				im.SetMyOnClickListener(cameraClickCtrl);	
				im.setButtonType(1);
				im.setAdd(add);
				im.setImgBgIconByAssets(0, icon_src);
				im.setVisibility(View.VISIBLE);
				if(e5Global.host_info.size()==0)	im.setVisibility(View.GONE);
			}else{
				im.setVisibility(View.GONE);
			}
		}
		private class ViewHolder {
			ctl_smartButton imgArea1;
			ctl_smartButton imgArea2;
			ctl_smartButton imgArea3;
			LinearLayout sp1;
			LinearLayout sp2;
			LinearLayout sp3;
		}
	}

    /**
     * Created with the no-argument Handler constructor in onCreate, so messages run on the main
     * thread. Message 1 has no break and runs on into case 3.
     */
    class MyHandler extends Handler{	
    	@Override
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	int msgType = msg.what;
	    	int count;
	    	switch(msgType){	
	    	case 1://刷新主机列表
	    		alarmAdapter.notifyDataSetChanged();
	    		// The latch picks the host name and number from the login type's list only on the
	    		// first non-empty refresh, falling back to host 0 when hostType is out of range.
	    		// setCurrentHost runs on every message 1.
	    		if(myApp.loginType.equals("4")){
		    		if(myApp.host_info.size()>0&&isRefresh){
		    			isRefresh = false;
		    			if(myApp.hostType < myApp.host_info.size()){
		    				//设置主机名称
		    				myApp.hostName = myApp.host_info.get(myApp.hostType).name;
		    				myApp.hostNum = myApp.host_info.get(myApp.hostType).num;
		    			}else{
		    				myApp.hostName = myApp.host_info.get(0).name;
		    				myApp.hostNum = myApp.host_info.get(0).num;
		    			}	
		    		}
	    		}else{
		    		if(e5Global.host_info.size()>0&&isRefresh){
		    			isRefresh = false;
		    			if(myApp.hostType < e5Global.host_info.size()){
		    				//设置主机名称
		    				myApp.hostName = e5Global.host_info.get(myApp.hostType).name;
		    				myApp.hostNum = e5Global.host_info.get(myApp.hostType).num;
		    			}else{
		    				myApp.hostName = e5Global.host_info.get(0).name;
		    				myApp.hostNum = e5Global.host_info.get(0).num;
		    			}	
		    		}
	    		}
	    		e5Global.setCurrentHost(myApp.hostType);
	    	// Reached by message 3 and by message 1 through fall-through. A count of 0 makes the
	    	// badge INVISIBLE, so it keeps its space. Above 99, for example 120, the badge shows
	    	// the 99+ background and hides the number. Otherwise, for example 5, it shows "5".
	    	case 3:
	    		count = alarm_info.getAlarmCount(main_form.this);
	    		tvAlarms.setText(count+"");
	    		//告警
	    		RelativeLayout new_ms_r = (RelativeLayout)findViewById(R.id.new_ms_r);
	    		ImageView new_ms_i = (ImageView)findViewById(R.id.new_ms_i);
	    		TextView new_ms_v = (TextView)findViewById(R.id.new_ms_v);
	    		if(count>0) new_ms_r.setVisibility(View.VISIBLE);
	    		else new_ms_r.setVisibility(View.INVISIBLE);
	    		if(count>99){
	    			new_ms_i.setBackgroundResource(R.drawable.mana_alarm_newbg99);
	    			new_ms_v.setVisibility(View.GONE);
	    		}else{
	    			new_ms_i.setBackgroundResource(R.drawable.mana_alarm_newbg);
	    			new_ms_v.setVisibility(View.VISIBLE);
	    			new_ms_v.setText(count+"");
	    		}
	    		hostListAdapter.notifyDataSetChanged();
	    		alarmAdapter.notifyDataSetChanged();
	    		break;
	    	// Message 2 redraws the wireless, wired and remote grids only; cameras and sockets are
	    	// not touched.
	    	case 2://刷新分区列表
	    		lineFQtAdapter.notifyDataSetChanged();
	    		noLineFQtAdapter.notifyDataSetChanged();
	    		ctrlAdapter.notifyDataSetChanged();
	    		break;
	    	case 101:
	    	case 102:
	    		smartCZaAdapter.notifyDataSetChanged();
	    		break;
	    	// Every other code, including 0 and codes not listed here, only redraws the alarm
	    	// list.
	    	default:	//刷新告警
	    		alarmAdapter.notifyDataSetChanged();
	    		break;
	    	}
	    }
    }
    
    
    /**
     * Rebuilds e5Global.host_info from bound devices (online, "E5 HOST"), found devices ("E5 NEW")
     * and offline devices (online 0, "E5 OFFLINE"). Each num is the MAC padded with ten '0' and
     * cut to ten characters: a 12-character MAC keeps its first 10, a 6-character one gains four
     * zeros. An empty alias falls back to the MAC.
     */
    private void reFreshHostList(){
    	//转入服务列表
    	e5Global.myHost_info myHost;
		e5Global.host_info.clear();
		for(int i=0;i<transportGizwits.boundDevicesList.size();i++){
			myHost = new e5Global.myHost_info();
			myHost.num = (transportGizwits.boundDevicesList.get(i).getMacAddress()+"0000000000").substring(0,10);
			String devName = "";
			if(transportGizwits.boundDevicesList.get(i).getAlias().equals("")){
				devName = transportGizwits.boundDevicesList.get(i).getMacAddress();
			}else{
				devName = transportGizwits.boundDevicesList.get(i).getAlias();
			}
			myHost.name = devName;
			myHost.mac = transportGizwits.boundDevicesList.get(i).getMacAddress();
			myHost.type = "E5 HOST";
			myHost.state = "";
			myHost.lastTime = "";
			myHost.online = 1;
			e5Global.host_info.add(myHost);
		}
		// MACs come from gizGlobal.foundDevicesList and aliases from
		// transportGizwits.foundDevicesList at the same position, so the second list needs at
		// least as many entries as the first; the offline loop below has the same requirement.
		for(int i=0;i<gizGlobal.foundDevicesList.size();i++){
			myHost = new e5Global.myHost_info();
			myHost.num = (gizGlobal.foundDevicesList.get(i).getMacAddress()+"0000000000").substring(0,10);
			String devName = "";
			if(transportGizwits.foundDevicesList.get(i).getAlias().equals("")){
				devName = transportGizwits.foundDevicesList.get(i).getMacAddress();
			}else{
				devName = transportGizwits.foundDevicesList.get(i).getAlias();
			}
			myHost.name = devName;
			myHost.mac = gizGlobal.foundDevicesList.get(i).getMacAddress();
			myHost.type = "E5 NEW";
			myHost.state = "";
			myHost.lastTime = "";
			myHost.online = 1;
			e5Global.host_info.add(myHost);
		}
		for(int i=0;i<gizGlobal.offlineDevicesList.size();i++){
			myHost = new e5Global.myHost_info();
			myHost.num = (gizGlobal.offlineDevicesList.get(i).getMacAddress()+"0000000000").substring(0,10);
			String devName = "";
			if(transportGizwits.offlineDevicesList.get(i).getAlias().equals("")){
				devName = transportGizwits.offlineDevicesList.get(i).getMacAddress();
			}else{
				devName = transportGizwits.offlineDevicesList.get(i).getAlias();
			}
			myHost.name = devName;
			myHost.mac = gizGlobal.offlineDevicesList.get(i).getMacAddress();
			myHost.type = "E5 OFFLINE";
			myHost.state = "";
			myHost.lastTime = "";
			myHost.online = 0;
			e5Global.host_info.add(myHost);
		}
		gizGlobal.db.initDb(this);
		hostListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Reloads the alarm table, points the adapter at alarm_info.alarm again in case that list
     * object was replaced, then posts message 1.
     */
    private void refreshAlarmDB(){
    	gizGlobal.db.readdDb("host_alarm");
		AlarmAdapter.alarmList = alarm_info.alarm;	
		refrshAlarmCount(1);
    }
    
    /**
     * Opens the alarm filter menu with the myLanguage.alarmMsg entries; its choice comes back
     * through popSelect.
     */
    private void showControlMenu(String field,String addpara,int sms_attri){
		smart_popmenu mpm = smart_popmenu.createDialog(main_form.this,field,myLanguage.alarmMsg,sms_attri);
		mpm.SetMyPopmenuSelectListener(popSelect);
		mpm.show();
	}
    /**
     * Choice codes: 2 calls delAlarm(2), 3 calls delAlarm(0), 4 calls delAlarm(1), 5 marks all
     * read, and 0 or 1 pass straight to selAlarm. Any non-cancelled choice then reloads the alarm
     * table and posts message 1.
     */
    OnMyPopMenuSelect popSelect = new OnMyPopMenuSelect(){
		@Override
		public void onSelect(String field, int which, String content, boolean cancel) {
			if(cancel){
				
			}else{			
				switch(which){
				case 2://删除全部
					gizGlobal.db.delAlarm(2);
					break;
				case 3://删除告警
					gizGlobal.db.delAlarm(0);
					break;
				case 4://删除事件
					gizGlobal.db.delAlarm(1);
					break;
				case 5://全部已读
					setIsRead();
					break;
				case 0://告警
				case 1://事件
					gizGlobal.db.selAlarm(which);
					break;
				}	
				gizGlobal.db.readdDb("host_alarm");
				refrshAlarmCount(1);
			}
		}
	};
	
    /**
     * Sets read = 1 on every in-memory alarm, then saves with updateAlarm(-1, 0), unlike the
     * single-item path, which passes the alarm id and its new read value. Posts message 1 to
     * redraw the badge.
     */
    private void setIsRead(){
    	for(int i=0;i<alarm_info.alarm.size();i++){
			alarm_info.myAlarm_info a = alarm_info.alarm.get(i);
			if(a.read==0)
				a.read = 1;
			alarm_info.alarm.set(i, a);
		}
    	if(gizGlobal.db.updateAlarm(-1,0)>0){
			Log.d("db","update alarm success");
		}else{
			Log.d("db","update alarm fail"); 
		}
    	handler.obtainMessage(1).sendToTarget();
	}
    
    /**
     * Panel buttons btnDebug1–5 get tags 1–5 and the toggle button gets tag 0. Only tag 0 (show or
     * hide the panel) and tag 5 (clear the log text) have cases. tvInfo is made scrollable for the
     * log text.
     */
    private void initDebug(){
		int[] btnDebug = new int[] {R.id.btnDebug1,R.id.btnDebug2,R.id.btnDebug3,R.id.btnDebug4,R.id.btnDebug5};
    	View.OnClickListener debugOnclick = new View.OnClickListener(){
			public void onClick(View v){
				int index = Integer.parseInt(v.getTag().toString());
				LinearLayout linDebug;
				switch(index){
				case 0://debug开启和关闭
					linDebug = (LinearLayout) findViewById(R.id.linDebug);
					if(linDebug.getVisibility()==LinearLayout.GONE)
						linDebug.setVisibility(LinearLayout.VISIBLE);
					else
						linDebug.setVisibility(LinearLayout.GONE);
					break;
				case 5://清除内容
					((TextView)findViewById(R.id.tvInfo)).setText("");
					break;
				}
			}
		};
		for(int i=0;i<btnDebug.length;i++){
			Button btn = (Button) findViewById(btnDebug[i]);
			btn.setTag(i+1);
			btn.setOnClickListener(debugOnclick);
		}
		btnDebug1 = (Button) findViewById(R.id.btnDebug);
		btnDebug1.setTag(0);
		btnDebug1.setOnClickListener(debugOnclick);
		
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

}
