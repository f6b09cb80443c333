// Stand-in for the Gizwits app kit's device list screen (the app kit cannot be had here): only its
// login state, which the app sets.
package com.gizwits.opensource.appkit.DeviceModule;

public class GosDeviceListActivity {
	public static int loginStatus = 0;
}
