/*
 * Phone registration in two server calls. The code button checks the number and asks GizWifiSDK to
 * send an SMS code; on success it locks the number and runs a 60-second count-down on the button.
 * The submit button checks the fields and calls registerUser with the number, password and code.
 * The progress dialog shown before each call is closed in the matching callback, and a successful
 * registration closes the screen.
 */
package com.draderix.cn.securityE5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.UserModule.GosUserModuleBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号注册：手机号、短信验证码、密码
 */
@SuppressLint("HandlerLeak")
public class login_gizwits_reg_mobile extends GosUserModuleBaseActivity {
	myFun fun;
	private EditText etName, etCode, etPsw;
	TextView tvGetCode;
	/**
	 * Seconds left in the code count-down; reset to 60 each time a code is sent.
	 */
	int secondleft = 60;
	/**
	 * Assigned only after a code is sent, so it stays null until then.
	 */
	Timer timer;

	View.OnClickListener imgOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views carry their action in the tag: 0 closes, 3 submits and 5 requests a code.
			switch (Integer.parseInt(v.getTag().toString())) {
				case 0: finish(); break;
				case 3: isSubmit(); break;//注册
				case 5://验证码
					String name = etName.getText().toString();
					if (TextUtils.isEmpty(name)) {
						Toast.makeText(login_gizwits_reg_mobile.this, myLanguage.toast_name_wrong, toastTime).show();
						return;
					}
					progressDialog.show();
					GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(GosDeploy.setAppSecret(), name);
					break;
			}
		}
	};

	/**
	 * The timer runs on its own thread, so each tick is posted here to change the text on the
	 * thread that created this handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			secondleft--;
			// The first tick shows 59; the sixtieth brings the count to 0, stops the timer and
			// offers the code again.
			if (secondleft <= 0) {
				timer.cancel();
				tvGetCode.setText(myLanguage.getcode_again);
			} else {
				tvGetCode.setText(secondleft + myLanguage.timer_message);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_gizwits_reg_mobile);
		Interface.setStatusBarColor(this, myApp.global_title);
		fun = myApp.dmCore.fun;

		ImageButton imgReturn = (ImageButton) findViewById(R.id.imgReturn);
		imgReturn.setTag(0);
		fun.setSize(imgReturn, 91, 105);
		imgReturn.setOnClickListener(imgOnclick);
		etName = (EditText) findViewById(R.id.etName);
		etCode = (EditText) findViewById(R.id.etCode);
		etPsw = (EditText) findViewById(R.id.etPsw);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		LinearLayout btnGetCode = (LinearLayout) findViewById(R.id.btnGetCode);
		btnGetCode.setTag(5);
		fun.setSize(btnGetCode, 150, 84);
		btnGetCode.setOnClickListener(imgOnclick);
		LinearLayout llAddUser = (LinearLayout) findViewById(R.id.llAddUser);
		llAddUser.setTag(3);
		fun.setSize(llAddUser, 568, 84);
		llAddUser.setOnClickListener(imgOnclick);
	}

	private void isSubmit() {
		String name = etName.getText().toString();
		String code = etCode.getText().toString();
		String psw = etPsw.getText().toString();
		String info = null;
		// The checks run in order and only the first failure is shown: a 5-digit code gives
		// no_getcode, and a 6-digit code with a 3-character password gives toast_psw_short.
		if (TextUtils.isEmpty(name))
			info = myLanguage.toast_name_wrong;
		else if (TextUtils.isEmpty(code))
			info = myLanguage.toast_code_empet;
		else if (code.length() != 6)
			info = myLanguage.no_getcode;
		else if (TextUtils.isEmpty(psw))
			info = myLanguage.toast_psw_wrong;
		else if (psw.length() < 6)
			info = myLanguage.toast_psw_short;
		if (info != null) {
			Toast.makeText(this, info, toastTime).show();
			return;
		}
		progressDialog.show();
		GizWifiSDK.sharedInstance().registerUser(name, psw, code, GizUserAccountType.GizUserPhone);
	}

	@Override
	protected void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
		progressDialog.cancel();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			Toast.makeText(this, myLanguage.send_failed, toastTime).show();
			return;
		}
		Toast.makeText(this, myLanguage.send_successful, toastTime).show();
		// The number is locked once a code has gone to it, so registration uses the number the
		// code was sent to.
		etName.setEnabled(false);
		secondleft = 60;
		// A count-down still running from an earlier code request stops first.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// The first tick comes one second after sending, then one every second.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}

	@Override
	protected void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
		progressDialog.cancel();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			Toast.makeText(this, myLanguage.register_failed + " " + toastError(result), toastTime).show();
			return;
		}
		Toast.makeText(this, myLanguage.register_successful, toastTime).show();
		finish();
	}
}
