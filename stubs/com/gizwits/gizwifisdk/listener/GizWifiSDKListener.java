// Stand-in for the Gizwits SDK type of this name (the cloud account and device service cannot be had here).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Answers of GizWifiSDK; a subclass overrides those it waits for. */
public abstract class GizWifiSDKListener {
	public void didUserLogin(GizWifiErrorCode result, String uid, String token) {}
	public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {}
	public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {}
	public void didChangeUserPassword(GizWifiErrorCode result) {}
	public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {}
	public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {}
	public void didBindDevice(GizWifiErrorCode result, String did) {}
	public void didBindDevice(int error, String errorMessage, String did) {}
	public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {}
	public void didUnbindDevice(GizWifiErrorCode result, String did) {}
	public void didChannelIDBind(GizWifiErrorCode result) {}
	public void didChannelIDUnBind(GizWifiErrorCode result) {}
}
