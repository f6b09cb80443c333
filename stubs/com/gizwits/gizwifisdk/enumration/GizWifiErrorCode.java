// Stand-in for the Gizwits SDK type of this name (the cloud account and device service cannot be had here).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
	/**
	 * Only the codes used here; the Gizwits SDK has many more.
	 */
	GIZ_SDK_SUCCESS,
	GIZ_SDK_PARAM_INVALID,
	GIZ_OPENAPI_USERNAME_PASSWORD_ERROR,
	GIZ_OPENAPI_USERNAME_UNAVALIABLE,
	GIZ_OPENAPI_USER_NOT_EXIST,
	GIZ_OPENAPI_CODE_INVALID,
	GIZ_OPENAPI_TOKEN_INVALID,
	GIZ_OPENAPI_DEVICE_NOT_FOUND
}
