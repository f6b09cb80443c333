// Stand-in for the camera SDK's library context (the camera and its SDK cannot be had here).
package com.macrovideo.sdk.media;

public class LibContext {
	static NVMediaPlayer player;

	public static void SetContext(NVMediaPlayer p, Object a, Object b, Object c) {
		player = p;
	}

	public static void stopAll() {
		if (player != null)
			player.StopPlay();
	}

	public static void ClearContext() {
		player = null;
	}
}
