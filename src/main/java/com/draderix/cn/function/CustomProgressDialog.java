/*
 * createDialog builds the loading dialog with its own style and layout and centres it. setMessage
 * fills the layout's text and returns the dialog so calls can be chained.
 */
package com.draderix.cn.function;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.draderix.cn.securityE5.R;

/**
 * 加载中对话框：转动的图标与一行提示
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * This works only after setContentView, which createDialog performs; without it the text view
	 * is not found.
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(strMessage);
		return this;
	}
}
