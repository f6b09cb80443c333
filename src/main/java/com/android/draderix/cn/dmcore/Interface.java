package com.android.draderix.cn.dmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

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
			parameter.appInfo.verName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		sd = new sdFileSystem("db", ctx.getPackageName());
		myFun.screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		myFun.screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		fun = new myFun();
	}

	public void startCore() {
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
