// Stand-in for the Gizwits SDK type of this name (the cloud account and device service cannot be had here).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/** Answers of one GizWifiDevice. */
public abstract class GizWifiDeviceListener {
	public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {}
	public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {}
	public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {}
}
