// Stand-in for the camera SDK's login (the camera and its SDK cannot be had here). The cameras of
// this machine are the entries of `cameras` (device ID to "user:password:flags", flags holding R for
// a camera mounted upside down and P for one that turns). A login answers 256 for a known camera
// with its user and password, -257 for an unknown one, -260 for a wrong user, -261 for a wrong
// password.
package com.macrovideo.sdk.media;

import com.macrovideo.sdk.custom.DeviceInfo;

import java.util.concurrent.ConcurrentHashMap;

public class LoginHelper {

	public static final ConcurrentHashMap<Integer, String> cameras = new ConcurrentHashMap<Integer, String>();

	public static LoginHandle getDeviceParam(DeviceInfo info) {
		String camera = cameras.get(info.getnDevID());
		if (camera == null)
			return new LoginHandle(-257, false, false);
		String[] p = (camera + "::").split(":", -1);
		if (!p[0].equals(info.getStrUsername()))
			return new LoginHandle(-260, false, false);
		if (!p[1].equals(info.getStrPassword()))
			return new LoginHandle(-261, false, false);
		return new LoginHandle(256, p[2].contains("R"), p[2].contains("P"));
	}

	public static LoginHandle getDeviceParam(DeviceInfo info, String server, int port) {
		return getDeviceParam(info);
	}
}
