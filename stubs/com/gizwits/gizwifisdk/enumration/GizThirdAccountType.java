// Stand-in for the Gizwits SDK type of this name (the cloud account and device service cannot be had here).
package com.gizwits.gizwifisdk.enumration;

public enum GizThirdAccountType {
	GizThirdQQ, GizThirdWeChat
}
