// Stand-in for the camera SDK's constants (the camera and its SDK cannot be had here).
package com.macrovideo.sdk.defines;

public class Defines {
	public static final int SERVER_SAVE_TYPE_DEMO = 0;
	public static final int SERVER_SAVE_TYPE_ADD = 1;
}
