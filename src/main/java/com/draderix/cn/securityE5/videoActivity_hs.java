/*
 * Shows live video from one saved camera and lets the user pan it by swiping, switch stream
 * quality, flip the picture, mute sound and hold a button to talk. onCreate reads the camera
 * chosen by the "typeIndex" extra, builds the player view and starts DeviceLoginThread. That
 * thread posts its result to handler, which on success stores the login handle and calls
 * startPlay. startPlay, the quality listener and the swipe listener all drive the same
 * NVMediaPlayer field, which onDestroy nulls after stopping playback. PTZ timer threads and
 * testTrans loops end when a shared counter they captured changes.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.CustomProgressDialog;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.securityE5_class.camera_attrib;
import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.defines.Defines;
import com.macrovideo.sdk.media.LibContext;
import com.macrovideo.sdk.media.LoginHandle;
import com.macrovideo.sdk.media.LoginHelper;
import com.macrovideo.sdk.media.NVMediaPlayer;
import com.macrovideo.sdk.stransport.TransData;
import com.macrovideo.sdk.stransport.TransportManager;
import com.macrovideo.sdk.tools.DeviceScanner;

import java.util.ArrayList;

public class videoActivity_hs extends Activity {

	sdFileSystem SD = myApp.dmCore.sd;// 访问sd卡对象
	myFun fun = myApp.dmCore.fun;// 系统函数
	jsonExecute jsonExec;
	NVMediaPlayer mvMediaPlayer = null;
	private int m_loginID = 0; // 登录序号
	private LoginHandle _deviceParam = null; // 当前播放视频参数
	private String m_strName = "32778176";
	private boolean m_bPTZX = false;
	private boolean m_bReversePRI = true;
	private boolean mPlaySound = true;// 是否播放声音
	private int mStreamType = 0; // 流类型，0为高清，1为流畅
	private boolean mIsPlaying = false;
	private boolean bIsLeftPressed = false;
	private boolean bIsRightPressed = false;
	private boolean bIsUpPressed = false;
	private boolean bIsDownPressed = false;
	/**
	 * Each button's tag is its index here, and imgOnclick switches on that tag, so reordering this
	 * array changes which action a button runs; tag 100 is kept for the return button.
	 */
	int[] btns = { R.id.videoBtn1, R.id.videoBtn2, R.id.videoBtn3,
			R.id.videoBtn4, R.id.videoBtn5 };// 功能按钮数组
	/**
	 * Finger position at ACTION_DOWN on the video area, compared with the position at ACTION_UP to
	 * pick a pan direction.
	 */
	float intDownX = -1, intDownY = -1;
	RelativeLayout llTitle, relVideo;

	/** 视频ID **/
	int intVideoID = 0;
	/** ip地址 **/
	String strIp = "192.168.1.1";
	/** mac 地址 **/
	String strMac = "unkown mac addr";
	/** 视频端口 **/
	int intPort = 8800;
	/** 用户名 **/
	String strUserName = "admin";
	/** 密码 **/
	String strUserPassword = "";
	LinearLayout linVideo; // 画面容器

	/** 功能按钮点击事件 **/
	View.OnClickListener imgOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tags are Integers set in onCreate and parsed back from their string form; indexes
			// with no case below (0 and 2) do nothing on click, and index 2 is driven by
			// onClickTouch instead.
			int index = Integer.parseInt(v.getTag().toString());
			switch (index) {

			case 1:// 翻转
				// The flip state lives on myApp, so it is shared; startPlay applies it again each
				// time a stream starts.
				myApp.mIsReverse = myApp.mIsReverse ? false : true;// 置翻转标志
				if (mvMediaPlayer != null)
					mvMediaPlayer.setReverse(myApp.mIsReverse);// 使之翻转
				break;
			case 3:// 声音
				// The flag flips even without a player, in which case the icon is left unchanged
				// and the next startPlay passes the new value to StartPlay.
				mPlaySound = mPlaySound ? false : true; // 当前声音扭转
				if (mvMediaPlayer != null) {
					if (mPlaySound) {
						mvMediaPlayer.playAudio();
						v.setBackgroundResource(R.drawable.vido_sound_n);
					} else {
						mvMediaPlayer.pauseAudio();
						v.setBackgroundResource(R.drawable.vido_sound_e);
					}
				}
				break;
			case 4:// 清晰度选择
				if (rgDefinition.getVisibility() == View.GONE)
					rgDefinition.setVisibility(View.VISIBLE);
				else
					rgDefinition.setVisibility(View.GONE);// 进行对换操作
				break;
			case 100:
				finish();
				break;
			default:
				break;
			}
		}
	};
	ImageButton imgReturn;

	// 对讲按钮事件
	View.OnTouchListener onClickTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true below keeps this listener receiving the ACTION_UP or ACTION_CANCEL of
			// the same press, so each press that starts talking also stops it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下按钮，开始对讲

				try {
					// The 200 ms pause runs on the UI thread, so each press and each release holds
					// the interface for that long before the speak call.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mvMediaPlayer != null)
					mvMediaPlayer.StartSpeak();
				Log.d("videoActivity", "开始对讲");
				v.setBackgroundResource(R.drawable.vido_talking);
				break;
			case MotionEvent.ACTION_UP:// 松开按钮，停止对讲
			case MotionEvent.ACTION_CANCEL:
			{

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mvMediaPlayer != null)
					mvMediaPlayer.StopSpeak();
				Log.d("videoActivity", "停止对讲");
				v.setBackgroundResource(R.drawable.vido_talkback);
			}
				break;
			}
			return true;
		}
	};

	/** 高清、流畅切换 **/
	RadioGroup rgDefinition;
	RadioButton mBtnHD, mBtnSmooth;
	CompoundButton.OnCheckedChangeListener onHdSmoothCheckedChange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Fires for both radio buttons, on uncheck as well as check, so one switch may restart
			// the stream twice; HD checked or smooth unchecked selects HD, so both calls agree.
			if ((buttonView.getId() == R.id.rBtnHD) == isChecked)
				mStreamType = 0;
			else
				mStreamType = 1;
			// startPlay does nothing until a login has stored _deviceParam, so a switch made
			// before login only changes mStreamType for the first stream.
			if (mvMediaPlayer != null)
				mvMediaPlayer.StopPlay();
			startPlay();
		}
	};

	/**
	 * Marks login results in msg.arg1 so handleMessage can tell them apart from other messages
	 * posted to the same handler, such as any the player sends after GetHandler.
	 */
	final static int HANDLE_MSG_CODE_LOGIN_RESULT = 0x10;

	/**
	 * Built on the main thread along with the activity, so messages sent from DeviceLoginThread
	 * are handled here on the UI thread, where views and dialogs may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == HANDLE_MSG_CODE_LOGIN_RESULT) {
				switch (msg.arg2) {
				// Each known negative login code maps to its own text; any code not listed, other
				// than 256, shows the connect-failure text.
				case -262:
					myApp.dmCore
							.showInfo(
									videoActivity_hs.this,
									"login error："
											+ "notice_Result_Old_Version",
									myLanguage.global_info, myLanguage.global_ok);
					break;
				case -261:
					myApp.dmCore.showInfo(videoActivity_hs.this,
							myLanguage.viedo_error4, myLanguage.global_info,
							myLanguage.global_ok);
					break;
				case -260:
					myApp.dmCore.showInfo(videoActivity_hs.this,
							myLanguage.viedo_error3, myLanguage.global_info,
							myLanguage.global_ok);
					break;
				case -259:
					myApp.dmCore.showInfo(videoActivity_hs.this,
							myLanguage.viedo_error2, myLanguage.global_info,
							myLanguage.global_ok);
					break;
				case -257:
					myApp.dmCore.showInfo(videoActivity_hs.this,
							myLanguage.viedo_error1, myLanguage.global_info,
							myLanguage.global_ok);
					break;
				case 256:// 登录成功
					Bundle bundle = msg.getData();

					// The handle carries the session that startPlay passes to StartPlay; a null
					// handle leaves playback unstarted with no message.
					_deviceParam = bundle
							.getParcelable("device_param");
					if (_deviceParam != null) {
						System.out.println("login ok: ");

						m_bReversePRI = _deviceParam.isbReversePRI();

						startPlay();
					}

					break;
				default:
					myApp.dmCore
							.showInfo(
									videoActivity_hs.this,
									"login error："
											+ "notice_Result_ConnectServerFailed",
									getString(R.string.global_info),
									getString(R.string.global_ok));
					break;
				}
			}

			// After any message, arg1 of 1 shows the progress dialog and any arg1 other than 3 and
			// BTN_SCREENSHOT dismisses it, so the login result (arg1 0x10) always closes the
			// Loading dialog opened in loginDevice.
			if ((msg.arg1 != BTN_SCREENSHOT) && (msg.arg1 != 3))
				if (msg.arg1 == 1) {
					dialog.show();
				} else {
					dialog.dismiss();
				}

		}
	};
	/**
	 * Generation counter: each PTZTimerThread loops only while this equals the value it was given,
	 * so incrementing it in startPlay or onDestroy stops the running thread; volatile so that
	 * thread sees the change.
	 */
	private volatile int ptzTimerThreadID = 0;

	CustomProgressDialog dialog;

	static private int BTN_SCREENSHOT = 10010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video);
		fun = new myFun();

		// 循环创建按钮并赋予相关属性
		for (int i = 0; i < btns.length; i++) {
			// Tags run 0 to 4 in array order. A view keeps only its latest touch listener, so the
			// talk button at index 2 loses the alpha effect and uses onClickTouch alone.
			ImageButton btn = (ImageButton) findViewById(btns[i]);
			btn.setTag(i);
			btn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
			// i==2 时为对讲按钮
			if (i == 2) {
				fun.setSize(btn, 100, 100);
				btn.setOnTouchListener(onClickTouch);
			} else {
				btn.setOnClickListener(imgOnclick);
				fun.setSize(btn, 88, 88);
			}
		}
		// 循环容器设置

		int[] llCount = { R.id.llCtrl1, R.id.llCtrl2, R.id.llCtrl3,
				R.id.llCtrl4, R.id.llCtrl5 };
		LinearLayout ll;
		for (int i = 0; i < llCount.length; i++) {
			ll = (LinearLayout) findViewById(llCount[i]);
			fun.setSize(ll, 136, 130);
		}

		// 返回按钮事件
		imgReturn = (ImageButton) findViewById(R.id.imgReturn);
		imgReturn.setTag(100);
		imgReturn.setOnClickListener(imgOnclick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn, 120, 240);

		rgDefinition = (RadioGroup) findViewById(R.id.rgDefinition);
		// 高清、流畅按钮设置
		mBtnHD = (RadioButton) findViewById(R.id.rBtnHD);

		mBtnHD.setOnCheckedChangeListener(onHdSmoothCheckedChange);
		mBtnHD.setText(myLanguage.viedo_HD);

		mBtnSmooth = (RadioButton) findViewById(R.id.rBtnSmooth);
		mBtnSmooth.setOnCheckedChangeListener(onHdSmoothCheckedChange);
		mBtnSmooth.setText(myLanguage.viedo_standard);

		llTitle = (RelativeLayout) findViewById(R.id.llTitle);
		relVideo = (RelativeLayout) findViewById(R.id.relVideo);
		// 等待对话框设置
		dialog = CustomProgressDialog.createDialog(this);

		// 控制
		linVideo = (LinearLayout) findViewById(R.id.linVideo);

		// Index into myApp.cameraList, 0 when the extra is missing; searchCameraTask reads the
		// same extra again. The block below runs only when cameraList holds at least two entries,
		// otherwise no player is built and no login starts.
		int position = getIntent().getIntExtra("typeIndex", 0);// 获取数据
		// 如果当前摄像机不为空
		if ((myApp.cameraList.size() - 1) > 0) {
			camera_attrib camera = myApp.cameraList.get(position);

			// 循环赋值按钮说明
			{
				int[] tvCount = { R.id.tvBtn1, R.id.tvBtn2, R.id.tvBtn3,
						R.id.tvBtn4, R.id.tvBtn5 };
				TextView[] tvCountLayout = new TextView[5];
				TextView tvBtn;
				for (int i = 0; i < tvCount.length; i++) {
					tvBtn = (TextView) findViewById(tvCount[i]);
					tvCountLayout[i] = tvBtn;
				}

				tvCountLayout[0].setText(myLanguage.viedo_capture);
				tvCountLayout[1].setText(myLanguage.viedo_inversion);
				tvCountLayout[2].setText(myLanguage.viedo_talk);
				tvCountLayout[3].setText(myLanguage.viedo_listening);
				tvCountLayout[4].setText(myLanguage.viedo_clarity);
			}

			// Prefixing "0" lets a numeric string parse unchanged, e.g. "12" becomes "012" and
			// then 12.
			intVideoID = Integer.parseInt("0" + camera.sn);
			// searchCameraTask overwrites ip and port when a LAN scan finds a device with the same ID.
			strIp = camera.ip;
			intPort = Integer.parseInt("0" + camera.port);
			strUserName = camera.uid;
			strUserPassword = camera.pwd;

			// 初始化视频
			initVido();
			// 设置自动方向
			setAutoOrientation();

			// initVido has already run, so the login result's call to startPlay finds a player to
			// start.
			loginDevice();

		}
	}

	/**
	 * 初始化视频
	 */
	private void initVido() {
		int flags = 1;
		// The player is itself a view added to linVideo; it is given this activity's handler, and
		// LibContext stays bound to it until onDestroy clears the context.
		mvMediaPlayer = new NVMediaPlayer(this.getApplication(), flags, 0);

		mvMediaPlayer.setRenderMode(0);
		linVideo.addView(mvMediaPlayer);
		mvMediaPlayer.GetHandler(this.handler);
		mvMediaPlayer.onOreintationChange(1);

		LibContext.SetContext(mvMediaPlayer, null, null, null);
		// 移动处理
		linVideo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				// Before playback starts the touch is not consumed, so the ACTION_MOVE and
				// ACTION_UP of that gesture are not delivered here and no pan is sent.
				if (mIsPlaying == false)
					return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					intDownX = x;
					intDownY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:

					// Positive moveX means the finger moved left, positive moveY that it moved up.
					// The larger axis wins, and only moves over 20 pixels send a pan: down at
					// (300, 200) and up at (150, 190) gives moveX 150, speed 1, and a left pan.
					int moveX = (int) (intDownX - x);
					int moveY = (int) (intDownY - y);
					// 上下左右移动判断
					final int minSpaceW = 20;
					final int minSpaceH = 20;
					int intMoveSpeed = 0;
					if (Math.abs(moveX) > Math.abs(moveY)) {
					
						// Horizontal moves work out the speed before the threshold check, vertical
						// moves only once past it; either way the value is used only when an
						// action is sent.
						intMoveSpeed = getMoveSpeed(moveX);
						if (Math.abs(moveX) > minSpaceW) {
							if (moveX > 0) {
								mvMediaPlayer.SendPTZAction(true, false, false,
										false, intMoveSpeed);
							} else {
								mvMediaPlayer.SendPTZAction(false, true, false,
										false, intMoveSpeed);
							}
						}
					} else {
						if (Math.abs(moveY) > minSpaceH) {
							intMoveSpeed = getMoveSpeed(moveY);
							if (moveY > 0) {
								mvMediaPlayer.SendPTZAction(false, false, true,
										false, intMoveSpeed);
							} else {
								mvMediaPlayer.SendPTZAction(false, false,
										false, true, intMoveSpeed);
							}
						}
					}
					break;
				default:
					break;
				}

				return true;
			}
		});
	}

	/***
	 * 根据移动距离计算云台移动速度（1~5）
	 */
	private int getMoveSpeed(int moveXY) {
		// Integer division gives one speed step per 100 pixels, clamped to 1..5: 30 pixels gives 0
		// then 1, 250 gives 2, 900 gives 9 then 5.
		int intMoveSpeed = Math.abs(moveXY) / 100;

		if (intMoveSpeed < 1)
			intMoveSpeed = 1;
		if (intMoveSpeed > 5)
			intMoveSpeed = 5;
		Log.d("videoActivity", "移动距离:" + "moveX or MoveY:" + moveXY + ",生成："
				+ intMoveSpeed);
		return intMoveSpeed;
	}

	DeviceInfo deviceTest;

	/**
	 * 登录摄像机
	 */
	private void loginDevice() {
		// The device ID doubles as its name and as the prefix of the server domain; IP, port and
		// credentials come from the camera picked in onCreate.
		deviceTest = new DeviceInfo(-1, intVideoID, intVideoID + "", strIp,
				intPort, strUserName, strUserPassword, strMac, intVideoID
						+ ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);

		dialog.setMessage("Loading...");
		dialog.show();

		// Counts login attempts; the value is handed to each DeviceLoginThread.
		m_loginID++;

		DeviceLoginThread loginThread = new DeviceLoginThread(deviceTest,
				m_loginID);
		// Login runs off the UI thread; its only way back is the message DeviceLoginThread posts
		// to handler.
		loginThread.start();
	}

	class searchCameraTask extends AsyncTask {
		public searchCameraTask() {
			// Back on the progress dialog releases the multicast lock if the scan still holds it;
			// returning false lets the dialog handle the key as usual.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (multicastLock != null) {
							multicastLock.release();
							multicastLock = null;
						}
					}
					return false;
				}

			});
		}

		protected Object doInBackground(Object... params) {
			try {
				WifiManager manager = (WifiManager) videoActivity_hs.this
						.getSystemService(Context.WIFI_SERVICE);
				// A multicast lock lets the Wi-Fi interface receive multicast packets for the LAN
				// scan; if creating or acquiring it fails the field is left null and the scan runs
				// anyway.
				multicastLock = manager.createMulticastLock("multicast");
				multicastLock.acquire();
			} catch (Exception e) {
				multicastLock = null;
			}

			ArrayList<DeviceInfo> retDevLists = DeviceScanner
					.getDeviceListFromLan();

			if (null != retDevLists) {
				for (int i = 0; i < retDevLists.size(); i++) {
					DeviceInfo tempDev = retDevLists.get(i);

					Log.d("ABC", i + " : " + tempDev.getnDevID() + ",mac: "
							+ tempDev.getStrMac() + ",ip:" + tempDev.getStrIP()
							+ ",port:" + tempDev.getnPort());
					// The first device with a matching ID replaces the connection address both
					// here and in the selected camera.
					if (tempDev.getnDevID() == intVideoID) {
						strIp = tempDev.getStrIP();
						strMac = tempDev.getStrMac();
						intPort = tempDev.getnPort();
						camera_attrib camera = myApp.cameraList.get(getIntent().getIntExtra("typeIndex", 0));
						camera.ip = strIp;
						camera.mac = strMac;
						camera.port = intPort + "";
						break;
					}
				}

			}
			// Released here, or earlier by the dialog's back-key listener on the UI thread; both
			// null the field after release so the other side skips it.
			if (multicastLock != null) {
				multicastLock.release();
				multicastLock = null;
			}
			return 0;
		}

		protected void onPostExecute(Object result) {
		}

	}

	/**
	 * Runs a blocking login for one DeviceInfo and reports back through handler, with arg1 set to
	 * HANDLE_MSG_CODE_LOGIN_RESULT and arg2 to the result code.
	 */
	class DeviceLoginThread extends Thread {
		DeviceInfo info = null;

		public DeviceLoginThread(DeviceInfo device, int nLoginID) {
			info = device;

		}

		public void run() {
			System.out.println("login :" + info.getnDevID() + ", "
					+ info.getStrDomain());

			LoginHandle deviceParam = null;
			// In the demo branch the result is written to _deviceParam directly and deviceParam
			// stays null, so the code below then reports -257.
			if (info.getnSaveType() == Defines.SERVER_SAVE_TYPE_DEMO) {
				_deviceParam = LoginHelper.getDeviceParam(info,
						info.getStrMRServer(), info.getnMRPort());
			} else {
				deviceParam = LoginHelper.getDeviceParam(info);
			}

			// 256 is the success code: the handle travels in the message bundle under
			// "device_param", which handleMessage reads back. A null handle becomes -257, and any
			// other handle passes its own result code.
			if ((deviceParam != null)
					&& (deviceParam.getnResult() == 256)) {
				Message msg = handler.obtainMessage();
				msg.arg1 = videoActivity_hs.HANDLE_MSG_CODE_LOGIN_RESULT;
				msg.arg2 = 256;
				Bundle bundle = new Bundle();
				bundle.putParcelable("device_param", deviceParam);
				msg.setData(bundle);
				handler.sendMessage(msg);

			} else if (deviceParam == null) {
				Message msg = handler.obtainMessage();
				msg.arg1 = videoActivity_hs.HANDLE_MSG_CODE_LOGIN_RESULT;
				msg.arg2 = -257;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = videoActivity_hs.HANDLE_MSG_CODE_LOGIN_RESULT;
				msg.arg2 = deviceParam.getnResult();
				handler.sendMessage(msg);
			}
		}
	}

	// 启动播放
	private void startPlay() {
		// Needs both a login handle and a player, otherwise nothing happens, so callers may invoke
		// it before login completes. Talk is switched on with every stream start, and onClickTouch
		// turns it off again when its button is released.
		if ((_deviceParam != null) && (mvMediaPlayer != null)) {
			if (m_strName != null && m_strName.trim().length() > 0) {

			}

			mvMediaPlayer.EnableRender();
			// 播放时将对讲打开
			mvMediaPlayer.StartSpeak();

			// Passes the quality chosen by the radio buttons and the current sound choice; the
			// flip state is applied right after the stream starts.
			mvMediaPlayer.StartPlay(0, 0, mStreamType, mPlaySound,
					_deviceParam);
			// 设置翻转
			mvMediaPlayer.setReverse(myApp.mIsReverse);
			mvMediaPlayer.playAudio();

			// Bumping the counter ends any timer thread from an earlier start, so after at most
			// one sleep only the newest thread keeps looping.
			ptzTimerThreadID++;
			if (_deviceParam.isbPTZ()) {
				new PTZTimerThread(ptzTimerThreadID).start();
			}
			mIsPlaying = true;
		}

	}

	/**
	 * While current, polls the four pressed flags every 50 ms and resends the held direction every
	 * 200 ms at speed 0, so a held direction keeps the camera moving.
	 */
	class PTZTimerThread extends Thread {
		int mThreadID = 0;

		public PTZTimerThread(int nThreadID) {
			mThreadID = nThreadID;
		}

		public void run() {
			while (mThreadID == ptzTimerThreadID) {
				boolean bLeft = bIsLeftPressed;
				boolean bRight = bIsRightPressed;
				boolean bUp = bIsUpPressed;
				boolean bDown = bIsDownPressed;

				// Opposite directions held together cancel: left plus right sends no horizontal
				// move, and if nothing remains the loop only sleeps.
				if (bLeft && bRight) {
					bLeft = bRight = false;
				}
				if (bUp && bDown) {
					bUp = bDown = false;
				}

				if (bLeft || bRight || bUp || bDown) {

					mvMediaPlayer.SendPTZAction(bLeft, bRight, bUp, bDown, 0);

					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		System.out.println("  onResume 1");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Playback is stopped before the library context is cleared; mvMediaPlayer is nulled so
		// the handlers that null-check it skip the player, and the PTZ timer thread ends.
		ptzTimerThreadID++;
		if (mvMediaPlayer != null) {
			mvMediaPlayer.StopPlay();
			mvMediaPlayer = null;
		}
		LibContext.stopAll();
		LibContext.ClearContext();
		super.onDestroy();
	}

	// 当方向改变时调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setAutoOrientation();
	}

	/*
	 * 设置自动方向
	 */
	private void setAutoOrientation() {
		// Any non-portrait orientation changes the layout; a return to portrait changes nothing
		// here, so the hidden title and the fullscreen flags set below stay in effect.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			// 横向 隐藏标题
			llTitle.setVisibility(View.GONE);
			// 取得当前的高度和宽度值
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			// 视频区域铺满屏幕
			try {
				// relVideo's parent layout type is not fixed here: the LinearLayout cast is tried
				// first, and a ClassCastException falls back to RelativeLayout params.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) relVideo
						.getLayoutParams();
				param.width = w;
				param.height = h;
				relVideo.setLayoutParams(param);
			} catch (Exception e) {
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) relVideo
						.getLayoutParams();
				param.width = w;
				param.height = h;
				relVideo.setLayoutParams(param);
			}
			// 以下隐藏android系统的状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 获取当前activity的属性
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 设置全屏
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			// 保持屏幕常亮
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	/**
	 * Runs a send/receive loop on a transport channel to the logged-in device: one numbered "test"
	 * string per second, each followed by a receive that waits up to 3000 ms. It blocks its caller
	 * until nTestThreadID changes or two minutes pass, and uses deviceTest, which only loginDevice
	 * sets.
	 */
	public void testTrans() {
		System.out.println("lTransChannelHandle  start");

		lTransChannelHandle = TransportManager.CreateTransportChannel(deviceTest);
		String strTest = "test";
		System.out.println("lTransChannelHandle = " + lTransChannelHandle);

		int nSendID = 0;
		int nRecvID = 0;
		// A handle of 0 or less means no channel, so the loop is skipped, but the destroy call at
		// the end still runs with that handle.
		if (lTransChannelHandle > 0) {
			long lStart = System.currentTimeMillis();
			int nTID = nTestThreadID;
			while (true) {
				if (nTestThreadID != nTID) {
					break;
				}
				String strData = strTest + (nSendID++);
				// The text is ASCII, so its character length equals the number of bytes sent.
				TransportManager.SendData(lTransChannelHandle, strData.getBytes(),
						strData.length());
				Log.d("videoActivity", ">>>>  " + nSendID + " > " + strData);

				TransData transData = TransportManager.RecvData(lTransChannelHandle,
						3000);
				if (null != transData) {
					// Only replies with result code 256 are counted and logged; a null reply or
					// any other code is ignored and the loop goes on.
					if (transData.getnResultCode() == 256) {
						nRecvID++;
						try {
							String strRecvResult = new String(transData.getData());
							String stringData = "<<<<" + nRecvID + " < "
									+ strRecvResult + "\n";
							Log.d("videoActivity", stringData);
						} catch (Exception e) {
						}
					}
				}

				// 2 * 60 * 1000 ms is two minutes, measured from just before the first send.
				if (System.currentTimeMillis() - lStart > 2 * 60 * 1000) {
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("lTransChannelHandle end");

		TransportManager.DestroyTransportChannel(lTransChannelHandle);
	}

	/**
	 * Changing this value from another thread ends a running testTrans loop at its next check.
	 */
	int nTestThreadID = 0;
	long lTransChannelHandle = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Held only while searchCameraTask scans; null whenever no lock is held.
	 */
	WifiManager.MulticastLock multicastLock = null;
}
