/*
 * Edits one zone of the host, wired or wireless, chosen by the typeId and typeIndex extras.
 * onCreate takes a record from rp0 or rp1 and its linked record from lp0 or lp1 at that record's
 * index, copies state and work mode across, and fills the settings rows through setDB. Taps on
 * rows rename the zone through playMsgEditor, pick an icon or a work mode from a pop menu, or
 * clear the zone after a confirm dialog. The check rows flip beep and state. Beep, state and
 * work-mode changes go to the host through setProtectionAttrib, and name and icon changes are
 * saved through gizGlobal.db; setDB and then setRefresh redraw the rows after each change.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.function.myApp.dmCore;
import static com.draderix.cn.securityE5_class.e5Global.myHost_info;
import static com.draderix.cn.securityE5_class.e5Global.setClearProtectionAttrib;
import static com.draderix.cn.securityE5_class.e5Global.setProtectionAttrib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnCheckListener;
import com.draderix.cn.control.OnItemListener;
import com.draderix.cn.control.OnMyButtonClickListener;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.ctl_settingItem;
import com.draderix.cn.control.smart_popmenu;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.e5Global.myProtect_info;
import com.draderix.cn.securityE5_class.mySetting;

public class playEditor extends Activity{
	
	myFun fun;
	ctl_settingItem ctlSetting;
	TextView tvHostEditor;
	
	int index = 0;
	
	/**
	 * Besides choosing between the rp0/lp0 and rp1/lp1 lists, it is sent to the host as type+1 and
	 * passed to gizGlobal.db.updateDb.
	 */
	int type = 0;//0:有线  1:无线
	
	/**
	 * Position of the edited record in rp0 or rp1; it is also handed to learningForm as "id".
	 */
	int typeIndex = 0;
	
	/**
	 * Wired or wireless label from myLanguage, shown in row 0 and used as the title of the rename
	 * screen.
	 */
	String str = "";
	
	/**
	 * lpInfo is the lp0/lp1 record at rpInfo.index, and its name, icon and device are what get
	 * saved. Beep, state and work mode are read from rpInfo when they are sent to the host.
	 */
	myProtect_info lpInfo = null;
	myProtect_info rpInfo = null;
	
	/**
	 * Work-mode labels, used by both the work-mode menu and row 3. setDB indexes it with
	 * thisProtectType, which onCreate clamps to 0..9, so it needs an entry at every index that
	 * value can reach.
	 */
	String[] strCount = myLanguage.editdevice2 ;
	
	int itemType = 0;//0:设备类型  1:防区工作方式
	
	/**
	 * Set only for wireless zones. The wireless branches send it as the zone number, where the
	 * wired ones send rpInfo.index.
	 */
	int lpIndex = 0;
	
	/**
	 * Zero-based position of the work mode in strCount, one less than rpInfo.protectType.
	 */
	int thisProtectType = 0;
	
	/**
	 * Opens learningForm for this zone with type and typeIndex. No result is requested, so nothing
	 * here is refreshed when that screen returns.
	 */
	OnMyButtonClickListener listenerClickArea = new OnMyButtonClickListener(){
		
		@Override
		public void onClick(int index, int intAdd) {
			Intent inte = new Intent();
			inte.putExtra("type", type);
			inte.putExtra("id", typeIndex);
			inte.setClass(playEditor.this, learningForm.class);
			startActivity(inte);
			
		}
	};
	
	/**
	 * initView must run first because it finds ctlSetting; the rows are added to that control, and
	 * setDB can only fill them once they exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_editor);
		
		Interface.setStatusBarColor(playEditor.this, myApp.global_title);
		
		fun = dmCore.fun;
		
		initView();
		
		Intent inte = getIntent();
		type = inte.getIntExtra("typeId", 0);
		typeIndex = inte.getIntExtra("typeIndex", 0);
		
		String[] strMenuList;
		
		if(type == 0){
			str = myLanguage.edit_Wired;
			strMenuList = myLanguage.play_editor2;
			// The lp record is found through the rp record's index, not through typeIndex.
			rpInfo = myHost_info.rp0.get(typeIndex);
			lpInfo = myHost_info.lp0.get(rpInfo.index);
			// Copying state and work mode makes the lp record agree with the rp record before it
			// is shown or saved.
			lpInfo.state = rpInfo.state;
			lpInfo.protectType = rpInfo.protectType;
		}else{
			str = myLanguage.edit_Wireless;
			strMenuList = myLanguage.play_editor;
			rpInfo = myHost_info.rp1.get(typeIndex);
			lpIndex = rpInfo.index;
			lpInfo = myHost_info.lp1.get(lpIndex);
			lpInfo.state = rpInfo.state;
			lpInfo.protectType = rpInfo.protectType;
		}
		
		// Worked example: protectType 4 gives 3, protectType 0 or 1 gives 0, and protectType 15
		// gives 14, which is capped to 9.
		thisProtectType = rpInfo.protectType - 1 ;
		if(thisProtectType <= 0){
			thisProtectType =0;
		}else if(thisProtectType >= 9){
			thisProtectType = 9;
		}else{
			thisProtectType = rpInfo.protectType -1;
		}
		
		// One row per label. setDB writes rows 0 to 4 for both types and row 5 only for wired
		// zones, so play_editor needs at least five labels and play_editor2 at least six.
		for(int i = 0 , len = strMenuList.length ; i < len ; i++ ){
			mySetting ms = new mySetting();
			ms.name = strMenuList[i];
			ctlSetting.mst.add(ms);
		}
		setDB();
	}
	
	/**
	 * The third argument picks the labels: "0" shows editdevice1 and anything else shows strCount.
	 * The first argument goes to the dialog; popSelect parses the para it gets as an integer, so
	 * callers pass "0" for devices and "1" for work mode. index is the row to preselect.
	 */
	private void showControlMenu(String para, String str,int index){
		smart_popmenu pop ;
		
		String[] deviceCount = myLanguage.editdevice1;
		if(str.equals("0")){
			pop = smart_popmenu.createDialog(this, para, deviceCount , index);
		}else{
			
			pop = smart_popmenu.createDialog(this, para, strCount , index);
		}		
		
		pop.SetMyPopmenuSelectListener(popSelect);
        pop.show();
	}
	
	private void initView(){
		ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
		// Tag 0 is the value the shared onClick listener switches on to leave the screen.
		imgReturn.setTag(0);
		imgReturn.setOnClickListener(onClick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn, 91, 105);
		
		ctlSetting = (ctl_settingItem)findViewById(R.id.ctlSetting);
		ctlSetting.SetMyOnClickListener(listenerClickArea);
		ctlSetting.setOnCheckListener(checkListener);
		ctlSetting.setOnItemListener(onItem);
		
		tvHostEditor = (TextView)findViewById(R.id.tvHostEditor);
		tvHostEditor.setText(getString(R.string.play_title));
		
		//==读取数据库文件
		gizGlobal.db.readdDb("all");
	}

	/**
	 * Result code 1 with no data; both the return button and the back key end here.
	 */
	private void returnDB(){
		setResult(1);
		this.finish();
	}
	
	
	/**
	 * The back key is consumed by returning true, so the superclass's default back handling does
	 * not run in place of returnDB. All other keys go to the superclass.
	 */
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Neither the request code nor the result code is checked, so any non-null data is taken
		// as a new name. playMsgEditor sends data only on save, so a back press there arrives as
		// null and changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		 
		if(data != null){
			String para = "";
			para = data.getStringExtra("value");
			// The rows are rebuilt before setRefresh redraws them, and then the renamed lp record
			// is saved.
			lpInfo.name = para;
			setDB();
			ctlSetting.setRefresh();
			gizGlobal.db.updateDb(type, lpInfo,"lp");
		}else{
			System.out.println("返回");
		}
	}
	
	/**
	 * The index is the row whose check box changed: 4 is beep and 5 is state. Any other index only
	 * rebuilds and redraws the rows.
	 */
	OnCheckListener checkListener = new OnCheckListener(){
		@Override
		public void onCheck(int index) {
			switch(index){
				// The zone number sent is rpInfo.index for wired and lpIndex for wireless. The
				// second argument is 1 for wired and 2 for wireless, followed by work mode and
				// beep.
				case 4:
					// Any non-zero beep becomes 0, and 0 becomes 1.
					if(rpInfo.beep == 0){
						rpInfo.beep = 1;
					}else{
						rpInfo.beep = 0;
					}
					
					//==========设置防区属性
					setProtectionAttrib(
							type == 0 ?rpInfo.index : lpIndex
							, (type+1),
							(rpInfo.protectType),
							rpInfo.beep);
					break;
					
				case 5:
					if(rpInfo.state == 0){
						rpInfo.state = 1;
					}else{
						rpInfo.state = 0;
					}
					
					//==========设置防区属性	
					
					// Off sends work mode 0; on sends the zone's own work mode back.
					setProtectionAttrib(
							type == 0 ?rpInfo.index : lpIndex
							, (type+1),
							(rpInfo.state == 0 ? 0 : rpInfo.protectType),
							rpInfo.beep);
					
					break;
			}
			setDB();
			ctlSetting.setRefresh();
		}
	};
	
	/**
	 * The index is the tapped row: 1 renames, 2 changes the icon, 3 changes the work mode and 5
	 * deletes. Any other row does nothing.
	 */
	OnItemListener onItem = new OnItemListener(){

		@Override
		public void onItem(int index) {
			switch(index){
				case 1:
					//改名字
					Intent inte = new Intent(playEditor.this, playMsgEditor.class);
					// The "name" extra is the editor's title, here the wired or wireless label.
					// Request code 1 brings the result back to onActivityResult.
					inte.putExtra("name", str);
					inte.putExtra("value", lpInfo.name);
					inte.putExtra("type", 1);
					startActivityForResult(inte,1);
					break;
					
				case 2:
					//改图标
					itemType = 0;
					// The current device number is the preselected row of the icon menu.
					showControlMenu("0" , "0", lpInfo.device);
					
					break;
					
				case 3:
					//改防区工作方式
					itemType = 1;
					
					
					// The work-mode menu opens on the current zero-based work mode.
					showControlMenu("1","1",thisProtectType);
					break;
					
				case 5:
					//删除防区
					new AlertDialog.Builder(playEditor.this).setTitle(
					getString(R.string.sysPro)).setMessage(
					getString(R.string.deFQ)).setPositiveButton(
					getString(R.string.global_ok),
					new DialogInterface.OnClickListener()
					{
						// Runs only on OK. The zone number is narrowed to a byte, which keeps its
						// low 8 bits.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
							//==>=清除防区
							setClearProtectionAttrib((byte)(type == 0 ?rpInfo.index : lpIndex));
						}
					}).setNegativeButton(
					getString(R.string.global_cancle),
					new DialogInterface.OnClickListener()
					{

						// Cancel does no work; the dialog closes on its own.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
					break;
			}
		}	
	};
	
	/**
	 * A cancelled menu changes nothing. para is "0" for the device menu and "1" for the work-mode
	 * menu, and index is the chosen row.
	 */
	OnMyPopMenuSelect popSelect = new OnMyPopMenuSelect(){

		@Override
		public void onSelect(String para, int index, String strSelect,
				boolean cancel) {
			if(cancel != true)
			{			
				int p = Integer.parseInt(para);
				switch(p){
					case 0:
						// The chosen row indexes myApp.deviceMsgList, so editdevice1 must list
						// devices in the same order.
						myProtect_info deviceInfo = myApp.deviceMsgList.get(index);
						if(type == 0){
							lpInfo.icon_src = deviceInfo.icon_src;
							lpInfo.name = myHost_info.lp0.get(rpInfo.index).name;
							lpInfo.id = rpInfo.index;
							myHost_info.lp0.get(rpInfo.index).device = index;
						}else{
							lpInfo.icon_src = deviceInfo.icon_src;
							lpInfo.device = index;
							// For wireless zones the lp position is looked up again from rp1 at
							// typeIndex before the lp1 entry's device is set.
							lpIndex = myHost_info.rp1.get(typeIndex).index;
							myHost_info.lp1.get(lpIndex).device = lpInfo.device;
							lpInfo.name = myHost_info.lp1.get(lpIndex).name;
							lpInfo.state = rpInfo.state;
							lpInfo.id = lpIndex;
							
							
						}
						// Only the device branch saves to the database; the work-mode branch only
						// sends to the host.
						gizGlobal.db.updateDb(type,lpInfo,"lp");
						
						break;
					case 1:
						lpInfo.protectType = index + 1;
						thisProtectType = index;
						// The menu index counts from 0 and the stored value counts from 1. For
						// example, choosing row 2 stores protectType 3 in both records.
						rpInfo.protectType = index + 1;
						
						//==>工作方式
						setProtectionAttrib(
								type == 0 ?rpInfo.index : lpIndex
								, (type+1),
								(rpInfo.protectType),
								rpInfo.beep);
						break;	
				}
				// After either menu the rows are rebuilt and redrawn, and then a broadcast on
				// myApp.prjBROADCAST is sent with type 44 and an empty msg.
				setDB();
				ctlSetting.setRefresh();
				
				Intent intent = new Intent();    
				intent.setAction(myApp.prjBROADCAST);    
				intent.putExtra("type",44);
				intent.putExtra("msg", "");
				sendBroadcast(intent); 
			}
		}
	};
	
	View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
 			// The tag must be a number string because it is parsed before the switch. Tag 0, the
 			// return button, is the only tag set in this class.
 			int index = Integer.parseInt(v.getTag().toString());
			switch(index){
				case 0:
					returnDB();
					break;
			}
		}
	};
	
	/**
	 * Splits the comma-separated editdevice string and returns the entry at index. Any failure,
	 * such as an index below 0 or past the end, is caught and "error" is returned. For example,
	 * with "a,b,c", index 1 gives "b" and index 3 gives "error".
	 */
	private String setDeviceType(int index){
		String str = "error";
		try{
			
			String strAllDevice = getString(R.string.editdevice);
			String str2[] = strAllDevice.split(",");
			 str = str2[index];
			
		}catch(Exception e){
			
		}
		
		return str;
	}
	
	/**
	 * Copies the current values into the row models but does not redraw, so callers follow it with
	 * setRefresh. Rows 4 and 5 hold beep and state as text, "0" or "1" once toggled.
	 */
	private void setDB(){
		
		ctlSetting.mst.get(0).value = str;  
		ctlSetting.mst.get(1).value = lpInfo.name; 
		ctlSetting.mst.get(2).value = setDeviceType(lpInfo.device); 
		ctlSetting.mst.get(3).value = strCount[thisProtectType]; 
		ctlSetting.mst.get(4).value =rpInfo.beep+""; 
		
		
		// Row 5 is written only for wired zones.
		if(type == 0){
			ctlSetting.mst.get(5).value = rpInfo.state+""; 
		}
		
	}

@Override
	public void onDestroy()
	{
		super.onDestroy();		
	}	

}
