/*
 * Resets an account password through the Gizwits SDK, either with a phone number, SMS code and new
 * password, or with an email address. Every clickable view carries an integer tag, and one
 * listener routes clicks by that tag. Requests and results both travel as messages through one
 * Handler: clicks post GETCODE, RESET or RESET_MAIL, which call the SDK, and the SDK callbacks
 * post TOAST or SENDSUCCESSFUL back. The fields name, psw, code, mailName, mailPwd and updateType
 * are set at submit time and read later by the Handler and the callbacks. A Timer-driven countdown
 * limits how often a new code can be requested.
 */
package com.draderix.cn.securityE5;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.UserModule.GosUserModuleBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class login_gizwits_forget_pass extends GosUserModuleBaseActivity{
	myFun fun;
	private EditText etName;
	private EditText etCode;
	private EditText etPsw;
	LinearLayout llVF,llPwd;
	TextView tvGetCode;
	// 自定义线框 设置按键色
	GradientDrawable drawable ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_gizwits_forget_pass);
		Interface.setStatusBarColor(this,myApp.global_title);
		fun = myApp.dmCore.fun;
		setActionBar(true,true,R.string.forget_pass);
		initView();
		initEvent();
		// Must run after initView, because setSelect uses llVF, llPwd, etCode and etName; the
		// screen opens in SMS-code mode.
		setSelect(1);
	}
	private void initView(){
		ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(0);
		fun.setSize(imgReturn, 91, 105);
		imgReturn.setOnClickListener(imgOnclick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);

		etName = (EditText)findViewById(R.id.etName);
		etCode = (EditText)findViewById(R.id.etCode);
		etPsw = (EditText)findViewById(R.id.etPsw);

		llVF = (LinearLayout)findViewById(R.id.llVF);
		llPwd = (LinearLayout)findViewById(R.id.llPwd);
		tvGetCode = (TextView)findViewById(R.id.tvGetCode);

		drawable = (GradientDrawable) GosDeploy.setButtonBackgroundColor();
		// Rounds the shared button background to a 30-pixel corner radius.
		drawable.setCornerRadius(30); // 设置圆角像素大小

		// The two mode tabs get tags 1 and 2, which imgOnclick passes straight to setSelect.
		for(int i=0;i<llCtrl.length;i++){
			LinearLayout llCtrl1 = (LinearLayout) findViewById(llCtrl[i]);
			llCtrl1.setTag(i + 1);
			fun.setSize(llCtrl1, 274, 88);
			llCtrl1.setOnClickListener(imgOnclick);
		}
		// By index, btnGetCode (4) gets tag 5 to request a code, and llAddUser (2) gets tag 3 to
		// submit; the other rows are only sized.
		int [] llCount = new int[]{R.id.llPhone,R.id.llPwd,R.id.llAddUser,R.id.llVFValue,R.id.btnGetCode};
		for(int i=0;i<llCount.length;i++) {
			LinearLayout ctrlPhone = (LinearLayout) findViewById(llCount[i]);
			fun.setSize(ctrlPhone, 378, 84);
			if(i==4){
				fun.setSize(ctrlPhone, 150, 84);
				ctrlPhone.setTag(5);
				ctrlPhone.setOnClickListener(imgOnclick);
			}else if(i==3) {
				fun.setSize(ctrlPhone, 418, 84);
			}else if(i==2) {
				fun.setSize(ctrlPhone, 568, 84);
				ctrlPhone.setTag(3);
				ctrlPhone.setOnClickListener(imgOnclick);
			}else{
				fun.setSize(ctrlPhone, 568, 84);
			}
		}
		LinearLayout llNull = (LinearLayout)findViewById(R.id.llNull);
		fun.setSize(llNull, 20, 84);
		// Only cbLaws (index 3) is clickable; its tag 4 toggles password visibility.
		int [] ivCount = new int[]{R.id.ivUIcon,R.id.ivYzIcon,R.id.ivPIcon,R.id.cbLaws};
		for(int i=0;i<ivCount.length;i++) {
			ImageView ivIcon = (ImageView) findViewById(ivCount[i]);
			if(i==3) {
				ivIcon.setOnTouchListener(fun.imgButtonOnTouchAlpha);
				fun.setSize(ivIcon, 70, 68);
				ivIcon.setTag(4);
				ivIcon.setOnClickListener(imgOnclick);
			}else{
				fun.setSize(ivIcon, 90, 91);
			}
		}
	}
	private void initEvent(){
		final Timer etTimer = new Timer();
		// One-shot task after 500 ms that opens the soft keyboard, then cancels its own Timer so
		// the timer thread ends.
		etTimer.schedule(new TimerTask() {//窗口自动弹出输入法
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)etName.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				etTimer.cancel();
			}
		}, 500);
	}

	/**
	 * Seconds left before a new code may be requested; reset to 60 and decremented once per
	 * TICK_TIME message.
	 */
	int secondleft  = 60;
	Timer timer;
	/**
	 * The Timer thread only posts TICK_TIME messages, so the label is updated on the Handler's
	 * thread, first after 1 s and then every second.
	 */
	public void isStartTimer(){
		secondleft = 60;
		// A count-down still running from an earlier code request stops first.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(handler_key.TICK_TIME.ordinal());
			}
		}, 1000, 1000);// 这里设定将延时每隔固定1秒执行
	}

	int [] llCtrl = new int[]{R.id.llLineLg,R.id.llServerLg};
	/**
	 * Chooses both the isSubmit branch and which success text didChangeUserPassword reports.
	 */
	int updateType = 1;//1-验证码修改密码、2-邮箱修改密码；
	boolean isShow = false;//密码是否可见,false-不可见,true-可见
	/**
	 * Holds View.VISIBLE or View.GONE, applied to both the code row and the password row.
	 */
	int llVFShow = 0;

	View.OnClickListener imgOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Relies on every view using this listener having been given an integer tag in
			// initView.
			int index = Integer.parseInt(v.getTag().toString());
			switch(index){
				case 0: finish();	break;
				case 1:case 2: setSelect(index); break;
				case 3:	isSubmit(updateType); break;//确定
				case 4://密码显示
					if(isShow)
						setPWDShow(false,etPsw);
					else
						setPWDShow(true,etPsw);
					break;
				case 5://验证码
					// Stored in the field, so the later RESET step and the saved credentials use
					// this value.
					name = etName.getText().toString();
					if (TextUtils.isEmpty(name)) {
						Toast.makeText(login_gizwits_forget_pass.this,getString(R.string.toast_name_wrong), toastTime).show();
						return;
					}
					Message msgGet = new Message();
					msgGet.obj = name;
					msgGet.what = handler_key.GETCODE.ordinal();
					handler.sendMessage(msgGet);  break;
			}
		}
	};
	private enum handler_key {
		GETCODE,TOAST,SENDSUCCESSFUL,TICK_TIME,RESET,RESET_MAIL
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages carry the enum ordinal in what, so values() turns it back into the key.
			handler_key key = handler_key.values()[msg.what];
			switch (key) {
				case GETCODE:   // 获取验证码
					progressDialog.show();
					String AppSecret = GosDeploy.setAppSecret();
					// The SDK reports the result asynchronously through
					// didRequestSendPhoneSMSCode.
					GizWifiSDK.sharedInstance().requestSendPhoneSMSCode(AppSecret, msg.obj.toString());
					break;
				case TOAST://显示Toast
					String successfulText = getString(R.string.reset_successful);
						Toast.makeText(login_gizwits_forget_pass.this, msg.obj + "",toastTime).show();
						// Only the phone-reset success text matches, so only that path saves the
						// new credentials and closes the screen; email success and errors just
						// show the toast.
						if (msg.obj.toString().equals(successfulText)) {
							spf.edit().putString("UserName", name).commit();
							spf.edit().putString("PassWord", psw).commit();
							finish();
						}
					break;
				case SENDSUCCESSFUL://发送成功后启动倒计时
					etName.setEnabled(false);
					etName.setTextColor(getResources().getColor(R.color.text_gray_light));
					isStartTimer();
					break;
				case TICK_TIME://启动累计计时
					String getCodeAgain = getString(R.string.getcode_again);
					String timerMessage = getString(R.string.timer_message);
					// Example: starting at 60, the first tick shows 59 plus the timer message; the
					// sixtieth tick reaches 0, cancels the timer and shows the get-code-again
					// text.
					secondleft--;
					if (secondleft <= 0) {
						timer.cancel();
						tvGetCode.setText(getCodeAgain);
					} else {
						tvGetCode.setText(secondleft + timerMessage);
					}
					break;
				case RESET:
					progressDialog.show();
					myApp.dmCore.showInfo(login_gizwits_forget_pass.this,
							"name = " + name);
					Log.d("db","name = " + name);
					// Uses the name, code and psw captured by isSubmit before RESET was posted.
					GizWifiSDK.sharedInstance().resetPassword(name, code, psw, GizUserAccountType.GizUserPhone);
					break;
				case RESET_MAIL:
					progressDialog.show();
					// Email reset sends no verification code, so null is passed in its place.
					GizWifiSDK.sharedInstance().resetPassword(mailName, null, mailPwd, GizUserAccountType.GizUserEmail);
					break;
			}
		};
	};
	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	private void setSelect(int id) {
		String checkHint,nameHint;

		if(id==1) {
			checkHint=getString(R.string.forget_checkCode);
			llVFShow = View.VISIBLE;
			updateType = 1;
			nameHint = getString(R.string.forget_userHint1);
		}else{
			checkHint=getString(R.string.forget_email);
			llVFShow = View.GONE;
			updateType = 2;
			nameHint = getString(R.string.forget_email);
		}
		llVF.setVisibility(llVFShow);
		llPwd.setVisibility(llVFShow);

		etCode.setHint(checkHint);
		etName.setHint(nameHint);

		int [] tvCount = new int[]{R.id.tvRuo,R.id.tvMedRange};
		// tvCount is indexed in parallel with llCtrl, so both arrays must keep the same length and
		// order.
		for(int i=0;i<llCtrl.length;i++) {
			LinearLayout llCtrl1 = (LinearLayout) findViewById(llCtrl[i]);
			TextView tvColor = (TextView)findViewById(tvCount[i]);
			if(i==id-1){
				llCtrl1.setBackgroundResource(R.drawable.round_bg_s);
				tvColor.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				llCtrl1.setBackgroundResource(R.drawable.round_bg_n);
				tvColor.setTextColor(Color.parseColor("#0098dc"));
			}
		}
	}
	String name,psw,code;
	private void setPWDShow(boolean isShow,EditText etPassword){
		// The parameter shadows the field, so the state is stored here for the next toggle in
		// imgOnclick.
		this.isShow = isShow;
		if (isShow) {
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	String mailName = "",mailPwd = "";
	private void isSubmit(int updateType){
		// In case 1, checks run in order and the first failure shows a toast and stops without
		// posting RESET: the name must be non-empty, the code exactly 6 characters, and the
		// password non-empty and at least 6 characters. For example, the code "12345" gives the
		// no_getcode toast. Case 2 checks only that the email is non-empty.
		switch (updateType){
			case 1:
				name = this.etName.getText().toString();
				psw = this.etPsw.getText().toString();
				code = this.etCode.getText().toString();

				if (TextUtils.isEmpty(name)) {
					Toast.makeText(login_gizwits_forget_pass.this,
							getString(R.string.toast_name_wrong), toastTime).show();
					break;
				}else if (code.length() != 6) {
						Toast.makeText(login_gizwits_forget_pass.this,
								getString(R.string.no_getcode), toastTime).show();
						break;
				}else if (TextUtils.isEmpty(psw)) {//密码为空
					Toast.makeText(login_gizwits_forget_pass.this,
							getString(R.string.toast_psw_wrong), toastTime).show();
						break;
				}else if (psw.length() < 6) {//密码小于6位
					Toast.makeText(login_gizwits_forget_pass.this,
							getString(R.string.toast_psw_short), toastTime).show();
						break;
				}
				handler.sendEmptyMessage(handler_key.RESET.ordinal());
				break;
			case 2:
				mailName = etName.getText().toString();
				mailPwd = etPsw.getText().toString();
				if (TextUtils.isEmpty(mailName)) {
					Toast.makeText(login_gizwits_forget_pass.this,
							getString(R.string.add_email), toastTime).show();
					break;
				}
				handler.sendEmptyMessage(handler_key.RESET_MAIL.ordinal());
				break;
		}
	}
	@Override
	protected void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
		progressDialog.cancel();
		Message msg = new Message();
		// Success posts SENDSUCCESSFUL before the TOAST, so the queue locks the name field and
		// starts the countdown before the toast shows. Each Message object is sent only once.
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			msg.what = handler_key.TOAST.ordinal();
			msg.obj = toastError(result);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(handler_key.SENDSUCCESSFUL.ordinal());
			msg.what = handler_key.TOAST.ordinal();
			String sendSuccessful = getString(R.string.send_successful);
			msg.obj = sendSuccessful;
			handler.sendMessage(msg);
		}
	}
	@Override
	public void didChangeUserPassword(GizWifiErrorCode result) {
		progressDialog.cancel();
		Message msg = new Message();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			msg.what = handler_key.TOAST.ordinal();
			msg.obj = toastError(result);
			handler.sendMessage(msg);
		} else {
			msg.what = handler_key.TOAST.ordinal();
			String resetSuccessful = "";
			// Reads the mode at callback time, so changing the mode tab while a reset is in flight
			// changes which text is shown.
			if(updateType==1){
				resetSuccessful = getString(R.string.reset_successful);
			}else{
				resetSuccessful = getString(R.string.resetmail_successful);
			}
			msg.obj = resetSuccessful;
			handler.sendMessage(msg);

		}
	}
}
