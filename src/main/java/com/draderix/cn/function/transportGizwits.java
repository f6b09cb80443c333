/*
 * Connects the app to the Gizwits cloud SDK. It fetches the account's bound devices and sorts them
 * into bound-online, found-unbound and offline lists. It subscribes to the bound online devices
 * and passes their binary payloads to the input handler. getDeviceList, setUnboundDevice and
 * setHostName each refresh the SDK list through setListener, then post a message to the internal
 * handler, which makes the SDK call; SDK callbacks post UPDATALIST to re-sort. State is shared
 * through static fields and gizGlobal flags, and Send writes frames to the current or every bound
 * device.
 */
package com.draderix.cn.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.byteFun;
import com.draderix.cn.securityE5_class.e5Global;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.DeviceModule.GosDeviceListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("HandlerLeak")
public class transportGizwits{
	/** 推送类型 */
	public static GizPushType gizPushType = GizPushType.GizPushJiGuang;
	/** 产品Key列表*/
	private List<String> ProductKeyList;
	/**用户Uid*/
	String uid;
	/**登录请求Token*/
	String token;
	/**登录状态*/
	public static int loginStatus = 0;
	/**设备列表*/
	protected static List<GizWifiDevice> deviceslist = new ArrayList<GizWifiDevice>();	
	/**绑定设备列表*/
	public static List<GizWifiDevice> boundDevicesList;
	/**其它设备列表*/
	public static List<GizWifiDevice> foundDevicesList;
	/**不可控设备列表*/
	public static List<GizWifiDevice> offlineDevicesList;
	public static List<String> boundMessage;
	/**
	 * Cleared by the UNBOUND handler case after an unbind request; setUnboundDevice's own hostMac
	 * parameter shadows this field.
	 */
	public static String hostMac="";


	/**手机的ssi*/
	String softssid;

	/**已绑定的主机*/
	ArrayList<String> softNameList;

	GosDeviceListAdapter myadapter;

	/**Handler数据-输入，输出*/
	Handler inHandler, outHandler;

	/**获取列表*/ 
	protected static final int GETLIST = 0;
	/**更新列表*/
	protected static final int UPDATALIST = 1;
	protected static final int TOCONTROL = 2;
	protected static final int TOAST = 3;
	/**解绑*/
	protected static final int UNBOUND = 99;
	/**设置列表的别名*/
	protected static final int SETALIAS = 10;
	protected static final int BOUND = 9;
	protected static final int SHOWDIALOG = 999;
	CustomProgressDialog dialog;
	/**需要刷新*/
	public static boolean needRefList=false;
	/**设备列表是否已获取*/
	public static boolean isComPlete=false;
	public int intConnState = 0;
	boolean isItemClicked = false;
	boolean isFrist = true;
	int threeSeconds = 3;
	/**SDK回调*/
	private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener(){
		/**登录*/
		@Override
		public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
		}

		/**搜索设备列表*/
		@Override
		public void didDiscovered(GizWifiErrorCode result,
				List<GizWifiDevice> deviceList) {
			// Copies the SDK's discovery result into the shared static list, then posts UPDATALIST
			// so the handler re-sorts it into the bound, found and offline lists.
			deviceslist.clear();	
			for (GizWifiDevice gizWifiDevice : deviceList) { 
				deviceslist.add(gizWifiDevice);
			}	
			handler.sendEmptyMessage(UPDATALIST);
		}

		/**获取当前云平台服务*/
		@Override
		public void didGetCurrentCloudService(GizWifiErrorCode result,
				ConcurrentHashMap<String, String> cloudServiceInfo) {
		}

		/**绑定设备*/
		@Override
		public void didBindDevice(GizWifiErrorCode result, String did) {
			// Only raises gizGlobal.needGetList; no list is refreshed here.
			if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS ){
				gizGlobal.needGetList = true;
			}else{
				Log.d("transportGizwits", "绑定失败");
			}
		}
		@Override
		public void didBindDevice(int error, String errorMessage,
				String did){

		}

		/**设备配网结果*/
		@Override
		public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac,
				String did, String productKey) {
		}

		/**解除设备列表回调*/
		@Override
		public void didUnbindDevice(GizWifiErrorCode result, String did) {
			if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS ){
				// On success the list is re-sorted at once and needGetList is raised as well; on
				// failure nothing changes beyond the log.
				handler.sendEmptyMessage(UPDATALIST);
				gizGlobal.needGetList = true;
			}else{
				Log.d("transportGizwits", "解绑失败");
			}
		}

		@Override
		public void didChannelIDBind(
				GizWifiErrorCode result) {
		}
		
	};
	/** 返回结果 */
	protected GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {
		/** 订阅结果 */
		@Override
		public void didSetSubscribe(GizWifiErrorCode result,
				GizWifiDevice device, boolean isSubscribed) {
			//需要向主机发送获取实时数据指令
			if(isSubscribed){
				// Blocks the SDK callback thread for 500 ms before writing to the newly subscribed
				// device.
				try{
					Thread.sleep(500);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The frame sent is what e5Global.getHostNumByMac returns for this device's MAC,
				// under the "binary" key.
				ConcurrentHashMap<String, Object> dataMap= new ConcurrentHashMap<String, Object>();
				dataMap.put("binary", e5Global.getHostNumByMac(device.getMacAddress()));
				device.write(dataMap, 0);
			}
		}

		/**接收数据*/
		@Override
		public void didReceiveData(GizWifiErrorCode result,GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
			// Only successful reports carrying a "binary" entry are forwarded, with the byte array
			// unchanged as message.obj.
			if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("binary") != null){
				byte[] binary = (byte[]) dataMap.get("binary");	
				// Without an input handler the frame is dropped.
				if(inHandler!=null){
					Message message = inHandler.obtainMessage();
					message.obj = binary;
					inHandler.sendMessage(message);
				}
			}
		}
		/**设置别名结果*/
		@Override
		public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			// On success the local "host" record is updated through gizGlobal.db; in both outcomes
			// isSetAlits is cleared and needGetList is raised so a new list fetch is requested.
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				gizGlobal.db.updateDb(-1, null,"host");
			}else{
				Log.d("transportGizwits","设置别名失败");
			}
			gizGlobal.isSetAlits = false;
			gizGlobal.needGetList = true;
			super.didSetCustomInfo(result, device);
		}

	};



	public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
	}
	protected void didUnbindDevice(GizWifiErrorCode result, String did) {
		
	}
	/**
	 * 获取已绑定并可用的设备列表
	 */
	public void getDeviceList(){
		setListener();
		Log.d("transportGizwits","执行getDeviceList()_start");
		handler.sendEmptyMessage(GETLIST);
		Log.d("transportGizwits","执行getDeviceList()_END");
	}
	/**
	 *解除指定的主机
	 */
	public void setUnboundDevice(String hostMac){
		setListener();
		Message message = new Message();
		message.what=UNBOUND;
		// Finds the did of the device whose MAC equals hostMac; if several match, the last wins.
		// If none match, obj stays null and the UNBOUND case skips the unbind but still clears
		// hostMac and gizGlobal.isUnBoun.
		for (int i = 0; i < deviceslist.size(); i++) {
			GizWifiDevice device = deviceslist.get(i);
			String macStr = device.getMacAddress();
			if(macStr.equals(hostMac)){
				message.obj= device.getDid();
			}
		}	
		Log.d("transportGizwits","执行setUnbindDevice()_start");
		handler.sendMessage(message);
		Log.d("transportGizwits","执行setUnbindDevice()_END");
	}
	/**设置主机别名*/
	public void setHostName(){
		// The renaming itself runs later in the handler's SETALIAS case, against the list
		// setListener has just refreshed.
		setListener();
		Message message = new Message();
		message.what=SETALIAS;
		handler.sendMessage(message);
	}
	/**
	 * 设置当前的对像监听
	 */
	public void setListener(){
		Log.d("transportGizwits","执行setListener()_start");
		//获取产品设备列表
		deviceslist = GizWifiSDK.sharedInstance().getDeviceList();
		Log.d("transportGizwits","执行setListener()_END");
		//设置监听
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
	}
	/**发送消息*/
	public void Send(byte[] dat){
		// Writes only to devices UPDATALIST placed in boundDevicesList. Example: with three bound
		// devices and blnOpenAllGizControl false, only the one whose MAC equals
		// gizGlobal.currentBoxID gets the frame, and if none matches nothing is sent; with the
		// flag true all three receive it.
		if(boundDevicesList!=null&&boundDevicesList.size()>0){
			for(int i=0;i< boundDevicesList.size();i++){
				GizWifiDevice device = boundDevicesList.get(i);
				String mac = device.getMacAddress();
				boolean isCurrent = false;
				if(mac.equals(gizGlobal.currentBoxID)){
					isCurrent= true;
				}
				if(isCurrent||myApp.blnOpenAllGizControl){
					//广播
					ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
					dataMap.put("binary", dat);
					device.write(dataMap, 0);
					Log.d("transportGizwits","send:"+byteFun.parseAscii(dat));
				}
			}
		}
	}
	/**更新消息*/
	Handler handler = new Handler(){
		/**自定义对话框*/
		private AlertDialog myDialog;
		private TextView dialog_name;
		// The handler belongs to the constructing thread's looper, so each SDK request below runs
		// on that thread in message order.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETLIST:
				//获取已绑定的设备
				Log.d("transportGizwits","Handler:GETLIST, loginStatus:"+transportGizwits.loginStatus);
				// Skipped when either uid or token is empty, so no bound-device request is made
				// without both credentials.
				if(!uid.isEmpty()&&!token.isEmpty()){
					GizWifiSDK.sharedInstance().getBoundDevices(uid, token, ProductKeyList);
				}
				break;
			case UPDATALIST:
				Log.d("transportGizwits","Handler:UPDATALIST");
				//隐藏动画
				if(dialog!=null){
					dialog.cancel();
				}
				Log.d("transportGizwits","UpdateUI开始");
				
				// The three lists are rebuilt from scratch on each update and must already have
				// been allocated by the constructor.
				transportGizwits.boundDevicesList.clear();
				transportGizwits.foundDevicesList.clear();
				transportGizwits.offlineDevicesList.clear();
				for (GizWifiDevice gizWifiDevice : deviceslist) {
					//对产品分类 添加到不同的集合中
					//不属于后台设置的控制对像
					if(!ProductKeyList.contains(gizWifiDevice.getProductKey())&&!myApp.blnOpenAllGizProductKey){
						continue;
					}
					// Online or controlled devices are split by bind state; any other net status
					// goes to the offline list.
					if(GizWifiDeviceNetStatus.GizDeviceOnline == gizWifiDevice.getNetStatus()
							|| GizWifiDeviceNetStatus.GizDeviceControlled == gizWifiDevice
							.getNetStatus()){
						if(gizWifiDevice.isBind()){
							boundDevicesList.add(gizWifiDevice);
							GizWifiSDK.sharedInstance().getCurrentCloudService( ) ;
							// Each bound online device gets the listener and a new subscription on
							// every UPDATALIST, which can trigger didSetSubscribe and its
							// host-number write again.
							gizWifiDevice.setListener(gizWifiDeviceListener);
							gizWifiDevice.setSubscribe(GosDeploy.setAppSecret(),true);
						}else{
							foundDevicesList.add(gizWifiDevice);
						}
					}else{
						offlineDevicesList.add(gizWifiDevice);
					}
				}

				Log.d("transportGizwits","UpdateUI，boundDevicesList总数："+boundDevicesList.size());
				Log.d("transportGizwits","UpdateUI，foundDevicesList总数："+foundDevicesList.size());
				Log.d("transportGizwits","UpdateUI，offlineDevicesList总数："+offlineDevicesList.size());
				// Raised for other code to redraw from the static lists.
				needRefList =true;
				break;
			case TOCONTROL:
				Log.d("transportGizwits","Handler:TOCONTROL");
				break;
			case SHOWDIALOG:
				Log.d("transportGizwits","Handler:SHOWDIALOG");
				break;
			case UNBOUND://通知服务器解除绑定
				// msg.obj is the did found by setUnboundDevice, or null when no MAC matched.
				if(msg.obj!=null){
					GizWifiSDK.sharedInstance().unbindDevice(uid, token, msg.obj.toString());
				}
				hostMac = "";
				gizGlobal.isUnBoun=false;
				break;
			case SETALIAS:
				//设置主机别名
				for (int i = 0; i < deviceslist.size(); i++) {
					GizWifiDevice device = deviceslist.get(i);
					String macStr = device.getMacAddress();
					if(macStr.equals(e5Global.host.mac)){
						device.setCustomInfo( gizGlobal.hostName, gizGlobal.hostName);
					}
				}
				break;
			}
		};
	};
	String mac = "";
	public transportGizwits(Handler hIn,Handler hOut){
		// The static lists are recreated here, replacing any from an earlier instance; UPDATALIST
		// needs them non-null.
		boundDevicesList= new ArrayList<GizWifiDevice>();
		foundDevicesList= new ArrayList<GizWifiDevice>();
		offlineDevicesList= new ArrayList<GizWifiDevice>();
		inHandler=hIn;
		outHandler=hOut;
		// GETLIST is handled only once this thread returns to its looper, so uid, token and
		// ProductKeyList assigned below are set by then.
		handler.sendEmptyMessage(GETLIST);

		softNameList = new ArrayList<String>();
		//已绑定的主机
		boundMessage = new ArrayList<String>();
		ProductKeyList = GosDeploy.setProductKeyList();
		//检测是否登陆
		uid = gizGlobal.uid;
		token = gizGlobal.token;
		// loginStatus is reset only when both credentials are empty; otherwise it keeps its static
		// value.
		if(uid.isEmpty()&&token.isEmpty()){
			transportGizwits.loginStatus = 0;
		}
		Log.d("transportGizwits","打开 transportGizwits()");

	}
	/** 推送通道ID */
	public static String Channel_ID;
	/**
	 * @note   绑定推送      
	 */
	public static  void pushBindService(String token, Context context){
		// For JPush the registration ID becomes both Channel_ID and the JPush alias; for Baidu the
		// existing Channel_ID is reused; any other type returns without binding.
		if(GizPushType.GizPushJiGuang==gizPushType){
			Channel_ID = JPushInterface.getRegistrationID(context);
			JPushInterface.setAlias(context,Channel_ID, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			});
		}else if(GizPushType.GizPushBaiDu==gizPushType){
		}else{
			return;
		}
		GizWifiSDK.sharedInstance().channelIDBind(token, Channel_ID, gizPushType);
	}
	/**
	 * @note  解绑推送 
	 */
	public static  void pushUnBindService(String token, Context context){
		// An empty token skips unbinding; Channel_ID is chosen as in pushBindService, and unknown
		// push types return early.
		if(!token.isEmpty())
		{
			if(GizPushType.GizPushJiGuang==gizPushType){
				Channel_ID = JPushInterface.getRegistrationID(context);
			}else if(GizPushType.GizPushBaiDu==gizPushType){
			}else{
				return;
			}
			GizWifiSDK.sharedInstance().channelIDUnBind(token, Channel_ID);
		}
	}
}
