package com.draderix.cn.securityE5;

import android.os.Environment;

import com.draderix.cn.function.myApp;

import org.robolectric.shadows.ShadowEnvironment;

/** The app as a phone starts it: external storage is mounted before myApp makes its folders. */
public class PhoneApp extends myApp {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
