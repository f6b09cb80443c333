// Stand-in for the Gizwits app kit's base of account screens (the app kit cannot be had here). While
// shown it is the SDK's listener and hands the answers to the subclass's did... methods.
package com.gizwits.opensource.appkit.UserModule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosUserModuleBaseActivity extends Activity {

	protected int toastTime = Toast.LENGTH_SHORT;
	protected ProgressDialog progressDialog;
	protected SharedPreferences spf;

	private final GizWifiSDKListener sdkListener = new GizWifiSDKListener() {
		public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
			GosUserModuleBaseActivity.this.didUserLogin(result, uid, token);
		}
		public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
			GosUserModuleBaseActivity.this.didRegisterUser(result, uid, token);
		}
		public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
			GosUserModuleBaseActivity.this.didRequestSendPhoneSMSCode(result, token);
		}
		public void didChangeUserPassword(GizWifiErrorCode result) {
			GosUserModuleBaseActivity.this.didChangeUserPassword(result);
		}
		public void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> info) {
			GosUserModuleBaseActivity.this.didGetCurrentCloudService(result, info);
		}
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			GosUserModuleBaseActivity.this.didDiscovered(result, deviceList);
		}
		public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
			GosUserModuleBaseActivity.this.didSetDeviceOnboarding(result, mac, did, productKey);
		}
		public void didBindDevice(GizWifiErrorCode result, String did) {
			GosUserModuleBaseActivity.this.didBindDevice(result, did);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GosDeploy.load(getApplicationContext());
		spf = getSharedPreferences("set", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		GizWifiSDK.sharedInstance().setListener(sdkListener);
	}

	/** Title bar with back button and title; the app's screens have none, so there is nothing to set. */
	public void setActionBar(boolean homeAsUp, boolean showTitle, int title) {
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
			getActionBar().setDisplayShowTitleEnabled(showTitle);
			getActionBar().setTitle(title);
		}
	}

	/** The app's text for the code: its string resource of the code's name. */
	public String toastError(GizWifiErrorCode code) {
		int id = getResources().getIdentifier(code.name(), "string", getPackageName());
		return id == 0 ? code.name() : getString(id);
	}

	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {}
	protected void didRegisterUser(GizWifiErrorCode result, String uid, String token) {}
	protected void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {}
	protected void didChangeUserPassword(GizWifiErrorCode result) {}
	protected void didGetCurrentCloudService(GizWifiErrorCode result, ConcurrentHashMap<String, String> cloudServiceInfo) {}
	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {}
	protected void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {}
	protected void didBindDevice(GizWifiErrorCode result, String did) {}
}
