// Stand-in for the Gizwits app kit's device list adapter (the app kit cannot be had here); the app
// only holds a field of this type.
package com.gizwits.opensource.appkit.DeviceModule;

public class GosDeviceListAdapter {
}
