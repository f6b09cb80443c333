/*
 * Shows a one-line text editor titled by the "name" extra and prefilled from "value", and opens
 * the soft keyboard on start. Save returns the typed text under "value", with the "type" extra as
 * the result code. The return button and the back key hide the keyboard and finish with no data,
 * which playEditor reads as no change. One fixed address string is swapped for another on the way
 * in and swapped back on the way out.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.function.myApp.dmCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;

public class playMsgEditor extends Activity{

	myFun fun;
	/**
	 * onCreate reads myApp.global_title before this field is assigned. The name resolves to this
	 * field, but global_title is static, so the unset value is never dereferenced.
	 */
	myApp myApp;
	
	EditText etHostMsg;
	
	InputMethodManager inputMethodManager;
	
	String name,value;
	
	/**
	 * Sent back as the result code on save; playEditor passes 1.
	 */
	int type = 0;
	
	TextView tvTitle;
	
	View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Tag 0 is the return button and tag 1 is save.
			int index = Integer.parseInt(v.getTag().toString());
			
			Intent inte;
			String strTemp;
			
			switch(index){
				case 0:
					returnDB();
					break;
				case 1:
					inte = new Intent();
					strTemp = etHostMsg.getText().toString();
					// the local placeholder address stands for the server address
					if(strTemp.equals("127.0.0.1")){
						strTemp = "203.0.113.10";
					}
					inte.putExtra("value", strTemp);
					setResult(type,inte);
					finish();
					break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.host_msg_editor);
		Interface.setStatusBarColor(playMsgEditor.this, myApp.global_title);
		myApp=(myApp)getApplication();
		
		fun = dmCore.fun;
		inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		Intent inte = getIntent();
		name = inte.getStringExtra("name");
		// initView calls equals on this value, so callers must always supply the extra.
		value = inte.getStringExtra("value");
		type = inte.getIntExtra("type", 0);
		
		// etHostMsg is found only in initView, so focusing it and showing the keyboard must come
		// after that call.
		initView();
		
		etHostMsg.requestFocus();
		inputMethodManager.showSoftInput(etHostMsg, InputMethodManager.SHOW_IMPLICIT); 
		
	}
	
	private void initView(){
		ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(0);
		imgReturn.setOnClickListener(onClick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn, 91, 105);
		
		ImageView imgSave = (ImageView)findViewById(R.id.imgSave);
		imgSave.setTag(1);
		imgSave.setOnClickListener(onClick);
		imgSave.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgSave, 99, 108);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(name);
		
		etHostMsg = (EditText)findViewById(R.id.etHostMsg);
		// the server address is shown as a local placeholder address
		if(value.equals("203.0.113.10")){
			value = "127.0.0.1";
		}
		etHostMsg.setText(value);
	}
	
	/**
	 * There is no setResult here, so the caller sees a cancelled result with null data.
	 */
	private void returnDB(){
		inputMethodManager.hideSoftInputFromWindow(etHostMsg.getWindowToken(), 0);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    	{
			returnDB();
    	}
    	else
    	{
    		ret = super.onKeyDown(keyCode, event);
    	}
		return ret;
        
    }
	
}
