package com.draderix.cn.securityE5;

import android.os.Environment;

import com.draderix.cn.function.myApp;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as a phone starts it: external storage is mounted before myApp makes its folders, and
 * its sounds can be played.
 */
public class PhoneApp extends myApp {
	/**
	 * Both shadows are set before super.onCreate(), because myApp makes its folders during
	 * creation and needs mounted storage then. Every sound reports a 400 ms length and prepares
	 * with no delay.
	 */
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source gets the same MediaInfo, so any sound the app names can be prepared
		// and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		super.onCreate();
	}
}
