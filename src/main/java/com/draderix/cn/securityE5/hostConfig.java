/*
 * Adds a host in two SDK steps. startConfig checks the SSID and asks GizWifiSDK to put the device
 * on the Wi-Fi network. didSetDeviceOnboarding then binds the reported mac and product key to the
 * logged-in account using gizGlobal's uid and token, and didBindDevice ends the screen with
 * RESULT_OK. The progress dialog stays up across both steps and closes only on an onboarding
 * failure or when binding answers. Failures stay on screen in tvInfo.
 */
package com.draderix.cn.securityE5;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.CustomProgressDialog;
import com.draderix.cn.function.myApp;
import com.draderix.cn.gizwits.gizGlobal;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.DeviceModule.GosDeviceModuleBaseActivity;

/**
 * 添加主机：把新主机配置到指定的 Wi-Fi 网络，并绑定到当前账号
 */
public class hostConfig extends GosDeviceModuleBaseActivity {

	myFun fun;
	EditText etSSID, etWFPassword;
	TextView tvInfo;
	CustomProgressDialog dialog;

	View.OnClickListener imgOnclick = new View.OnClickListener() {
		public void onClick(View v) {
			// Each clickable view carries its action in its tag: 0 closes the screen and 1 starts
			// configuration.
			switch (Integer.parseInt(v.getTag().toString())) {
				case 0: finish(); break;
				case 1: startConfig(); break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.host_config);
		Interface.setStatusBarColor(this, myApp.global_title);
		fun = myApp.dmCore.fun;

		ImageButton imgReturn = (ImageButton) findViewById(R.id.imgReturn);
		imgReturn.setTag(0);
		// Sizes are design units on the 720-wide scale, converted by myFun.
		fun.setSize(imgReturn, 91, 105);
		imgReturn.setOnClickListener(imgOnclick);
		LinearLayout llSubmit = (LinearLayout) findViewById(R.id.llSubmit);
		llSubmit.setTag(1);
		fun.setSize(llSubmit, 568, 84);
		llSubmit.setOnClickListener(imgOnclick);

		etSSID = (EditText) findViewById(R.id.etSSID);
		etWFPassword = (EditText) findViewById(R.id.etWFPassword);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		dialog = CustomProgressDialog.createDialog(this);
	}

	private void startConfig() {
		String ssid = etSSID.getText().toString();
		// Only the SSID is required; an empty Wi-Fi password is passed on as it is.
		if (ssid.length() == 0) {
			Toast.makeText(this, getString(R.string.box_add_nowifi), toastTime).show();
			return;
		}
		dialog.setMessage(getString(R.string.box_add_connection));
		dialog.show();
		GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, etWFPassword.getText().toString(), GosDeploy.setProductKeyList());
	}

	@Override
	protected void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			dialog.cancel();
			tvInfo.setText(getString(R.string.box_add_Configfail) + toastError(result));
			return;
		}
		// Binding is never tried after a failed onboarding, because the return above leaves the
		// account unchanged.
		GizWifiSDK.sharedInstance().bindRemoteDevice(gizGlobal.uid, gizGlobal.token, mac, productKey, GosDeploy.setAppSecret());
	}

	@Override
	protected void didBindDevice(GizWifiErrorCode result, String did) {
		dialog.cancel();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			tvInfo.setText(getString(R.string.bound_failed) + toastError(result));
			return;
		}
		Toast.makeText(this, getString(R.string.bound_successful), toastTime).show();
		// RESULT_OK tells the screen that started this one for a result that a host was added.
		setResult(RESULT_OK);
		finish();
	}
}
