/*
 * Runs one server request on a background thread and reports the outcome once to a listener on the
 * Handler's thread. ExecuteJson announces step 0, stores the request type, starts the worker and
 * posts a time-out task. The worker calls openJson, which picks a netConn call by jsonType and
 * advances intJsonStep on success, retrying every 2 seconds. Whichever of success or time-out
 * reaches the handler first sets isReturnMain and notifies the listener, and the other is then
 * ignored. Since isReturnMain, intJsonStep and lngUpExec are never reset, each instance delivers
 * at most one result.
 */
package com.android.draderix.cn.dmcore.updata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.draderix.cn.function.myApp;

public class jsonExecute
{
	/**
	 * Must be set before ExecuteJson, which calls it without a null check.
	 */
	private OnJsonNetReturnListener JsontReturnListener; // 状态改变

	int MSG_INIT_OK = 1;
	int MSG_INIT_INFO = 2;
	int MSG_INIT_TIMEOUT = 3;
	/**
	 * Set by the time-out task; the worker reads it only once, before entering its loop.
	 */
	volatile boolean isTimeout = false;
	/**
	 * Completed steps; reaching the worker's step count of 1 ends the loop.
	 */
	volatile int intJsonStep = 0;
	/**
	 * Ensures only the first of success or time-out reaches the listener.
	 */
	volatile boolean isReturnMain = false;

	/**
	 * Query string appended to the request URL; the boolean ExecuteJson overload fills it, or
	 * callers set it directly.
	 */
	public String strPara = "";
	public String strCacheFile = "";
	// jsonType  0:服务器注册  1:Weather 获取  2:服务器登录
	private int jsonType = 0;
	
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if ( msg.what == MSG_INIT_TIMEOUT )
			{// 初始化超时
				if ( mHandler != null && timeOutTask != null )
					mHandler.removeCallbacks(timeOutTask);
				// A late success after this point is ignored, and so is a late time-out after a
				// success.
				if ( !isReturnMain )
				{
					isReturnMain = true;
					if ( JsontReturnListener != null )
						JsontReturnListener.OnJsonReturn(2);					
					mHandler.removeCallbacks(timeOutTask);
				}
			}
			else if ( msg.what == MSG_INIT_OK )
			{
				if ( mHandler != null && timeOutTask != null )
					mHandler.removeCallbacks(timeOutTask);
			    if ( !isReturnMain )
			    {
				    isReturnMain = true;
				if ( JsontReturnListener != null )
					JsontReturnListener.OnJsonReturn(1);
				}
			}
			else if ( msg.what == MSG_INIT_INFO )
			{
				msg.obj.toString();
			}
		}
	};

	/**
	 * Posted by ExecuteJson and removed again when success reaches the handler first.
	 */
	Runnable timeOutTask = new Runnable() {
		public void run()
		{
			isTimeout = true;
			Message msg = Message.obtain();
			msg.what = MSG_INIT_TIMEOUT;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Time of the last openJson attempt; 0 means none yet, so the first attempt runs at once.
	 */
	long lngUpExec = 0L; // 上次执行时间

	Context context;

	public jsonExecute(Context ctx, String strText)
	{
		context = ctx;
	}

	public jsonExecute(Context ctx)
	{
		this(ctx, "");
	}

	// 设置监听机制
	public void SetOnJsonNetReturnListener(OnJsonNetReturnListener jsonExecuteListener)
	{
		this.JsontReturnListener = jsonExecuteListener;
	}

	/**
	 * 开始执行登录服务器
	 * @param intType : 0 为连接服务器注册  1为获取天气信息
	 */
	public void ExecuteJson(int intType, int timeOut)
	{
		// timeOut is in milliseconds; the one-argument overload passes 8000.
		this.JsontReturnListener.OnJsonReturn(0);
		this.jsonType = intType;
		this.initThread();
		mHandler.postDelayed(this.timeOutTask, timeOut);
	}
	
	public void ExecuteJson(int intType )
	{
		this.ExecuteJson(intType, 8000);
	}

	/**
	 * 登录本软件的服务器，取得用户的主机列表
	 * @param isServer : true 为服务器登录
	 * @param cmd : 服务器指令号
	 */
	public void ExecuteJson(boolean isServer, int cmd)
	{
		// isServer true selects serverLogin (type 2), and false selects RegisterToServer (type 0).
		this.strPara = "cmd=" + cmd + "&uid=" + myApp.zdSettingUid + "&pwd=" + myApp.zdSettingPwd;
		this.ExecuteJson(isServer ? 2 : 0);
	}

	private void initThread()
	{
		new Thread() {
			public void run()
			{
				// Only step 0 runs here; one success raises intJsonStep to 1 and ends the loop.
				int setpCount = 1;

				if ( !isTimeout )
				{
					while (true)
					{
						// A time-out has already answered the caller, so the loop ends too.
						if ( intJsonStep >= setpCount || isReturnMain )
							break;
						if ( !isReturnMain )
						{
							if ( lngUpExec == 0 )
							{// 首次启动执行
								lngUpExec = System.currentTimeMillis();
								openJson(); // 执行操作
							}
							else
							{
								long timeNow = System.currentTimeMillis();
								// Attempts are spaced more than 2 seconds apart, and the 10 ms
								// sleep keeps the loop from spinning. With the 8000 ms default
								// that allows about four attempts, fewer if requests are slow.
								if ( timeNow - lngUpExec > 2000 )
								{// 每2秒钟执行一次
									lngUpExec = timeNow;
									openJson(); // 执行操作
								}
							}
						}
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					// Only a successful exit sends MSG_INIT_OK; after a time-out the worker sends
					// nothing.
					if ( intJsonStep >= setpCount )
					{
						sendInitInfo("初始化完成，正在启动软件。");
						Message msg2 = Message.obtain();
						msg2.what = MSG_INIT_OK;
						mHandler.sendMessage(msg2);
					}
				}
			}
		}.start();
	}

	private void sendInitInfo(String info)
	{
		Message msg1 = Message.obtain();
		msg1.what = MSG_INIT_INFO;
		msg1.obj = info;
		mHandler.sendMessage(msg1);
	}

	boolean boolReturn;

	// 执行json操作
	private void openJson()
	{
		boolReturn = false;
		String strLoading = "";
		// A jsonType outside 0 to 2 never succeeds, so only the time-out ends such a request.
		switch ( intJsonStep )
		{
			case 0 :// json执行
				strLoading = "正在执行json...";
				switch ( this.jsonType )
				{
					case 0 :
						boolReturn = netConn.RegisterToServer(this.strPara);
						break;
					case 1 :
						boolReturn = netConn.checkWeather(this.strPara);
						break;
					case 2 :
						boolReturn = netConn.serverLogin(this.strPara);
						break;
					default :
						boolReturn = false;
				}
				break;
			case 1 :// 完成
				strLoading = "完成。";
				boolReturn = true;				
				break;
		}

		sendInitInfo(strLoading);
		if ( boolReturn )
			intJsonStep++;
	}
}
