/*
 * Lets the user edit or delete one smart device record kept in the shared e5Global host lists.
 * onCreate maps the chosen entry of smartCZList to a slot in smartCZListLP, works on a copy of
 * that record and fills the form from it. Each button's integer tag tells the one click listener
 * what to do. Submitting writes the copy to the database and back into the list, while returning
 * reloads the stored record and discards the edits. Delete and the device-type popup each go
 * through their own callbacks.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.smart_popmenu;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.e5Global;

public class smartCZModify extends Activity{
	// define global variable
	myFun fun;
	
	TextView tvCZName;
	EditText etDeviceName;
	EditText etDeviceType;
	EditText etDesc;
	EditText etDeviceLocation;
	
	LinearLayout llDelCZ;
	
	// define normal variable
	int czIndex = 0;
	int czTypeID = 0;
	/**
	 * Working copy of the record; edits change only this object until editSmartCZ stores it back
	 * into the list.
	 */
	e5Global.myProtect_info czInfo=null;
	
	/**
	 * Position in smartCZList passed in by the caller; it defaults to 0 when the intent has no
	 * such extra.
	 */
	int czRLIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smart_cz_modify);
		Interface.setStatusBarColor(this, myApp.global_title);
		
		fun = myApp.dmCore.fun;
		
		czRLIndex = getIntent().getIntExtra("czRLIndex", 0);
		
		// The entry's index field is one-based, so an index of 3 selects slot 2 of smartCZListLP.
		czIndex = e5Global.myHost_info.smartCZList.get(czRLIndex).index - 1;
		if (e5Global.myHost_info.smartCZListLP.size() > czIndex) {
			// Copying keeps the shared list unchanged while the user edits; nothing is shown or
			// filled if the slot does not exist.
			czInfo = e5Global.myHost_info.smartCZListLP.get(czIndex).copy();
			initView();
			
			setDB();
		}
	}
	
	private void initView(){
		// ================ title main ======================
		ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
		// Tags are read by onClick: 0 returns, 1 submits, 2 deletes and 4 opens the type chooser.
		imgReturn.setTag(0);
		imgReturn.setOnClickListener(onClick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn, 91, 105);
		
		tvCZName = (TextView)findViewById(R.id.tvCZName);
		tvCZName.setText(myLanguage.editCZ);
		
		// ================ total view =======================
		final int[] tvIDCount = new int[]{
				R.id.tvDeviceId,
				R.id.tvCName,
				R.id.tvDeviceLocation,
				R.id.tvDesc,
				R.id.tvHostNum,
				R.id.tvSubmit
		};
		
		TextView [] tvCount = new TextView[8];	
		for(int i=0;i<tvIDCount.length ;i++){
			TextView tvName = (TextView)findViewById(tvIDCount[i]);
			tvCount[i] = tvName;
		}
		
		final int[] llCount=new int[]{
				R.id.llDeviceId,
				R.id.llDeviceType,
				R.id.llLocation,
				R.id.llDesc,
				R.id.llSubmit
		};
		
		for (int i=0;i<llCount.length ;i++){
			LinearLayout llLayout = (LinearLayout)findViewById(llCount[i]);
		
			if(i<4){									// 4 input_view
				fun.setSize(llLayout,720,100);
			}else{	
				// submit button
				fun.setSize(llLayout,360,90);
				llLayout.setTag(1);
				llLayout.setOnClickListener(onClick);
			}
		}
		LinearLayout btnClick = (LinearLayout)findViewById(R.id.btnChoose2);
		fun.setSize(btnClick, 130, 90);
		btnClick.setTag(4);
		btnClick.setOnClickListener(onClick);
		
		etDeviceName=(EditText) findViewById(R.id.etDeviceName);
		etDeviceType=(EditText) findViewById(R.id.etDeviceType);
		etDesc=(EditText) findViewById(R.id.etDesc);
		etDeviceLocation=(EditText) findViewById(R.id.etDeviceLocation);
		
		llDelCZ = (LinearLayout)findViewById(R.id.llDelCZ);
		fun.setSize(llDelCZ, 360, 90);
		llDelCZ.setTag(2);
		llDelCZ.setOnClickListener(onClick);
	}
	
	private void editSmartCZ(){
		
		// An empty name field keeps the record's existing name.
		if (etDeviceName.length() > 0) {
			czInfo.name = etDeviceName.getText().toString();
		}else{
			System.out.println("this is null");
		}
		
		// the record is only saved when a location is given
		if (etDeviceLocation.getText().length() > 0) {
			czInfo.location = etDeviceLocation.getText().toString();
		
			if (etDesc.getText().length() > 0) {
				czInfo.desc = etDesc.getText().toString();
			}else{
				System.out.println("etDesc is null");
			}
			
			
			// Table code 3 and the "cz" key select where the record is written; a result above
			// zero counts as success.
			if(gizGlobal.db.updateDb(3,czInfo,"cz") > 0){
				Log.d("F5","update success");
			}else{
				Log.d("F5","update fail");
			}
			// The list is updated even when the database update reports failure.
			e5Global.myHost_info.smartCZListLP.set(czIndex, czInfo);
			// Result code 3 tells the calling activity that the record was saved.
			setResult(3);
			finish();
		}
		
	}
	
	private void setDB(){
		
		if (e5Global.myHost_info.smartCZListLP .size() > 0) {
			etDeviceName.setText(czInfo.name);
			// The stored device number is used as an index into the type-name array, so it must
			// lie within that array's bounds.
			etDeviceType.setText(myLanguage.czTypeStr[czInfo.device]);
			etDesc.setText(czInfo.desc);	
			etDeviceLocation.setText(czInfo.location);
		}
		
	}
	
	View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is parsed as an integer, so every clickable view handled here needs a
			// numeric tag.
			int index = Integer.parseInt(v.getTag().toString());
			switch(index){
			case 0: returnFinish(); break;
			case 1: editSmartCZ();break;
			case 2:
				new AlertDialog.Builder(smartCZModify.this)
				.setTitle(myLanguage.sysPro)
				.setMessage(getString(R.string.deleCZ9))
				.setPositiveButton(myLanguage.global_ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toDelCamera();
					}
				})
				.setNegativeButton(myLanguage.global_cancle, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;
			case 4:
				choosePlay();
				break;
			}
		}
	};
	
	private void toDelCamera(){
		// The removal call runs only while more than one entry remains, but the screen closes in
		// either case.
		if (e5Global.myHost_info.smartCZList.size()-1 > 0) {
			// Passes 0 and the entry's own index field, not the list position.
			e5Global.setSmartCZ(0, e5Global.myHost_info.smartCZList.get(czRLIndex).index);
		}
			
		finish();
	}
	
	// device type chosen from the popup menu
	OnMyPopMenuSelect popSelect=new OnMyPopMenuSelect()
	{
		@Override
		public void onSelect(String para, int index, String strSelect,boolean cancel) 
		{
			if(cancel==false)
			{
				czInfo.device = index;
				// The icon comes from deviceMsgList at the chosen index plus 6; for example,
				// choice 2 reads entry 8.
				czInfo.icon_src = myApp.deviceMsgList.get(index+6).icon_src;
				setDB();
			}
		}
	};
	private void choosePlay(){
		// The current device number is passed so the popup can start on the present selection.
		showControlMenu("0", "0",czInfo.device);
	}

	private void showControlMenu(String para, String str,int index) {
		smart_popmenu pop=smart_popmenu.createDialog(this,para,myLanguage.czTypeStr,index);
		pop.SetMyPopmenuSelectListener(popSelect);
		pop.show();
	}
	// previous
	private void returnFinish(){
		
		if (e5Global.myHost_info.smartCZListLP.size() > czIndex) {
			// Reloads the stored record without copying it, so any unsaved edits to the copy are
			// dropped.
			czInfo = e5Global.myHost_info.smartCZListLP.get(czIndex);
			setDB();
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		// The back press is handled like the return button and reports the event as consumed.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)){
			returnFinish();
		}else{
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
	
}
