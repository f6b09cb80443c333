/*
 * Login screen that picks one of two login modes, a cloud region and credentials, then signs in
 * either through the Gizwits SDK or through a jsonExecute request. Taps are routed by each view's
 * tag through one click listener. login() checks the fields, saves the credentials, then passes
 * control to checkLogin(). That either posts LOGIN to baseHandler, which calls userLogin and gets
 * its answer in didUserLogin, or runs request 1010, whose answer arrives in ExecuteJsonReturn.
 * Both successful paths open main_form and finish. Login and region state is kept in static fields
 * of myApp, gizGlobal and e5Global.
 */
package com.draderix.cn.securityE5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.smart_popmenu;
import com.draderix.cn.function.CustomProgressDialog;
import com.android.draderix.cn.dmcore.updata.OnJsonNetReturnListener;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.function.transportGizwits;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.e5Global;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.DeviceModule.GosDeviceListActivity;
import com.gizwits.opensource.appkit.DeviceModule.GosDeviceModuleBaseActivity;
import com.gizwits.opensource.appkit.MessageCenter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends the Gizwits device base activity so that the SDK results reach the didUserLogin and
 * didGetCurrentCloudService overrides below.
 */
public class loginIn extends GosDeviceModuleBaseActivity{
	
	myFun fun;
	/**
	 * Created in onCreate after setSelect; it is shown by baseHandler before each SDK login and
	 * cancelled in didUserLogin.
	 */
	CustomProgressDialog dialog;
	private EditText etUserName,etPassword;
	
	public static GizThirdAccountType gizThirdAccountType;//第三方账号类型
	public static String thirdUid;
	public static String thirdToken;
	
	LinearLayout llULogin,llYJ;
	RelativeLayout llShow;
	TextView tvSelectSer,tvAddUser,tvFPWD,tvShow;
	
	jsonExecute jsonExec;
	
	String userName="";
	/**
	 * Mode tabs: index i gets tag i+4, so the first layout is mode 4 and the second is mode 5,
	 * matching setSelect's id-4 lookup.
	 */
	int [] llCtrlCount = new int [] {
			R.id.llLineLg,
			R.id.llServerLg
	};
	String passWord="";
	
	
	/**
	 * Tags are Integers set in initView: 0-3 from the llCount loop, 4-5 mode tabs, 6 tvFPWD, 7
	 * ivPSelect, 8 tvAddUser, 9-10 ivP1/ivP2, 11 llCloseShow; a view without a tag would throw on
	 * toString.
	 */
	View.OnClickListener imgOnclick = new View.OnClickListener(){
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			switch(index){
				// Tag 0 takes the SDK path in checkLogin; tag 3 takes the jsonExecute path.
				case 0:login(index);break;
				case 3:login(index);break;
				case 4:
				case 5:setSelect(index);break;
				case 6: //忘记密码
				case 8: //添加用户
				case 2: //设置跳转
					startActivity(index);
					break;
				// Opens the region list with the current myApp.isSelectIndex preselected.
				case 1:showControlMenu(myApp.isSelectIndex+"",myApp.isSelectIndex+"",myApp.isSelectIndex);break;
				// Flips the isShow flag, switching the password field between plain and masked
				// text.
				case 7:if(isShow){setPWDShow(false,etPassword);}else{setPWDShow(true,etPassword);};break;
				// Tags 9 and 10 show the same overlay with different tip text; tag 11 hides it
				// again.
				case 9:llShow.setVisibility(View.VISIBLE);tvShow.setText(getString(R.string.login_tipa));break;
				case 10:llShow.setVisibility(View.VISIBLE);tvShow.setText(getString(R.string.login_tipb));break;
				case 11:llShow.setVisibility(View.GONE);break;
			}
			
		}
	};
	
	OnMyPopMenuSelect popSelect = new OnMyPopMenuSelect(){
		@Override
		public void onSelect(String para,int Index,String strSelect, boolean blnCancel) {
			 
				// Regions 0, 1 and 2 each set all three host strings together with isSelectIndex,
				// so the four values stay in step; an index outside 0-2 changes nothing but still
				// refreshes the label.
				if(blnCancel==false ){
					switch (Index) {
						case 0:
							myApp.openAPIInfo ="api.gizwits.com:80";
							myApp.siteInfo = "site.gizwits.com:80";
							myApp.pushInfo = "push.gizwitsapi.com";
							myApp.isSelectIndex = 0;
							break;
						case 1:
							myApp.openAPIInfo ="usapi.gizwits.com:80";
							myApp.siteInfo = "ussite.gizwits.com:80";
							myApp.pushInfo = "uspush.gizwits.com";
							myApp.isSelectIndex = 1;
							break;						
						case 2:
							myApp.openAPIInfo = "euapi.gizwits.com:80";
							myApp.siteInfo = "eusite.gizwits.com:80";
							myApp.pushInfo = "eupush.gizwits.com";
							myApp.isSelectIndex = 2;
							break;
					} 
					MessageCenter.getInstance(getApplicationContext());
					// The label is looked up by isSelectIndex, so serverItem must have an entry
					// for every region index.
					tvSelectSer.setText(myLanguage.serverItem[myApp.isSelectIndex]);
				}  
			 
		}
	}; 
	
	private Handler baseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// msg.what must be a handler_key ordinal; a value outside the enum's range throws
			// ArrayIndexOutOfBoundsException.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
			case LOGIN:
				// Each case shows the progress dialog and resets loginStatus before calling the
				// SDK; the result comes back asynchronously in didUserLogin.
				dialog.show();
				GosDeviceListActivity.loginStatus = 0;
				GizWifiSDK.sharedInstance().userLogin(userName, passWord);
				break;
			case AUTO_LOGIN:
				dialog.show();
				GosDeviceListActivity.loginStatus = 0;
				GizWifiSDK.sharedInstance().userLogin(userName, passWord);
				break;
			case THRED_LOGIN:
				dialog.show();
				GosDeviceListActivity.loginStatus = 0;
				// Uses the uid and token stored in gizGlobal, not this class's static
				// thirdUid/thirdToken fields.
				GizWifiSDK.sharedInstance().loginWithThirdAccount(gizThirdAccountType, gizGlobal.thirdUid, gizGlobal.thirdToken);
				Log.i("Apptest","第三方登录:gizThirdAccountType:" + gizThirdAccountType+",thirdUid:" + gizGlobal.thirdUid);
				break;
			default:
				break;
			}

		}
	};

	boolean isShow = false;
	
	/**
	 * Constants are sent to baseHandler by ordinal, so sender and handler both depend on this
	 * declaration order.
	 */
	public enum handler_key {

		// 提交登录
		LOGIN,

		// 提交自动登录信息
		AUTO_LOGIN,
		
		// 第三方账号登录
		THRED_LOGIN,

	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_in);
		Interface.setStatusBarColor(this,myApp.global_title);
		// Must be assigned before initView, which sizes every view through fun.
		fun = myApp.dmCore.fun;
		//初始化实例
		MessageCenter.getInstance(getApplicationContext());
		//初始化界面
		initView();
		//设置AA SA SDK 登录方式
		int lType=4;
		 
		// Defaults to mode 4; a stored "5" picks mode 5, and any other stored value falls back to
		// 4.
		if(myApp.loginType.equals("4"))//SA
			lType=4;
		else
		if(myApp.loginType.equals("5"))
			lType=5;
		 
		// With Gizwits login switched off, mode 5 is forced; initView has already disabled the
		// mode-4 tab in that case.
		if(!myApp.blnOpenGizLogin)
			lType=5;
		
		setSelect( lType );	
		//进度条对话框
		if(dialog==null){
			dialog = CustomProgressDialog.createDialog(this);
			dialog.setMessage("Loading...");
		}
		tvSelectSer.setText(myLanguage.serverItem[myApp.isSelectIndex]);
		
		// Writes the current server address and ports into the stored config each time the screen
		// is created.
		myApp.dmCore.sd.setConfig("serverIp", myApp.serverIp);
		myApp.dmCore.sd.setConfig("serverPort", myApp.serverPort);
		myApp.dmCore.sd.setConfig("dataPort", myApp.dataPort);
		
		transportGizwits.gizPushType = GizPushType.GizPushJiGuang;
		
		// JPush is initialised here, and onResume/onPause report the activity's lifecycle to it.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
	}
	//--初始化界面
	private void initView(){
		ImageView 	imgLogo = (ImageView)findViewById(R.id.imgLogo);
		fun.setSize(imgLogo, 720, 345);	
		
		etUserName=(EditText) findViewById(R.id.etUserName);
		etPassword=(EditText) findViewById(R.id.etPassword);
		// Prefills both fields with the credentials that login() last saved.
		etUserName.setText(myApp.zdSettingUid);
		etPassword.setText(myApp.zdSettingPwd);
			
		int [] llCount = new int [] {
				R.id.llLogin
				,R.id.llSServer
				,R.id.llServer
				,R.id.llYJLogin
				,R.id.llUserName
				,R.id.llPwd
				};
		// The first four layouts become buttons whose tag equals their array index; indexes 4 and
		// 5 are only resized.
		for(int i = 0;i<llCount.length;i++){
			
			LinearLayout ll = (LinearLayout)findViewById(llCount[i]);
			switch(i) {
				case 0:
				case 1:
				case 2:
				case 3:fun.setSize(ll, 284, 84);ll.setTag(i); ll.setOnClickListener(imgOnclick);break;
				case 4:
				case 5:fun.setSize(ll, 568, 84);break;
			}
		}
		
		RelativeLayout rlUA = (RelativeLayout)findViewById(R.id.rlUA);
		fun.setSize(rlUA, 568, 134);
		for(int i =0;i<llCtrlCount.length;i++){
			LinearLayout llCtrl = (LinearLayout)findViewById(llCtrlCount[i]);
			llCtrl.setTag(i+4);
			fun.setSize(llCtrl, 254, 84);
			llCtrl.setOnClickListener(imgOnclick);
			// Only the first mode tab (mode 4) is disabled when Gizwits login is off.
			if(i==0 && !myApp.blnOpenGizLogin) llCtrl.setEnabled(false);
		}
		
		int [] ivCount = new int [] {
				R.id.ivP1
				,R.id.ivP2
				};
		for(int i = 0;i<ivCount.length;i++){
			ImageView iv = (ImageView)findViewById(ivCount[i]);
			fun.setSize(iv, 60, 82);
			iv.setTag(i+9);
			// The ivP1/ivP2 tip taps work only when prjName is "securityE5"; the touch alpha
			// effect is attached in every case.
			if(myApp.prjName.equals("securityE5"))
				iv.setOnClickListener(imgOnclick);
			iv.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		}
	
		llULogin = (LinearLayout)findViewById(R.id.llULogin);
		llYJ = (LinearLayout)findViewById(R.id.llYJ);
		llShow = (RelativeLayout)findViewById(R.id.llShow);
		LinearLayout llCloseShow = (LinearLayout )findViewById(R.id.llCloseShow);
		llCloseShow.setTag(11);
		fun.setSize(llCloseShow, 284, 84);
		llCloseShow.setOnClickListener(imgOnclick);
		ImageView ivUIcon = (ImageView)findViewById(R.id.ivUIcon);
		fun.setSize(ivUIcon, 90, 91);
		ImageView ivUSelect = (ImageView)findViewById(R.id.ivUSelect);
		ivUSelect.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(ivUSelect, 75, 68);
		
		ImageView ivPIcon =(ImageView)findViewById(R.id.ivPIcon);
		fun.setSize(ivPIcon, 90, 91);
		ImageView ivPSelect = (ImageView)findViewById(R.id.ivPSelect);
		ivPSelect.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(ivPSelect, 70, 68);
		ivPSelect.setTag(7);
		ivPSelect.setOnClickListener(imgOnclick);
		tvSelectSer = (TextView)findViewById(R.id.tvSelectSer);
		tvAddUser=(TextView)findViewById(R.id.tvAddUser);
		tvAddUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAddUser.setTag(8);
		tvAddUser.setOnClickListener(imgOnclick);
		
		tvFPWD = (TextView)findViewById(R.id.tvFPWD);
		tvFPWD.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvFPWD.setTag(6);
		tvFPWD.setOnClickListener(imgOnclick);
		
		TextView tvVer = (TextView)findViewById(R.id.tvVer);
		// Shows the app's version name, prefixed with "V".
		tvVer.setText("V"+myApp.dmCore.para.appInfo.verName);		
		
		tvShow = (TextView)findViewById(R.id.tvShow);		
	}

	private void showControlMenu(String para,String selectText,int index){
		String [] serverItem = myLanguage.serverItem;
		// Builds the region popup from myLanguage.serverItem; popSelect handles the choice.
		smart_popmenu pop = smart_popmenu.createDialog(this, para,serverItem,index);
		pop.SetMyPopmenuSelectListener(popSelect);
		pop.show();	
	}
		
	private void setSelect(int id)
	{
		// Any id other than 4 is treated as mode 5. Mode 4 shows llULogin, the forgot-password
		// link and the add-user link; mode 5 shows llYJ and makes both links invisible while
		// keeping their space.
		int isShow1=0,isShow2=0,isShow3=0;
		//SA GIZWITS
		String str;
		if(id==4){
			isShow1 = LinearLayout.VISIBLE;
			isShow2 = LinearLayout.GONE;
			isShow3 = TextView.VISIBLE;
			myApp.loginType = "4";
			str = getString(R.string.login_hitName2);
		}else{
			isShow1 = LinearLayout.GONE;
			isShow2 = LinearLayout.VISIBLE;
			isShow3 = TextView.INVISIBLE;
			myApp.loginType = "5";
			str = getString(R.string.login_hitName1);
		}	
		etUserName.setHint(str);		
		// The chosen mode is saved right away, which is where onCreate reads myApp.loginType from
		// next time.
		myApp.dmCore.sd.setConfig("loginType",myApp.loginType);		
		llULogin.setVisibility(isShow1);
		llYJ.setVisibility(isShow2);
		tvFPWD.setVisibility(isShow3);
		tvAddUser.setVisibility(isShow3);
		
		int [] tvCount = new int [] {
				 R.id.tvRuo
				,R.id.tvMedRange
				};
		// Highlights the tab at index id-4: id 4 highlights index 0, id 5 highlights index 1, and
		// the other tab is drawn unselected.
		for(int i= 0;i<llCtrlCount.length;i++){
			LinearLayout llCtrl = (LinearLayout)findViewById(llCtrlCount[i]);
			TextView tvColor = (TextView)findViewById(tvCount[i]);
			if(i==id-4){
				llCtrl.setBackgroundResource(R.drawable.round_bg_s);
				tvColor.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				llCtrl.setBackgroundResource(R.drawable.round_bg_n)	;
				tvColor.setTextColor(Color.parseColor("#0098dc"));
			}
		}
		
	}
	
	private void login(int loginType) {
		
		userName=etUserName.getText().toString();
		passWord=etPassword.getText().toString();
		
		// Resets boxCurrent and sets intWifiModeType to 1; for the tag-0 path, checkLogin then
		// overwrites the mode with 4 or 5.
		myApp.boxCurrent = 0;
		myApp.intWifiModeType =1;
		Log.d("MyService", "userName:"+userName+",intWifiType:"+myApp.intWifiModeType );
		// Empty fields stop here, before anything is saved or sent.
		if(userName.equals("") || passWord.equals("")){
			myApp.dmCore.showInfo(this,getString(R.string.login_hits),getString(R.string.global_info),getString(R.string.global_ok));
			return;
		}
		
		myApp.zdSettingUid = userName;
		myApp.zdSettingPwd = passWord;
		myApp.zdSettingSave =1;
		
		// Credentials and the region hosts are saved before checkLogin, so they stay stored even
		// when the network check or the format check then fails.
		myApp.dmCore.sd.setConfig("zdSettingUid",myApp.zdSettingUid);
		myApp.dmCore.sd.setConfig("zdSettingPwd",myApp.zdSettingPwd);
		myApp.dmCore.sd.setConfig("zdSettingSave",myApp.zdSettingSave);
		
		myApp.dmCore.sd.setConfig("isSelectIndex",myApp.isSelectIndex);
		myApp.dmCore.sd.setConfig("openAPIInfo",myApp.openAPIInfo);
		myApp.dmCore.sd.setConfig("siteInfo",myApp.siteInfo);
		myApp.dmCore.sd.setConfig("pushInfo",myApp.pushInfo);
	
		checkLogin(loginType);
	}
	
	/**
	 * With RESULT_OK, shows the "result" string from the returned extras in an info dialog.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			myApp.dmCore.showInfo(this,scanResult,getString(R.string.global_info),getString(R.string.global_ok));
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  	   
		boolean handled;
    	// Back finishes the activity and ends the process with System.exit; every other key goes
    	// to the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
    		
    		finish();
    		System.exit(0);  
    		handled = true;
		}else{ 
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	
	//检测登录状态
	private void checkLogin(int loginType){

		// internetState 0 means no usable network, and the method then only shows the
		// connect-to-network message.
		myApp.internetState = getInternetState();
		if(myApp.internetState!=0){

			// Tag 0 checks the user name format for the SDK login; any other loginType (tag 3)
			// goes to jsonExecute.
			if(loginType==0 ){
				
				if(userName.length()==0 || passWord.length()==0 ){
					myApp.dmCore.showInfo(this,getString(R.string.login_hits));
				}else{
					if(userName.indexOf("@")>=0){
						myApp.intWifiModeType =5;
						if(userName.indexOf(".")<0){
							myApp.dmCore.showInfo(this,"电子邮件格式错误。");
							return;
						}									
					}else{
						myApp.intWifiModeType =4;
						if(userName.length()!=11){
							myApp.dmCore.showInfo(this,"手机号码或电子邮件格式错误。");
							return;
						}									
					}	
					baseHandler.sendEmptyMessage(handler_key.LOGIN.ordinal());
				}
								
			}else{	
				
				OnJsonNetReturnListener jsonExecuteListener = new OnJsonNetReturnListener()
				{
					public void OnJsonReturn(int type) {
						ExecuteJsonReturn(type);
					}
				};
				
				// A new jsonExecute is made for every attempt; request 1010 reports back through
				// the listener into ExecuteJsonReturn.
				jsonExec = new jsonExecute(this); 
				jsonExec.SetOnJsonNetReturnListener(jsonExecuteListener);						
				jsonExec.ExecuteJson(true,1010);					
			}
		}else{
			myApp.dmCore.showInfo(this,
					getString(R.string.login_connwifi),getString(R.string.global_info),getString(R.string.global_ok));
		}
	
	}
	
	private void ExecuteJsonReturn(int type){
		switch(type) { 
			case 1: 
				if(myApp.isResult){
					// Maps each host's state text to hostState: 布防 to 0, 撤防 to 1, 留守布防 and 在家布防 to
					// 2. Unknown text keeps the default 0.
					for(int i =0;i<e5Global.host_info.size();i++){
						int hs=0;
						if(e5Global.host_info.get(i).state.equals("布防"))hs=0;
						if(e5Global.host_info.get(i).state.equals("撤防"))hs=1;
						if(e5Global.host_info.get(i).state.equals("留守布防"))hs=2;
						if(e5Global.host_info.get(i).state.equals("在家布防"))hs=2;						
						e5Global.host_info.get(i).hostState=hs;
					}
					//跳转到主页面
					Intent intent = new Intent(this,main_form.class);
					startActivity(intent);		
					finish();
					// Returns before jsonExec is cleared, because the activity is already
					// finishing.
					return;
				}
				break;
			case 2:
				// Type 2 only shows a short toast. Type 1 with isResult false, or any other type,
				// just clears jsonExec.
				showLogin(this,getString(R.string.login_check));
				break;
		}	
		jsonExec=null;
	} 
	
	private int getInternetState(){
		// Returns 0 for no connection, 1 for Wi-Fi and 2 for any other connected type. A null
		// active network makes isConnectedOrConnecting throw, and the catch turns that into 0.
		int netType = 0;
		try{
			ConnectivityManager cm =(ConnectivityManager) super.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if(ni.isConnectedOrConnecting()){
				//WIFI方式
				if(ni.getType()==ConnectivityManager.TYPE_WIFI)
					netType = 1;
				else
					netType = 2;
			}
		}catch (Exception e) {
			
		}
		return netType;
	}
	
	private void showLogin(Context context, String str) {
		  Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}	

	private void setPWDShow(boolean type,EditText etPassword){
		isShow = type;
		if(isShow){
			// HideReturnsTransformationMethod shows the password as plain text;
			// PasswordTransformationMethod masks it.
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	/**
	 * Overload chosen by tag: 2 opens settings, 6 opens forgot-password, 8 opens mobile
	 * registration; the listener calls it only with these tags.
	 */
	private void startActivity(int index){
		 
		Intent inte = new Intent();
		switch(index){
			case 2:inte.setClass(this, setting_main.class);break;
			case 6:inte.setClass(this, login_gizwits_forget_pass.class);break;
			case 8:inte.setClass(this, login_gizwits_reg_mobile.class);break;
		}
		startActivity(inte); 
	}
	
	@Override
	protected void didGetCurrentCloudService(
				GizWifiErrorCode result,
				ConcurrentHashMap<String, String> cloudServiceInfo) {
		
		// Only failures are reported, as a toast built by toastError.
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			Toast.makeText(this, toastError(result), toastTime).show();
		}
	}
	
	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
		
		// The dialog is cancelled first, so it closes whether the login worked or not.
		dialog.cancel();
		
		// The SDK's uid and token are copied into the third-party fields on every result,
		// including failures.
		gizGlobal.thirdUid=uid;
		gizGlobal.thirdToken=token;
		
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			Toast.makeText(this, toastError(result), toastTime).show();
		} else {
 
			gizGlobal.uid = uid;
			gizGlobal.token = token;
			// On success the uid and token are stored and saved, and the token is bound for push
			// before main_form opens.
			gizGlobal.saveAccesskey();
			Log.d("Apptest", "登录成功：Uid:" + uid);
			transportGizwits.pushBindService(token,getApplicationContext());
			//跳转到主页面
			Intent intent = new Intent(this, main_form.class);
			startActivity(intent);
			finish();			
		}
	}
	
	@Override
	protected void onResume( ) {
		// Reports the resume to JPush before the base class handles it; onPause reports the pause
		// the same way.
		JPushInterface.onResume(this);
		super.onResume();
	}  
	
	@Override
	protected void onPause( ) {
		JPushInterface.onPause(this);
		super.onPause( );
	}  
	
	
}
