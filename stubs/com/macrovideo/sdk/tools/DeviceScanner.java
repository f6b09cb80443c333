// Stand-in for the camera SDK's LAN scan (the camera and its SDK cannot be had here): this machine
// has no cameras on its local network, so the scan finds none.
package com.macrovideo.sdk.tools;

import com.macrovideo.sdk.custom.DeviceInfo;

import java.util.ArrayList;

public class DeviceScanner {
	public static ArrayList<DeviceInfo> getDeviceListFromLan() {
		return new ArrayList<DeviceInfo>();
	}
}
