/*
 * Keeps the Gizwits session state as static fields shared across the app: credentials, the
 * selected device MAC, the device lists and operation flags. uid, token, thirdUid, thirdToken and
 * currentBoxID are persisted as Java Properties in gizAccesskey.txt under myApp.dmCore.para.dir.
 * readAccesskey loads that file, saveAccesskey overwrites it and deleteAccesskey removes it.
 * readCurrentBox loads the file first and then picks the current device from boundDevicesList.
 */
package com.draderix.cn.gizwits;

import android.util.Log;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.database_main;
import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

public class gizGlobal {

    public static sdFileSystem sd;
    public static database_main db;	
    public static int currentHid=1;//当前选中的设备ID HOST_id

    public static String uid="";//平台的UID
    public static String token="";//平台的token
    public static String thirdUid="";//第三方平台的UID
    public static String thirdToken="";//第三方平台的token
    public static String currentBoxID="";//当前选中的设备MAC地址
    /*
	 * Gizwits的已绑定设备列表对象
	 */
    public static List<GizWifiDevice> boundDevicesList;  	    
    /**
     * Gizwits的局域网已发现设备列表对象
     */
    public static List<GizWifiDevice> foundDevicesList;    
    /**
     * Gizwits的离线设备列表对象
     */
    public static List<GizWifiDevice> offlineDevicesList;    

    public static boolean needGetList=false;//是否需要获取设备列表。

    public static boolean isUnBoun = false;//是否是解绑操作
    public static boolean isSetAlits = false;//是否是设置别名操作	

    public static String hostMac = ""; //GIZWITS库中对应的网关
    public static String hostName = ""; //GIZWITS库中对应的网关名称
    
    /**
     * E5Receiver resets this to 600 when a notification is opened while the app is in the
     * foreground.
     */
    public static int isSendBoarcd = 600;       //发送广播的计数器。

    
    /**
     * 读取AK信息，并确定当前选中的设备
      * @param isMain 是否是主控来读取
     * @return true-未能确定当前设备 false-成功
     */
    public static boolean readCurrentBox(boolean isMain){
        // With isMain false only currentBoxID is reloaded, so the credentials already in memory
        // stay as they are.
        readAccesskey(isMain);//读取当前AK信息
    	
   		// The main caller gets false right after loading, and the bound list is not checked.
   		if (isMain)return false;

   		// Reached only with isMain false; an empty bound list reports that no current device could
   		// be chosen.
   		if (boundDevicesList.size()==0)return true;//没有设备需要查找。

   		//多房间部分
   		for (int i=0;i<boundDevicesList.size();i++){
   			if (boundDevicesList.get(i).getMacAddress().equals(currentBoxID))return false;
   		}
   		// The saved MAC matched no bound device; with exactly one bound device it is adopted in
   		// memory only, while setCurrentBox is the path that also writes the file.
   		if (boundDevicesList.size()==1){
   			currentBoxID=boundDevicesList.get(0).getMacAddress();//只有一个设备时直接使用
   			return false;
   		}
   		return true;
    }
    
	public static void setCurrentBox(String boxID){
		currentBoxID = boxID;
		// All five keys are written, so the in-memory credentials are saved along with the new box
		// ID.
		saveAccesskey();
	}

    public static boolean saveAccesskey(){
        boolean isReturn=false;

        Properties prop = new Properties();
        prop.put("uid", uid);
        prop.put("token", token);
        prop.put("thirdUid", thirdUid);
        prop.put("thirdToken", thirdToken);
        prop.put("currentBoxID", currentBoxID);


        String strAccesskeyFile=myApp.dmCore.para.dir+"/gizAccesskey.txt";
        try {

            // append is false, so each save replaces the whole file; the result becomes true only
            // after both store and close succeed.
            FileOutputStream fout = new FileOutputStream(strAccesskeyFile, false);
            prop.store(fout, "");
            fout.close();
            isReturn = true;
        }catch (Exception e) {
    		Log.d("saveAccesskey", e.toString());
            e.printStackTrace();
        }

        return isReturn;
    }

    public static boolean deleteAccesskey(){
        String strAccesskeyFile=myApp.dmCore.para.dir+"/gizAccesskey.txt";
        boolean isReturn=false;
        try {
            // Returns true whenever deleteFile does not throw, which says nothing about whether a
            // file was there.
            sdFileSystem.deleteFile(strAccesskeyFile);
            isReturn = true;
        }catch (Exception e) {
        }
        return isReturn;
    }
    
    public static boolean readAccesskey(boolean isMain){
        boolean isReturn=false;

        String strAccesskeyFile=myApp.dmCore.para.dir+"/gizAccesskey.txt";

	   //读取txt
        if ( sdFileSystem.checkExists(strAccesskeyFile)){

            Properties prop = new Properties();
        	try{

        		 FileInputStream fin = new FileInputStream(strAccesskeyFile);
                 prop.load(fin);
                 fin.close();

                 // Keys are applied one by one; a missing key makes get return null, and toString
                 // then throws, which is caught. The earlier fields stay assigned and the method
                 // returns false.
                 if (isMain) {
                     uid = prop.get("uid").toString();
                     token = prop.get("token").toString();
                     thirdUid = prop.get("thirdUid").toString();
                     thirdToken = prop.get("thirdToken").toString();
                 }
                 currentBoxID = prop.get("currentBoxID").toString();


                 isReturn=true;

             } catch (Exception e) {
         }
    	}
    	return isReturn;
    }
}
