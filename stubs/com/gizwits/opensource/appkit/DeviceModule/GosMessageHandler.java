// Stand-in for the Gizwits app kit's device message loop (the app kit cannot be had here). The loop
// watches the phone's Wi-Fi for devices of the local network; the devices of this machine are all
// reached through the SDK stand-in, so starting it readies the deploy settings only.
package com.gizwits.opensource.appkit.DeviceModule;

import android.content.Context;

import com.gizwits.opensource.appkit.CommonModule.GosDeploy;

public class GosMessageHandler {

	private static final GosMessageHandler instance = new GosMessageHandler();

	public static GosMessageHandler getSingleInstance() {
		return instance;
	}

	public void StartLooperWifi(Context context) {
		GosDeploy.load(context);
	}
}
