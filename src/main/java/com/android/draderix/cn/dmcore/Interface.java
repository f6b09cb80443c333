/*
 * Sets up the pieces the rest of the app reaches through myApp.dmCore. The constructor stores the
 * project name and the installed version name in parameter's statics, copies the display size into
 * myFun's statics, and then creates the sdFileSystem and myFun. startCore sends the device details
 * as a query string through jsonExecute. When step 1 reports R4 above zero, showUpdate inflates
 * the update view, places it and its children in parameter, and starts softupdate_confirm. The
 * showInfo overloads and setStatusBarColor are plain display helpers.
 */
package com.android.draderix.cn.dmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.updata.OnJsonNetReturnListener;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.android.draderix.cn.dmcore.updata.netConn;
import com.android.draderix.cn.dmcore.updata.softupdate_confirm;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5.R;

/**
 * Entry of the dmCore library: the file system, the screen helpers and the shared parameters.
 */
public class Interface {

	public sdFileSystem sd;
	public myFun fun;
	public parameter para = new parameter();

	Context context;

	public Interface(Context ctx, String prjName) {
		context = ctx;
		parameter.prjName = prjName;
		try {
			// A failed package lookup is swallowed and verName keeps its empty default, so the
			// query in startCore then carries an empty ver value.
			parameter.appInfo.verName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		sd = new sdFileSystem("db", ctx.getPackageName());
		// These are set before myFun is built and before any screen scales a size, because
		// getSizeW and ctl_tabs read these statics.
		myFun.screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		myFun.screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		fun = new myFun();
	}

	/**
	 * 向升级服务器注册本软件，服务器提供新版本时显示升级窗口
	 */
	public void startCore() {
		// The cast holds only when the context given to the constructor is the myApp instance, as
		// it is when myApp.onCreate creates this object.
		myApp app = (myApp) context;
		jsonExecute exec = new jsonExecute(context);
		exec.strPara = "prj=" + myApp.prjName + "&ver=" + parameter.appInfo.verName + "&softVer=" + myApp.softVer
				+ "&id=" + app.myTelinfoDeviceId + "&model=" + app.myTelinfoProductModel + "&sdk=" + app.myTelinfoSdkVer
				+ "&sys=" + app.myTelinfoSysVer + "&screen=" + app.screenWH + "&loc=" + app.myLocation;
		exec.SetOnJsonNetReturnListener(new OnJsonNetReturnListener() {
			public void OnJsonReturn(int step) {
				// 1:注册完成，r4 为 1 一般升级、2 强制升级
				if (step == 1 && netConn.myRegisterInfo.R4 > 0)
					showUpdate();
			}
		});
		exec.ExecuteJson(0);
	}

	private void showUpdate() {
		View v = LayoutInflater.from(context).inflate(R.layout.softupdate_showview, null);
		parameter.softupdate_showview = v;
		parameter.softupdate_tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		parameter.softupdate_tvInfo = (TextView) v.findViewById(R.id.tvInfo);
		parameter.softupdate_btn1 = (Button) v.findViewById(R.id.btn1);
		parameter.softupdate_btn2 = (Button) v.findViewById(R.id.btn2);
		parameter.softupdate_btn3 = (Button) v.findViewById(R.id.btn3);
		parameter.upgradeProgressBar = (ProgressBar) v.findViewById(R.id.pushPrograssBar);
		parameter.clsTelInfo.screenWidth = myFun.screenWidth;
		parameter.clsTelInfo.screenHeight = myFun.screenHeight;
		v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View view) {
			}

			// 强制升级被取消时 parameter.quit 为 1：升级窗口关闭后退出软件
			public void onViewDetachedFromWindow(View view) {
				if (parameter.quit == 1)
					System.exit(0);
			}
		});
		// startCore has already cast the context to myApp, so it is an Application and not an
		// Activity, and starting an activity from it needs the new-task flag.
		context.startActivity(new Intent(context, softupdate_confirm.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void showInfo(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public void showInfo(Context ctx, String msg, String title, String button) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
	}

	public static void setStatusBarColor(Activity activity, int color) {
		activity.getWindow().setStatusBarColor(color);
	}
}
