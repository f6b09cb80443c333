/*
 * Runs the alarm panel's connection and protocol loop as a started Android service, driven by a
 * timer rather than by callers. Once started, a background thread posts a REFRESH message every
 * 500 ms to a main-thread handler, which calls allRun(). allRun() steps a state machine held in
 * the static intConnentState and intLoginState fields. Depending on myApp.intWifiModeType, it
 * opens a TCP transport or a Gizwits transport, logs in, sends heartbeats and sends one queued
 * e5Global.sendSocketData entry per tick. Replies come back through m_rev_handler into
 * receiveSocketData(), which switches on the command byte, updates e5Global and myApp data and
 * reports each event through sendMyBroadcast().
 */
package com.draderix.cn.function;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.jgpush.E5Receiver;
import com.draderix.cn.securityE5_class.alarm_info;
import com.draderix.cn.securityE5_class.byteFun;
import com.draderix.cn.securityE5_class.e5Cid;
import com.draderix.cn.securityE5_class.e5Global;
import com.draderix.cn.securityE5_class.e5TypeId;

import java.text.SimpleDateFormat;
import java.util.Date;

public class myService extends Service{
	/**
	 * The only message code MyThread posts and mHandler acts on.
	 */
	private static final int REFRESH = 1;
	/**
	 * Replaced by every initSocket() call, so a transport only receives the handler instance that
	 * existed when it was constructed.
	 */
	public Handler m_rev_handler; 
	private Handler m_sent_handler;
	
	private boolean startFake = false;
	
	/**
	 * Stays null until the first onStart(); a non-null value means the timer thread already
	 * exists.
	 */
	private MyThread mt;
	private Handler mHandler = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() { 
		
	};
	
	@Override
	public void onDestroy() {
		try {
			stopSocket();
			mt.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("myService","onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Every start command comes here; one timer thread serves them all.
		if (mt == null)
			backroundThread();
	}

	/**
	 * Every status text and event code in this service goes out here: index is stored under extra
	 * "type" and the text under "msg".
	 */
	private void sendMyBroadcast(int index,String msg) {
		Intent intent = new Intent();
		intent.setAction(myApp.prjBROADCAST);
		intent.putExtra("type", index);
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}
	
	/**
	 * The Handler is built without a Looper, so it binds to the calling thread's looper, which is
	 * the main thread when called from onStart(). allRun() and all state changes therefore run on
	 * that one thread, and MyThread only posts messages.
	 */
	private void backroundThread() {
		mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
							case REFRESH:
								allRun();
							break;
							default:
							break;
						}
						super.handleMessage(msg);
					}
		};
		mt = new MyThread();
		mt.start();
	}

	/**
	 * Ticks every 500 ms, so each timer in allRun() fires on the first tick past its limit. For
	 * example, the 1.5 s connect wait that starts at t=10000 ms is not exceeded at 11500 and first
	 * ends at the 12000 tick.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message msg = new Message();
				msg.what = REFRESH;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// sleep clears the flag; it is set again so that the loop ends.
					interrupt();
				}
			}
		}
	}
	
	private long refreshTime = 0;
	/**
	 * Millisecond timestamps where 0 means not armed. They track when a connect began, when login
	 * was sent, when the last login or heartbeat reply arrived, when a ping is awaiting its reply,
	 * and when the last Gizwits status sync ran.
	 */
	private long timeUpNewSocket = 0,timeUpLogin = 0,timeUpRecive = 0,timeUpPing = 0,timeUpUrgent = 0;
	/**
	 * As used here, intConnentState is 0 while connecting and 1 once the connect wait has passed.
	 * intLoginState is 0 when login is needed, 1 when a login reply is awaited and 2 when logged
	 * in.
	 */
	public static int intConnentState = 0,intLoginState = 0;

	/**
	 * Runs once per tick and does at most one step of each pending timer, then at most one queued
	 * send.
	 */
	private void allRun(){
		long timeNow = System.currentTimeMillis();
		
		// Armed only when a connect begins; after that, every 3 s it copies the Gizwits connection
		// state into the login state in modes 4 and 5 (2 means logged in, 3 means logged out).
		if (timeUpUrgent != 0 && timeNow - timeUpUrgent > 1000*3) {
			timeUpUrgent = timeNow;
			switch (myApp.intWifiModeType) {
				case 4: case 5:
					if(giz != null){
						if(giz.intConnState == 2) intLoginState = 2;
						if(giz.intConnState == 3) intLoginState = 0;
					}
				break;
				default:
				break;
			}
		}
		
		switch (intConnentState) {
		case 0:
			// Only the first tick in state 0 starts a transport; later ticks in state 0 just wait
			// for the 1.5 s limit below.
			if (timeUpNewSocket == 0){
				timeUpUrgent = timeNow;
				timeUpNewSocket = timeNow;
				switch (myApp.intWifiModeType) {
					// Mode 0 has no login exchange: it counts as logged in at once, and arming
					// timeUpRecive schedules the first ping 10 s later.
					case 0:
						startSocket(myApp.serverIp,myApp.dataPort);
						Log.d("MyService","jsonData.strServerIp:" + myApp.serverIp + ",intWifiType:" + myApp.intWifiModeType);
						intLoginState = 2;
						timeUpRecive = timeNow;
						
						sendMyBroadcast(1, "执行连接联发科的wifi");
					break;
					case 1:
						// Resetting to 0 here also clears a stale 1 left by the failed-socket path
						// in state 1, so the login command is sent again.
						intLoginState = 0;
						startSocket(myApp.serverIp,myApp.dataPort);
						sendMyBroadcast(1, "执行登录 到 " + myApp.serverIp + ":" + myApp.dataPort);
						sendMyBroadcast(65, "");
					break;
					// Modes 2 and 3 start no transport and leave the login state unchanged.
					case 2:
						sendMyBroadcast(1, "执行连接v380");
					break;
					case 3:
						sendMyBroadcast(1, "执行连接 NVT摄像头");
					break;
					case 4: case 5:
						gizGlobal.readCurrentBox(true);
						startGiz();
						sendMyBroadcast(1, "执行连接Giz机智云");
						intLoginState = 2;
					break;
					default:
					break;
				}
				
				sendMyBroadcast(1, "等待socket连接1.5秒");
			}
			
			// Moves on after 1.5 s whether or not the socket has connected; for mode 1 the
			// connection is checked only at the login step.
			if (timeUpNewSocket != 0 && timeNow - timeUpNewSocket > 1000*1.5) {
				intConnentState = 1;
				timeUpNewSocket = 0;
				sendMyBroadcast(1, "1.5秒时间到");
			}
		break;
		case 1:
			switch (intLoginState) {
				case 0:
					switch (myApp.intWifiModeType) {
						case 0:
							break;
						case 1:
							// The state and timer are set before the socket checks. If tcpSocket
							// is null, the 5 s login timeout still returns the machine to state 0.
							intLoginState = 1;
							timeUpLogin = timeNow;
							if (tcpSocket != null) {
								if (tcpSocket.client == null) {
									intConnentState = 0;
									sendMyBroadcast(2, "建立socket失败，重来");
									// This break leaves only the mode switch; intConnentState is
									// already 0, so the next tick reconnects.
									break;
								}
								sendSocketData(e5Global.getCmdLogin(myApp.zdSettingUid,myApp.zdSettingPwd));
								sendMyBroadcast(2, "发送登录指令");
							}
						break;
						default:
						break;
					}
					
				break;
				case 1:
					// wts is the login reply wait in seconds: 5 for modes 0 and 1 and any unlisted
					// mode, 10 for modes 2 and 3. A 0xC0 reply ends the wait by setting the login
					// state to 2.
					int wts = 5;
					switch (myApp.intWifiModeType) {
						case 0:
							wts = 5; break;
						case 1:
							wts = 5; break;
						case 2:
							wts = 5*2; break;
						case 3:
							wts = 5*2; break;
						default:
							break;
					}
					
					if (timeUpLogin != 0 && timeNow - timeUpLogin > 1000*wts) {
						// Both states go back to 0, so the next tick closes and reopens the socket
						// before trying login again.
						intConnentState = 0;
						intLoginState = 0;
						sendMyBroadcast(2, "重新登录");
						break;
					}
				break;
				case 2:
					switch (myApp.intWifiModeType) {
						case 0:
						case 1:
							// Sends a ping after 10 s with no login or heartbeat reply, and
							// restarts that 10 s interval at once. A 0xC1 reply disarms
							// timeUpPing; without a reply, the check below resets the connection
							// once 3 s have passed.
							if (timeUpRecive != 0 && timeNow - timeUpRecive > 1000*10) {
								timeUpRecive = timeNow;
								sendSocketData(e5Global.getPing());
								sendMyBroadcast(2, "发送ping");
								timeUpPing = timeNow;
								// a ping was just sent, the send queue waits for the next round
								return;
							}
							
							if (timeUpPing != 0 && timeNow - timeUpPing > 1000*3) {
								intConnentState = 0;
								intLoginState = 0;
								timeUpPing = 0;
								sendMyBroadcast(2, "ping不通后，重新登录");
								break;
							}
						break;
						case 4: case 5:
							// Lists collected by transportGizwits are copied into gizGlobal only
							// when it raises needRefList, and the flag is cleared so the copy and
							// both broadcasts happen once per refresh.
							if(transportGizwits.needRefList){
								transportGizwits.needRefList = false;
								gizGlobal.boundDevicesList = transportGizwits.boundDevicesList;
								gizGlobal.foundDevicesList = transportGizwits.foundDevicesList;
								gizGlobal.offlineDevicesList = transportGizwits.offlineDevicesList;
								sendMyBroadcast(64, "刷新主机列表完成");
								sendMyBroadcast(66, "登录成功,通知更新各设备的当前状态");
							}
							
							if(gizGlobal.needGetList){
								gizGlobal.needGetList = false;
								sendMyBroadcast(1, "根据gizGlobal.needGetList刷新主机列表");
								if(giz != null) giz.getDeviceList();
							}
							
							// Unlike needGetList, isUnBoun and isSetAlits are not cleared in this
							// method, so these calls repeat on every tick while the flags stay
							// set.
							if(gizGlobal.isUnBoun){
								giz.setUnboundDevice(gizGlobal.hostMac);
							}
							
							if(gizGlobal.isSetAlits){
								giz.setHostName();
							}
						break;
					}
					
					// The head entry is removed before sending, so each queued entry is tried
					// exactly once, and at most one goes out per tick (about two per second). In
					// modes 0 and 1, a tick that sent a ping returns before this point.
					if(e5Global.sendSocketData.size() > 0){
						String msg = e5Global.sendSocketData.get(0).msg;
						byte [] dat = e5Global.sendSocketData.get(0).dat;
						e5Global.sendSocketData.remove(0);
						
						// Mode 0 sends the raw bytes when present and otherwise the text. Mode 1
						// always sends bytes. Modes 2 and 3 only log, so their entries are
						// discarded.
						switch (myApp.intWifiModeType) {
							case 0:
								if(dat != null){
									sendSocketData(dat);
								}else{
									sendSocketData(msg);
									Log.d("MyService","联发科发送:" + msg);
								}
							break;
							case 1:
								sendSocketData(dat);
								Log.d("MyService","hekr发送:" + msg);
							break;
							case 2:
								Log.d("MyService","V380发送数据:" + msg);
							break;
							case 3:
								Log.d("MyService","NVT发送数据:" + msg);
							break;
							case 4: case 5:
								sendMyBroadcast(2, "GIZ发送数据:" + byteFun.parseAscii(dat));
								
								// When no Gizwits transport exists yet, this entry is dropped
								// while the transport is created; later entries go through Send().
								if(giz == null){
									giz = new transportGizwits(m_rev_handler, m_sent_handler);
									giz.setListener();
								}else{
									giz.Send(dat);
								}
								
							break;
						}
					}
				break;
			}
		break;
		default:
		break;
		}
	}
	
	private transportGizwits giz;

	/**
	 * The argument is ignored; this drains E5Receiver.pushList, whose entries are
	 * "hex:epochSeconds". An entry that is shorter than two fields or under 11 s old hits
	 * continue, which skips the remove below, so it stays queued. For example, an entry stamped
	 * 1000 is kept at now=1005 and parsed at 1011 or later. A non-numeric time makes parseLong
	 * throw out of the loop; when the call comes through m_rev_handler, the handler's catch
	 * absorbs the exception and the remaining entries stay in the list.
	 */
	private void receiveSocketData(String strTemp){
		Log.d("pushtest", "E5Receiver.pushList.size()  "+ E5Receiver.pushList.size());
		for (int i = 0; i < E5Receiver.pushList.size(); i++) {
			String pushmsg = E5Receiver.pushList.get(i);
			if(!pushmsg.equals("")){
				Log.d("pushtest", "推送过来的第"+i+"条数据："+pushmsg);
				String[] pushMsg = pushmsg.split(":");
				Long timenow = System.currentTimeMillis()/1000;
				Log.d("pushtest", "推送过来的数据长度"+pushMsg.length);
				if(pushMsg.length <2){
					continue;
				}
				Long time = Long.parseLong(pushMsg[1]);
				if(timenow - time < 11)
					continue;
				Long timeStamp = Long.parseLong(pushMsg[1])*1000;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd \nHH : mm : ss");
				String result = sdf.format(new Date(timeStamp));
				Log.d("pushtest", "开始解析推送过来的数据");
				receiveSocketData(byteFun.parseHex(pushMsg[0]), result);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Empty and processed entries are removed; decrementing i keeps the next entry at the
			// same index after the shift.
			E5Receiver.pushList.remove(i--);
		}
	}
	
	/**
	 * An empty time string makes alarm records below use the current time.
	 */
	private void receiveSocketData(byte[] dat){
		receiveSocketData(dat,"");
	}
	
	/**
	 * Checks the frame with e5Global.checkValidy() and dispatches on the command byte at index 4.
	 * Most commands read a 5-byte host number, whose offset differs per command, and ignore the
	 * frame unless it matches the selected host e5Global.host.num.
	 */
	private void receiveSocketData(byte[] dt, String sTime){
		String macNum = "",hostNum = "";
		sendMyBroadcast(3, "收到数据("+dt.length+")：" + byteFun.parseAsciiSpace(dt));
		if(!e5Global.checkValidy(dt)){
			sendMyBroadcast(2, "数据有效性检查失败。");
			return;
		}
		
		switch(dt[4]){
		// A remote-pairing reply counts only within 15000 ms of upLearningRemoteControlTime and
		// for the selected host; then result byte dt[6] is broadcast as code 168.
		case (byte) 0xA1: {
			int learnResult = dt[6];
			hostNum = byteFun.parseAscii(new byte[]{dt[7],dt[8],dt[9],dt[10],dt[11]});
			sendMyBroadcast(0, "遥控器对码应答,hostNum:" + hostNum);
			if (System.currentTimeMillis() - e5Global.upLearningRemoteControlTime > 15000) {
				sendMyBroadcast(0, "遥控器对码应答,复时间太晚了，丢包处理; 系统：" + System.currentTimeMillis()
						+ ",上次:" + e5Global.upLearningRemoteControlTime
						+ "，时差:" + (System.currentTimeMillis() - e5Global.upLearningRemoteControlTime));
				break;
			}
			if(!e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(0, "遥控器对码应答,不是当前选择主机，数据无效");
				break;
			}
			sendMyBroadcast(168, "" + learnResult);
		}
		break;
		
		// Runs the same time and host checks as 0xA1 but only broadcasts diagnostic text.
		case (byte) 0xA2:
			hostNum = byteFun.parseAscii(new byte[]{dt[7],dt[8],dt[9],dt[10],dt[11]});
			sendMyBroadcast(0, "遥控器对码应答,hostNum:" + hostNum);
			if (System.currentTimeMillis() - e5Global.upLearningRemoteControlTime > 15000) {
				sendMyBroadcast(0, "遥控器对码应答,回复时间太晚了，丢包处理; 系统：" + System.currentTimeMillis()
						+ ",上次:" + e5Global.upLearningRemoteControlTime
						+ "，时差:" + (System.currentTimeMillis() - e5Global.upLearningRemoteControlTime));
				break;
			}
			if(!e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(0, "遥控器对码应答,不是当前选择主机，数据无效");
			}
		break;
		
		// A device-learning reply is forwarded as code 169 only within 15000 ms of
		// upLearningDeviceTime and for the selected host.
		case (byte) 0xA3: {
			int deviceLearnResult = dt[6];
			hostNum = byteFun.parseAscii(new byte[]{dt[7],dt[8],dt[9],dt[10],dt[11]});
			if (System.currentTimeMillis() - e5Global.upLearningDeviceTime <= 15000 && e5Global.host.num.equals(hostNum)) {
				sendMyBroadcast(169, "" + deviceLearnResult);
			}
		}
		break;
		
		case (byte) 0xA4:
			hostNum = byteFun.parseAscii(new byte[]{dt[7],dt[8],dt[9],dt[10],dt[11]});
			if (System.currentTimeMillis() - e5Global.upLearningDeviceTime <= 15000 && !e5Global.host.num.equals(hostNum)) {
			}
		break;
		
		// This command, like 0xA8, 0xA9 and 0xB3, reads the host at bytes 6..10 and forwards dt[5]
		// as a signed decimal string, so a byte 0xFF arrives as "-1".
		case (byte) 0xA5:
			hostNum = byteFun.parseAscii(new byte[]{dt[6],dt[7],dt[8],dt[9],dt[10]});
			
			if(e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(163, (int)dt[5] + "");
			}
			
		break;
		
		case (byte) 0xA8:
			hostNum = byteFun.parseAscii(new byte[]{dt[6],dt[7],dt[8],dt[9],dt[10]});
			
			if(e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(161, (int)dt[5] + "");
			}
			break;
		case (byte) 0xA9:
			hostNum = byteFun.parseAscii(new byte[]{dt[6],dt[7],dt[8],dt[9],dt[10]});
			
			if(e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(162, (int)dt[5] + "");
			}
		break;
		
		// Only the first host_info entry whose number matches gets the online byte, and code 45 is
		// broadcast even when none matches.
		case (byte) 0xAA:
			hostNum = byteFun.parseAscii(new byte[]{dt[6],dt[7],dt[8],dt[9],dt[10]});
			
			for (int i = 0; i < e5Global.host_info.size(); i++) {
				if (e5Global.host_info.get(i).num.equals(hostNum)) {
					e5Global.host_info.get(i).online = dt[5];
					break;
				}
			}
			sendMyBroadcast(45, "");
			
		break;
		
		case (byte) 0xAB:
			sendMyBroadcast(1, "收到回复主机状态信息0xAB 指令");
			
			// The first 0xAB while isComPlete is false drains the queued push messages before this
			// frame is parsed.
			if(!transportGizwits.isComPlete){
				receiveSocketData("");
			}
			
			transportGizwits.isComPlete = true;
			
			// Layout: dt[5] is pubCount, the pubCount zone bytes start at 6, then come a rayCount
			// byte, rayCount bytes and a mask byte at tailStart. Example: pubCount=2 and dt[8]=3
			// give tailStart=2+3+1+6=12, so the frame must be longer than 24 bytes, which covers
			// every fixed byte read below up to tailStart+9.
			int Start = 6;
			if (dt.length <= Start) return;
			byte pubCount = dt[5];
			if (pubCount + Start < 0 || pubCount + Start >= dt.length) return;
			int tailStart = pubCount + dt[pubCount + Start] + 1 + Start;
			if (tailStart < 0 || tailStart + 12 >= dt.length) return;
			
			// The host number is taken from dt[length-6] through dt[length-2], which excludes the
			// final byte.
			hostNum = byteFun.parseAscii(new byte[]{dt[dt.length-6],dt[dt.length-5],dt[dt.length-4],dt[dt.length-3],dt[dt.length-2]});
			
			if(!e5Global.host.num.equals(hostNum)) return;
			
			// rp0 keeps one entry per zone byte, including empty ones with state 0. Nonzero bytes
			// are looked up with checkType(0, byte) for beep and protectType.
			int pubIndex = 0;
			e5Global.myHost_info.rp0.clear();
			for (int i = 0; i < pubCount; i++) {
				e5Global.myProtect_info t_myPro = new e5Global.myProtect_info();
				t_myPro.id = i;
				t_myPro.index = i+1;
				t_myPro.type = 0;
				
				byte t_state = dt[pubIndex + i + Start];
				if(t_state == 0){
					t_myPro.state = 0;
				}else{
					t_myPro.state = 1;
					t_myPro.protectType = t_state;
					e5TypeId.myType_Info mType = e5TypeId.checkType(0, t_state);
					t_myPro.beep = mType.beep;
					t_myPro.protectType = mType.protectType;
				}
				
				e5Global.myHost_info.rp0.add(t_myPro);
			}

			pubIndex = pubCount;
			byte rayCount = dt[pubIndex + Start];
			
			e5Global.myHost_info.rp1.clear();
			// Empty rp1 slots hit continue and are left out. Index numbering continues after rp0;
			// for example, with rp0 size 2, slot i=0 gets index 3.
			for (int i = 0; i < rayCount; i++) {
				byte t_state = dt[pubIndex + 1 + i + Start];
				e5Global.myProtect_info t_myPro = new e5Global.myProtect_info();
				t_myPro.id = i;
				t_myPro.index = e5Global.myHost_info.rp0.size()+i+1;
				t_myPro.type = 1;
				if(t_state == 0){
					t_myPro.state = 0;
					continue;
				}else{
					t_myPro.state = 1;
					
					e5TypeId.myType_Info mType = e5TypeId.checkType(1, t_state);
					t_myPro.beep = mType.beep;
					t_myPro.hasCode = mType.hasCode;
					t_myPro.protectType = mType.protectType;
					
				}
				e5Global.myHost_info.rp1.add(t_myPro);
			}
			
			// A trailing "add" entry with index 0 always closes the list, so rp1 is never empty
			// after this frame.
			e5Global.myProtect_info t_myProRp1 = new e5Global.myProtect_info();
			t_myProRp1.name = myLanguage.global_add;
			t_myProRp1.add = 1;
			t_myProRp1.index = 0;
			t_myProRp1.icon_type = 0;
			t_myProRp1.icon_src = "button_add.png";
			e5Global.myHost_info.rp1.add(t_myProRp1);
			
			pubIndex = pubIndex + rayCount + 1;
			// The mask byte is turned into a bit string, and each '1' at position i becomes an rp2
			// entry with id i and index i+1.
			String t_hostYkq = byteFun.toBinaryAscii(dt[pubIndex + Start]);
			
			e5Global.myHost_info.rp2.clear();
			for (int i = 0; i < t_hostYkq.length(); i++) {
				String t_state = t_hostYkq.substring(i, i+1);
				if(!t_state.equals("1")) continue;
				e5Global.myProtect_info t_myPro = new e5Global.myProtect_info();
				t_myPro.id = i;
				t_myPro.index = i+1;
				t_myPro.type = 2;

				e5Global.myHost_info.rp2.add(t_myPro);
			}
			
			e5Global.myProtect_info t_myProRp2 = new e5Global.myProtect_info();
			t_myProRp2.name = myLanguage.global_add;
			t_myProRp2.add = 1;
			t_myProRp2.index = 0;
			t_myProRp2.icon_type = 0;
			t_myProRp2.icon_src = "button_add.png";
			e5Global.myHost_info.rp2.add(t_myProRp2);
			
			// Adding Start turns the relative offset into an absolute index, and the +2 skips the
			// mask byte and the byte after it. In the example above, the mask is at 12 and beep is
			// read from 14.
			pubIndex = pubIndex + Start + 2;
			e5Global.host.beep = dt[pubIndex];
			
			// Skips the beep byte and the three bytes after it, which are not read.
			pubIndex = pubIndex + 4;
			// Continuing the example, delaySet, delayAlert and alertLen come from bytes 18, 19 and
			// 20, and hostState comes from 21.
			e5Global.host.delaySet = byteFun.toDecimal(dt[pubIndex]);
			
			pubIndex = pubIndex + 1;
			e5Global.host.delayAlert = byteFun.toDecimal(dt[pubIndex]);
			
			pubIndex = pubIndex + 1;
			e5Global.host.alertLen = byteFun.toDecimal(dt[pubIndex]);
			
			pubIndex = pubIndex + 1;
			int hostState = dt[pubIndex];
			// Only login type "4" stores the host state, shifted down by one, so a byte of 1
			// becomes 0.
			if(myApp.loginType.equals("4"))
				e5Global.host.hostState = hostState - 1;
			// The alert, tip and trigger ring bytes that follow are not read.
			
			sendMyBroadcast(44, "");
			
			break;
			
		// These three commands are accepted without any action and only reach the closing
		// diagnostic broadcast.
		case (byte) 0xAD:
		case (byte) 0xAE:
		case (byte) 0xAF:
		break;
		
		case (byte) 0xB3:
			hostNum = byteFun.parseAscii(new byte[]{dt[6],dt[7],dt[8],dt[9],dt[10]});
			
			if(e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(160, (int)dt[5] + "");
			}
			break;
			
		case (byte) 0xC0:
			// A repeated success reply is not rebroadcast while already logged in. Any value other
			// than 0x01 resets both states, so the next tick reconnects.
			if(dt[5] == 0x01){
				if (intLoginState != 2) {
					intLoginState = 2;
					timeUpRecive = System.currentTimeMillis();
					
					sendMyBroadcast(2, "登录成功");
					sendMyBroadcast(66, "登录成功,通知更新各设备的当前状态");
				}
			}else{
				intConnentState = 0;
				intLoginState = 0;
				sendMyBroadcast(2, "登录失败,重新登录");
			}
			break;
		
		case (byte) 0xC1:
			// Disarms the 3 s ping timeout and restarts the 10 s heartbeat interval from now.
			sendMyBroadcast(2, "(心跳应答)成功");
			intLoginState = 2;
			timeUpPing = 0;
			timeUpRecive = System.currentTimeMillis();
		break;
		
		case (byte) 0xD1: {
			// Reads the event code from bytes 10..11, the host from 5..9 and the partition from
			// 12. A host that getHost() returns with an empty number ends handling without saving
			// an alarm.
			int CID = Integer.parseInt("0" + byteFun.parseAscii(new byte[]{dt[10],dt[11]}));
			sendMyBroadcast(2, "解析CID:" + CID);
			hostNum = byteFun.parseAscii(new byte[]{dt[5],dt[6],dt[7],dt[8],dt[9]});
			sendMyBroadcast(2, "解析Num:" + hostNum);
			String fqid = byteFun.parseAscii(new byte[]{dt[12]});
			sendMyBroadcast(2, "解析fqid:" + fqid);
			
			e5Global.myHost_info m = e5Global.getHost(hostNum);
			if(TextUtils.isEmpty(m.num)) return;
			
			e5Cid.myCid_CheckInfo ck = e5Cid.checkCid(CID, fqid, getApplicationContext());
			// Type 0 is a state report. Under login type "4", three message texts map to hostState
			// 0, 1 and 2; otherwise the state computed by checkCid() is used.
			if(ck.type == 0){
				if(myApp.loginType.equals("4")){
					if(ck.msg.equals("布防")){
						m.hostState = 0;
					}else if(ck.msg.equals("撤防")){
						m.hostState = 1;
					}else if(ck.msg.equals("在家布防") || ck.msg.equals("留守布防")){
						m.hostState = 2;
					}
				}else{
					m.hostState = ck.hostState;
				}
				m.state = ck.msg;
				sendMyBroadcast(77, "刷新主界面布防状态:" + ck.msg);
			}else if(ck.type == 2){
				switch(ck.state){
					case 1: m.hostState = 0; break;
					case 3: m.hostState = 2; break;
					case 8: m.hostState = 1; break;
					default: break;
				}
				m.state = ck.msg;
				sendMyBroadcast(98, "弹出报警图片:" + ck.msg);
			}
			
			alarm_info.myAlarm_info ma = new alarm_info.myAlarm_info();
			ma.id = 0;
			if(sTime.equals("")){
				ma.time = new SimpleDateFormat("yyyy-MM-dd \nHH : mm : ss").format(new Date());
			}else{
				ma.time = sTime;
			}
			ma.hostNum = hostNum;
			// Under login type "4", the name comes from myApp.host_info matched by MAC; with
			// several matches, the last one wins.
			if(myApp.loginType.equals("4")){
				for (int i = 0; i < myApp.host_info.size(); i++) {
					e5Global.myHost_info host = myApp.host_info.get(i);
					if(host.mac.equals(m.mac)){
						ma.hostName = host.name;
					}
				}
			}else{
				ma.hostName = m.name;
			}
			ma.type = ck.type;
			ma.state = ck.state;
			ma.read = 0;
			ma.typeDes = ck.msg;
			if(gizGlobal.db.saveAlarm(ma)){
				Log.d("db", "save alarm success");
			}else{
				Log.d("db", "save alarm fail");
			}
			sendMyBroadcast(99, "有状态更新,通知更新各主机当前状态");
		}
		break;
		
		case (byte) 0xF2: {
			// A socket-pairing reply needs the selected host at bytes 8..12 and a reply within
			// 15000 ms of upLearningCZTime; then dt[6] is broadcast as code 101.
			int czResult = dt[6];
			hostNum = byteFun.parseAscii(new byte[]{dt[8],dt[9],dt[10],dt[11],dt[12]});
			sendMyBroadcast(0, "智能插座对码应答,hostNum:" + hostNum);
			if (System.currentTimeMillis() - e5Global.upLearningCZTime > 15000) {
				sendMyBroadcast(0, "智能插座对码应答,复时间太晚了，丢包处理; 系统：" + System.currentTimeMillis()
						+ ",上次:" + e5Global.upLearningRemoteControlTime
						+ "，时差:" + (System.currentTimeMillis() - e5Global.upLearningRemoteControlTime));
				break;
			}
			if(!e5Global.host.num.equals(hostNum)){
				sendMyBroadcast(0, "智能插座对码应答,不是当前选择主机，数据无效");
				break;
			}
			sendMyBroadcast(101, "" + czResult);
		}
		break;
		
		case (byte) 0xF5: {
			// The length check covers the 20 slot bytes at indices 5..24. The host is compared
			// with myApp.hostNum, not e5Global.host.num.
			if (dt.length < 25) return;
			hostNum = byteFun.parseAscii(new byte[]{dt[dt.length-6],dt[dt.length-5],dt[dt.length-4],dt[dt.length-3],dt[dt.length-2]});
			if(!myApp.hostNum.equals(hostNum)){
				Log.d("F5", "不是当前主机(" + e5Global.host.num + ")，丢弃F5指令，主机:" + hostNum);
				return;
			}
			int czIndex = 5;
			e5Global.myHost_info.smartCZList.clear();
			for (int i = 0; i < 20; i++) {
				e5Global.myProtect_info t_myPro = new e5Global.myProtect_info();
				t_myPro.id = i;
				t_myPro.index = i+1;
				int czState = dt[i + czIndex];
				// 0x00 and 0xFF mark an empty socket slot
				if(czState != 0 && (czState & 0xFF) != 0xFF){
					t_myPro.state = 1;
					t_myPro.protectType = czState;
					t_myPro.switchState = czState;
					e5Global.myHost_info.smartCZList.add(t_myPro);
				}else{
					t_myPro.state = 0;
				}
			}
			
			e5Global.myProtect_info czADD = new e5Global.myProtect_info();
			czADD.name = myLanguage.global_add;
			czADD.add = 1;
			czADD.index = 0;
			czADD.icon_type = 0;
			czADD.icon_src = "button_add.png";
			e5Global.myHost_info.smartCZList.add(czADD);
			sendMyBroadcast(102, "");
		}
		break;
		
		case (byte) 0xF6: {
			// Six SMS entries followed by six phone entries of 10 bytes each start at index 5. The
			// last phone entry reads bytes 115..120, so 121 bytes is the minimum.
			if (dt.length < 121) return;
			hostNum = byteFun.parseAscii(new byte[]{dt[dt.length-6],dt[dt.length-5],dt[dt.length-4],dt[dt.length-3],dt[dt.length-2]});
			if(!e5Global.host.num.equals(hostNum)){
				Log.d("Broadcast", "不是当前主机(" + e5Global.host.num + ")，丢弃F6指令，主机:" + hostNum);
				return;
			}
			int numPIndex = 5;
			e5Global.myHost_info.SmsList.clear();
			if(e5Global.myHost_info.SmsList.size() == 0){
				for (int n = 0; n < 6; n++) {
					e5Global.alarmNum_info alarmSMS = new e5Global.alarmNum_info();
					// Six bytes give twelve characters, which are kept up to the first 'F'. For
					// example, "1234FFFFFFFF" yields "1234", and the all-F value yields an empty
					// string.
					String sms = byteFun.parseAscii(new byte[]{dt[numPIndex],dt[numPIndex+1],dt[numPIndex+2],dt[numPIndex+3],dt[numPIndex+4],dt[numPIndex+5]});
					String smsStr = "";
					if(sms.length() > 11){
						if(!sms.equals("FFFFFFFFFFFF")){
							for (int s = 0; s < 12; s++) {
								String sStr = sms.substring(s, s+1);
								if(sStr.equals("F")) break;
								smsStr += sStr;
							}
						}else{
							smsStr = "";
						}
					}
					alarmSMS.index = n;
					alarmSMS.arrSMS = smsStr;
					// The SMS entry's state byte is the last of its 10 bytes; phone entries have
					// no state byte.
					alarmSMS.arrSMSState = dt[numPIndex + 9];
					e5Global.myHost_info.SmsList.add(alarmSMS);
					numPIndex += 10;
				}
			}
			
			e5Global.myHost_info.TelList.clear();
			if(e5Global.myHost_info.TelList.size() == 0){
				for (int tel = 0; tel < 6; tel++) {
					e5Global.alarmNum_info alarmTEL = new e5Global.alarmNum_info();
					String telNum = byteFun.parseAscii(new byte[]{dt[numPIndex],dt[numPIndex+1],dt[numPIndex+2],dt[numPIndex+3],dt[numPIndex+4],dt[numPIndex+5]});
					String telStr = "";
					if(!telNum.equals("FFFFFFFFFFFF")){
						for (int s = 0; s < 12; s++) {
							String sStr = telNum.substring(s, s+1);
							if(sStr.equals("F")) break;
							telStr += sStr;
						}
					}else{
						telStr = "";
					}
					alarmTEL.index = tel;
					alarmTEL.arrTEL = telStr;
					e5Global.myHost_info.TelList.add(alarmTEL);
					numPIndex += 10;
				}
			}
			sendMyBroadcast(100, "收到E6,读取短信号码和报警号码");
		}
		break;
		
		case (byte) 0xF7:
			// Every host_info entry with this MAC takes the new host number, and each match saves
			// to the database and broadcasts code 66.
			macNum = byteFun.parseAscii(new byte[]{dt[5],dt[6],dt[7],dt[8],dt[9],dt[10]});
			hostNum = byteFun.parseAscii(new byte[]{dt[11],dt[12],dt[13],dt[14],dt[15]});
			sendMyBroadcast(1, "收到0xF7指令 macNum:" + macNum + ",hostNum:" + hostNum);
			
			for (int i = 0; i < e5Global.host_info.size(); i++) {
				if(e5Global.host_info.get(i).mac.equals(macNum)){
					e5Global.host_info.get(i).num = hostNum;
					gizGlobal.db.insertNewHost();
					
					sendMyBroadcast(66, "收到E7指令重新请求0B主机状态");
				}
			}
			
			if(e5Global.host.num.equals(hostNum)){
				// While myApp.isTrue is set, a match with the selected host requests its state,
				// alarm numbers and socket list once, then clears the flag.
				if(myApp.isTrue){
					e5Global.send(e5Global.getHostStateInfo());
					e5Global.getAlarmNum(myApp.hostNum);
					e5Global.getCZList(myApp.hostNum);
					myApp.isTrue = false;
				}
			}
			
		break;
		default:
			break;
		}
		
		// Sent after every command except those that return early above.
		sendMyBroadcast(2, "解析byte，正在调用ReceiveData.Receive");
	}
	
	private transportTcpSocket tcpSocket;
	
	private byte[] strToByte(String src){
		byte[] bt = new byte[src.length()/2];
		int n = 0;
		for (int i = 0; i < src.length(); i++,i++){
			bt[n] = (byte)Integer.parseInt(src.substring(i, i + 2),16);
			n++;
		}
		return bt;
	}
	
	public void sendSocketData(String str){
		// Only modes 0 and 1 send text; other modes ignore the call.
		switch (myApp.intWifiModeType) {
			case 0:
				tcpSocket.Send(str);
			break;
			case 1:
				tcpSocket.Send(str);
			break;
		}
	}
	
	public void sendSocketData(byte[] dat){
		switch (myApp.intWifiModeType) {
			case 0:
			case 1:
				sendMyBroadcast(2, "发送数据：" + byteFun.parseAsciiSpace(dat));
				// Starting a socket here also replaces both handlers through initSocket().
				if(tcpSocket == null){
					startSocket(myApp.serverIp,myApp.dataPort);
				}
				tcpSocket.Send(dat);
			break;
		}
	}
	
	/**
	 * The old transport is closed first, and initSocket() must run before construction so the new
	 * transport receives the new handlers.
	 */
	private void startSocket(String t_ip, int t_port){

		stopSocket();
		initSocket();
		
		tcpSocket = new transportTcpSocket(m_rev_handler, m_sent_handler, t_ip, t_port, 2000);
		tcpSocket.start();
	}
	
	private void stopSocket(){
		// Any exception is swallowed, including the NullPointerException when no socket exists, so
		// it can be called unconditionally.
		try {
			tcpSocket.isRun = false;
			tcpSocket.close();
			tcpSocket = null;
		} catch (Exception e) {
		}
	}
	
	private void startGiz(){
		// New handlers are created before the transport so the transport reports to them.
		initSocket();
		giz = new transportGizwits(m_rev_handler, m_sent_handler);
		giz.setListener();
		sendMyBroadcast(2, "连接GIZ.");
	}
	
	private void initSocket(){
		// Created on the calling thread's looper, which is the main thread for the calls in this
		// file, so parsing runs alongside allRun() without overlap.
		m_rev_handler = new Handler() { 
		
			public void handleMessage(Message msg) {
		        try {
		        	// Mode 0 delivers hex text, which has its line breaks stripped and is decoded
		        	// to bytes. The other modes deliver byte arrays directly. Any parsing
		        	// exception is caught so the handler keeps receiving.
		        	if(msg.obj == null) return;
		        	switch (myApp.intWifiModeType) {
			        	case 0: {
							String s = msg.obj.toString().replace("\r","").replace("\n","") ;
							if(s.trim().length() > 0)
								receiveSocketData(byteFun.parseHex(s));
							break;
			        	}
			        	case 1:
			        	case 2:
						case 3:
						case 4:	case 5:
							byte[] dat = (byte[])msg.obj ;
							receiveSocketData(dat);
							break;
					}
		        }catch(Exception ee){
		        	ee.printStackTrace();
		        }
		    }
		};
		
		// Sent frames need no handling.
		m_sent_handler = new Handler() { 
			
			public void handleMessage(Message msg) {
		    }
		};
	}
}
