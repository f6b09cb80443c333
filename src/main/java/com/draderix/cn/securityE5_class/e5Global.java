/*
 * Keeps the app-wide state for alarm hosts (the host list, the selected host, shared zone and
 * phone lists) and builds the command frames sent to them. Most command methods parse the selected
 * host's serial, host.num, with byteFun.parseHex, put their own fields in front of it, and pass
 * the payload to getCommand, which adds header, length and checksum. The finished frame is
 * appended to sendSocketData through send. setCurrentHost should run first, because the builders
 * read whatever host points at. All members are static, so every caller shares one host selection
 * and one queue.
 */
package com.draderix.cn.securityE5_class;

import android.content.Context;
import android.os.Vibrator;

import com.draderix.cn.function.myApp;
import com.draderix.cn.gizwits.gizGlobal;

import java.util.ArrayList;

public class e5Global {
	
	/**
	 * One host's record; host_info holds these and host refers to the selected one.
	 */
	public static class myHost_info{
		public int id = 0;
		public String num = ""; 				//主机序列号
		public String name = ""; 			    //主机设备名称	
		
		public String mac = ""; 	    		//Mac地址	
		public String type = ""; 			    //主机型号	
		public String state = ""; 			    //主机状态	
		public String lastTime = ""; 	        //最后事件	
		public int hostState = 0; 	            //主机警戒状态	
		public int online = 0; 	                //主机在线状态	
		
		public String ctUser = ""; 	            //联系人	
		public String ctTel = ""; 	            //联系电话	
		public String ctAddr = ""; 	            //联系地址	
		public String remoteControl = ""; 	    //遥控器路数	
		
		public String date = ""; 		        //主机日期时间	
		public int netType = 0; 	            //主机注册方式	
		public int beep = 0; 	                //蜂鸣器	
		public int alert = 1; 	                //横铃	
		public int delaySet = 0; 	            //警戒延迟时间	
		public int delayAlert = 0; 	            //延迟报警时间	
		public int alertLen = 0; 	            //报警时长
		
		public int isSelect = 0;
		
		
		//*--------------------------------------------------------------------
		// 防区信息
		public static ArrayList<myProtect_info> rp0 = new ArrayList<myProtect_info>();
		/**
		 * These lists are static, and so is rp0 above, so every myHost_info shares one set of zone
		 * and number lists rather than owning its own.
		 */
		public static ArrayList<myProtect_info> rp1 = new ArrayList<myProtect_info>();
		public static ArrayList<myProtect_info> rp2 = new ArrayList<myProtect_info>();
		public static ArrayList<alarmNum_info> SmsList = new ArrayList<alarmNum_info>(); 
		public static ArrayList<alarmNum_info> TelList = new ArrayList<alarmNum_info>(); 
		public static ArrayList<myProtect_info> smartCZList = new ArrayList<myProtect_info>();
		
		public static ArrayList<myProtect_info> lp0 = new ArrayList<myProtect_info>();
		public static ArrayList<myProtect_info> lp1 = new ArrayList<myProtect_info>();
		public static ArrayList<myProtect_info> lp2 = new ArrayList<myProtect_info>();
		public static ArrayList<myProtect_info> smartCZListLP = new ArrayList<myProtect_info>();

			
	}
	
	public static class alarmNum_info{

		public int index = 0;
		public String name = "";
		public String arrSMS = "";
		public String arrTEL = "";
		public int arrSMSState = 0;

	}
	
	public static class myProtect_info implements Cloneable{
		public int id = 0;
		public int index = 0;
		public int state = 0; 					        //防区状态
		public int protectType = 0; 							//防区类型
		public int type = 0; 							        //防区种类
		public int beep = 0; 							        //蜂鸣器	
		public int hasCode = 0; 						        //密码
		public int device = 0; 						          //遥控器
		public String name = ""; 						        //防区名称
		public int add = 0; 						            //防区编码
		public int icon_type = 0; 						      //开关种类
		public String icon_src = ""; 						    //开关图标
		public String desc = ""; 						        //开关描述
		public String location = "";						    //遥控器位置
		public int switchState;
		public int edit;
		
		/** A copy that an edit screen changes until it saves it. */
		public myProtect_info copy(){
			// clone is shallow, but every field is a primitive or a String, so editing the copy
			// leaves the original unchanged.
			try{
				return (myProtect_info) clone();
			}catch(CloneNotSupportedException e){
				// Not reached while the class implements Cloneable; if it were, the caller would
				// edit the original itself.
				return this;
			}
		}
	}
	
	
	public static ArrayList<myHost_info> host_info = new ArrayList<myHost_info>();
	/**
	 * Stays -1 in this file; setCurrentHost writes the chosen index to currentHostType instead.
	 */
	public static int currentHostId = -1;
	public static int currentHostType = 0;
	/**
	 * A blank record until setCurrentHost replaces it, so builders called earlier read an empty
	 * num.
	 */
	public static myHost_info host = new myHost_info();
	


	/**
	 * One queued item: either text in msg with dat null, or a binary frame in dat with msg empty.
	 */
	public static class mySendSocketData{
		public String msg = "";
		public byte[] dat;
	}
	
	/**
	 * Outgoing queue; send only appends to it.
	 */
	public static ArrayList<mySendSocketData> sendSocketData = new ArrayList<mySendSocketData>();

	/**
	 * Millisecond timestamps of the last learning command of each kind, 0 until first set.
	 */
	public static long upLearningDeviceTime = 0;
	public static long upLearningCZTime = 0;
	public static long upLearningRemoteControlTime = 0;
	
	/**
	 * Selects host_info[index] and queues either a serial lookup or a state query for it; false
	 * means the list is empty or index is past its end.
	 */
	public static boolean setCurrentHost(int index){
		
		boolean r;
		
		if(host_info.size() > 0 && index < host_info.size() ){
			
			currentHostType = index;
			
			host = host_info.get(index);
			if(myApp.intWifiModeType == 4 || myApp.intWifiModeType == 5){
				// 序列号尚未取得时，按网关mac查询
				if((host.name + "000000000000").substring(0, 10).equals(host.num)){
					gizGlobal.setCurrentBox(host.mac);
					send(getHostNumByMac(host.mac));
					return true;
				}
				else{
					//穿透模式 由应用层发送
					gizGlobal.setCurrentBox(host.mac);
				}
			}

			// Blocks the calling thread for one second before queuing the state query; if
			// interrupted, the query is skipped but the method still returns true.
			try {
				Thread.sleep(1000);
				send(getHostStateInfo());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
			r = true;
			
		}
		else{
			r = false;
		}
		
		return r;
	}
	
	/**
	 * Returns the first host whose num matches, or a new blank record, never null, when none does.
	 */
	public static myHost_info getHost(String addr){
		myHost_info h = new myHost_info();
		
		for(int i = 0; i < host_info.size(); i++){
			if( host_info.get(i).num.equals( addr ) ){
				h = host_info.get(i);
				break;
			}
		}
		return h;
	}
	
	/**
	 * Queues a binary frame; the String overload below queues text.
	 */
	public static void send(byte[] dat){
		mySendSocketData mssd = new mySendSocketData();
		mssd.msg = "";
		mssd.dat = dat;
		sendSocketData.add(mssd);
	}
	
	public static void send(String msg){
		mySendSocketData mssd = new mySendSocketData();
		mssd.msg = msg;
		mssd.dat = null;
		sendSocketData.add(mssd);
	}
	
	/**
	 * Lengths are byte counts of getBytes(), so multi-byte characters are counted by their bytes.
	 * Each length must fit one byte.
	 */
	public static byte[] getCmdLogin(String user, String pwd){
		
		byte[] b1 = user.getBytes();
		byte[] b2 = pwd.getBytes();
		// Layout is [user length][user][pwd length][pwd]; user "ab" and pwd "1" give 02 61 62 01
		// 31.
		byte[] b = new byte[2 + b1.length + b2.length];
		b[0] = (byte) b1.length;
		b[1 + b1.length] = (byte) b2.length;
		
		System.arraycopy(b1, 0, b, 1, b1.length);
		System.arraycopy(b2, 0, b, 2 + b1.length, b2.length);
		
		return getCommand((byte)0x30, b); 
	}
	
	public static byte[] getPing(){
		return getCommand((byte)0x31, new byte[]{0x01,0x01});
	}
	
	public static void setAlert(int type){
		
		// Only acts when the serial has ten characters; type picks the command from cmd, so it
		// must be 0 to 2.
		if(host.num.length() == 10){//有序列号
			
			byte[] b = byteFun.parseHex(host.num);
			byte[] cmd = new byte[]{0x0d,0x0e,0x0f};
 			send(getCommand(cmd[type], b));
		}
	}
	
	//实时状态信息
	public static byte[] getHostStateInfo(){		
		// Unlike the setters below, builds the frame even when host.num is empty.
		byte[] b = byteFun.parseHex(host.num);
		return getCommand((byte)0x0b, b); 
	}
	
	//学习检测
	public static void startLearning(int type, byte kid){//type 0配对，1检测
		// Type 1 sends command 3 and stamps upLearningDeviceTime; any other type sends 1 and
		// stamps upLearningRemoteControlTime. The payload is kid followed by the serial.
		byte cmd = 0x01;
		long timeNow = System.currentTimeMillis();
		if(type == 1){
			cmd = 3;
			upLearningDeviceTime = timeNow;
		}
		else{
			upLearningRemoteControlTime = timeNow;
		}
		
		byte[] b = byteFun.parseHex(host.num);
		byte[] b1 = new byte[b.length + 1];
		System.arraycopy(b, 0, b1, 1, b.length);
		b1[0] = kid;
		send(getCommand(cmd, b1));
	}
	
	//清除遥控器
	public static void setClearRemote(byte id){
		// Same layout as startLearning: the id byte, then the serial.
		byte cmd = 0x02;
		
		byte[] b = byteFun.parseHex(host.num);
		byte[] b1 = new byte[b.length + 1];
		System.arraycopy(b, 0, b1, 1, b.length);
		b1[0] = id;
		send(getCommand(cmd, b1));
	}
	
	//设置时间
	public static void setHostDateTime(String date){//yymmddhhmmss	
		if(!host.num.equals("")){
			byte[] b = byteFun.parseHex(host.num);
			byte[] b1 = new byte[6 + b.length];
			System.arraycopy(b, 0, b1, 6, b.length);
			
			// The parsed date must yield at least six bytes, or arraycopy throws; only the first
			// six go in front of the serial.
			byte[] bdt = byteFun.parseHex(date);
			System.arraycopy(bdt, 0, b1, 0, 6);
			
			send(getCommand((byte)0x13, b1));
		}
	}
	
	//主机报警参数
	public static void setHostAttrib(){
		if(!host.num.equals("")){
			byte[] b = byteFun.parseHex(host.num);
			byte[] b1 = new byte[5 + b.length];
			System.arraycopy(b, 0, b1, 5, b.length);
			
			// Each field is cast to one byte, so 300 is sent as 44.
			b1[0] = (byte)host.beep;
			b1[1] = (byte)host.alert;
			b1[2] = (byte)host.delaySet;
			b1[3] = (byte)host.delayAlert;
			b1[4] = (byte)host.alertLen;
			
			send(getCommand((byte)0x08, b1));
		}
	}
	
	//主机密码
	public static void setHostPassword(String pwd0, String pwd1){//6字节16进制
		if(!host.num.equals("")){
			byte[] b = byteFun.parseHex(host.num);
			
			byte[] b1 = new byte[6 + b.length];
			System.arraycopy(b, 0, b1, 6, b.length);
			
			// Both halves are parsed together, and only the first six bytes are sent.
			byte[] pass = byteFun.parseHex(pwd0 + pwd1);
			System.arraycopy(pass, 0, b1, 0, 6);
						
			send(getCommand((byte)0x09, b1));
		}
	}
		
	//防区配置
	public static void setProtectionAttrib(int id, int beep, int hasCode, int device){
		// Payload is id, beep, hasCode and device, then the serial.
		byte[] b = byteFun.parseHex(host.num);
		
		byte[] b1 = new byte[4 + b.length];
		System.arraycopy(b, 0, b1, 4, b.length);
		
		b1[0] = (byte)id;
		b1[1] = (byte)beep;
		b1[2] = (byte)hasCode;
		b1[3] = (byte)device;	
		
		send(getCommand((byte)0x05, b1));
	}	
	
	//清除防区配置
	public static void setClearProtectionAttrib(byte id){
		
		byte cmd = 0x04;
		
		byte[] b = byteFun.parseHex(host.num);
		byte[] b1 = new byte[b.length + 1];
		System.arraycopy(b, 0, b1, 1, b.length);
		b1[0] = id;
		send(getCommand(cmd, b1));
	}
	/**
	 * Uses the serial passed in, not host.num, as getAlarmNum does.
	 */
	public static void getCZList(String hostNum){
		byte cmd = (byte)0xe5;	
		byte[] b = byteFun.parseHex(hostNum);
		send(getCommand(cmd, b));
	}

	public static void setSmartCZ(int czType, int czID){
		//control type  0有线主机，1控制网关  3插座网关  4灯座网关
		
		byte cmd = (byte)0xe2;
		
		byte[] b = byteFun.parseHex(host.num);
		byte[] b1 = new byte[b.length + 2];
		System.arraycopy(b, 0, b1, 2, b.length);
		
		int innerCZType = 0;
		long timeNow = System.currentTimeMillis();
		upLearningCZTime = timeNow;
		
		// Types 0, 1, 3 and 4 pass through unchanged; any other value, such as 2, is sent as 0.
		switch(czType){
		case 0:
			innerCZType = 0;
			break;
		case 1:
			innerCZType = 1;
			break;
		case 3:
			innerCZType = 3;
			break;
		case 4:
			innerCZType = 4;
		break;
		}
		
		b1[0] = (byte)czID;
		b1[1] = (byte)innerCZType;
		send(getCommand(cmd, b1));
	}
	
	
	//设置拨打电话列表********************************************************************
	public static void setTel(ArrayList<alarmNum_info> getList){
		
		// Any list size other than exactly six sends nothing.
		if(getList.size() == 6){
			byte cmd = (byte)0xe4;	
			byte[] b = byteFun.parseHex(host.num);
			byte[] b1 = new byte[b.length + 60];
			System.arraycopy(b , 0, b1, 60, b.length);

			for(int i = 0; i < getList.size(); i ++){
				String r = getList.get(i).arrTEL;
				if(r.length() % 2 != 0)r += "F";
				byte[] temp = byteFun.parseHexFF( r );
				// Entry i lands at temp.length * i, so the six numbers fill the 60 bytes in
				// ten-byte slots only when each parsed number is ten bytes long.
				System.arraycopy(temp , 0, b1, temp.length * i, temp.length);
			}
			send(getCommand(cmd, b1));
		}
	}
	
	//设置发送短信列表********************************************************************
	public static void setSms(ArrayList<alarmNum_info> getList){
		
		// Up to six entries; an empty list still sends 60 zero bytes before the serial.
		if(getList.size() <= 6){//最多可发送6条
			byte cmd = (byte)0xe3;	
			byte[] b = byteFun.parseHex(host.num);
			byte[] b1 = new byte[b.length + 60];
			System.arraycopy(b , 0, b1, 60, b.length);

			for(int i = 0; i < getList.size(); i ++){
				String r = getList.get(i).arrSMS;
				if(r.length() % 2 != 0)r += "F";
				byte[] temp = byteFun.parseHexFF( r );
				// The state overwrites the tenth byte, so each parsed number needs at least ten
				// bytes.
				temp[9] = (byte)getList.get(i).arrSMSState;//判断短信是否开启
				System.arraycopy(temp, 0, b1, temp.length * i, temp.length);
			}
			send(getCommand(cmd, b1));
		}
	}
	
	//查询报警电话列表********************************************************************
	public static void getAlarmNum(String hostNum){
		byte cmd = (byte)0xe6;	
		byte[] b = byteFun.parseHex(hostNum);

		send(getCommand(cmd, b));
	}
	
	//查询网关主机序列号
	public static byte[] getHostNumByMac(String mac){
		
		// Returns the frame instead of queuing it; setCurrentHost queues it.
		byte cmd = (byte)0xe7;	
		byte[] b = byteFun.parseHex(mac);

		return getCommand(cmd, b);
	}	
	
	//校验包头：'H' 开头，第三字节为 0x01
	public static boolean checkValidy(byte[] b){
		boolean v = false;
		
		// Needs at least six bytes, the size of a frame with no payload, with 'H' first and 0x01
		// in the third byte.
		if(b.length >= 6){
			
			if( b[0] == (byte)0x48 && b[2] == (byte)0x01 ){
				return true;
			}
		}
		
		return v;
	}	
	
	/**
	 * An empty payload gives a six-byte frame.
	 */
	private static byte[] getCommand(byte cmd){
		return getCommand(cmd, new byte[0]); 
	}
		
	private static byte[] getCommand(byte cmd, byte[] dat){
		
		// Frame: 'H', length, 0x02, 0x01, cmd, payload, checksum, so six bytes plus the payload.
		byte[] r = new byte[6 + dat.length];
		
		r[0] = 'H'; //应用层协议名称 'H' 0x48
		
		// Cast to one byte, so frames over 255 bytes carry a wrapped length.
		r[1] = (byte) r.length; //协议长度

		r[2] = 0x02;
		
		r[3] = 0x01;//0x01为手机APP的数据，0xAA为主机
		
		r[4] = cmd;//命令类型
		
		if(dat.length > 0){
			for(int i = 0; i < dat.length; i++){
				r[i + 5] = dat[i];
			}
		}
				
		return makeLengthAndCrc(r);
	}
	
	private static byte[] makeLengthAndCrc(byte[] b){
		
		//设置长度
		b[1] = (byte)b.length;
		
		//设置校验和，指包全部相加和的低八位
		int c = 0;
		
		// Adds every byte except the last, which receives the sum. Bytes of 0x80 or more add as
		// negatives, but the low eight bits come out the same as an unsigned sum. For the ping
		// frame 48 08 02 01 31 01 01 the sum is 134, so the checksum is 0x86.
		for(int i = 0; i < b.length - 1; i++){
			c += b[i];
		}
		
		if(c > 255)c = c & 0x000000ff;
		
		b[b.length - 1] = (byte)c;
		
		return b;
	}
	
	public static void makeVibration(Context con, int m){
   	 Vibrator vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
   	 // Modes 0 and 2 use the same pattern; any other mode returns without vibrating.
   	 long[] pattern = null;
   	 switch (m){
	   	 case 0:
	   	 	pattern = new long[]{500,200,500,200};
	   	 break;
	   	 case 1:
	   	 	pattern = new long[]{500,600};// OFF/ON OFF/ON 所以数组下标为偶数表示关，奇数表示开
	   	 break;
	   	 case 2:
	   	 	pattern = new long[]{500,200,500,200};
	   	 break;
	   	 default:
	   	 	return;
   	 }
   	 // Repeat index -1 plays the pattern once.
   	 vibrator.vibrate(pattern,-1);
	}

}
