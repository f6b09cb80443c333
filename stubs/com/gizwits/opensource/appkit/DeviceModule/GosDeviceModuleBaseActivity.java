// Stand-in for the Gizwits app kit's base of device screens (the app kit cannot be had here).
package com.gizwits.opensource.appkit.DeviceModule;

import com.gizwits.opensource.appkit.UserModule.GosUserModuleBaseActivity;

public class GosDeviceModuleBaseActivity extends GosUserModuleBaseActivity {
}
