/*
 * Edits an existing entry or adds a new one in myApp.cameraList, depending on the add extra (0
 * edits, 1 adds), and can delete the entry at typeIndex. onCreate reads the extras and builds the
 * form. It maps the camera's stored play channel to a menu position in thisPlayIndex, fills the
 * fields through setDB, and builds the channel menu labels in initPop. The buttons share one click
 * listener keyed by tags: the submit row saves via editCamera, the delete row confirms and then
 * calls toDelCamera, and the channel button opens a popup whose choice re-runs setDB. Saving, or a
 * delete whose save succeeds, returns result code 3.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.smart_popmenu;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.camera_attrib;
import com.draderix.cn.securityE5_class.e5Global;

/**
 * 对操作摄像机的各种操作响应入口
 */

public class cameraModify extends Activity {
	myFun  fun =null;
	int add=0,typeIndex=0;
	String[] playCount=null;
	/**
	 * thisPlayIndex counts from 1. The values 1 and 2 are stored as play channels directly, while
	 * 3 and up mean entry thisPlayIndex-3 of rp1.
	 */
	int count=0,thisPlayIndex=1;
	camera_attrib cam=null;
	TextView tvCameraName;
	EditText etIDValue,etCameraName,etLoginName,etLoginPwd,etHostNum,etPlayID;
	LinearLayout llDelCam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_modify);
		fun=myApp.dmCore.fun;
	
		Intent inte=this.getIntent();
		add=inte.getIntExtra("add", 0);
		typeIndex=inte.getIntExtra("typeIndex", 0);
		initView();

		// With an out-of-range typeIndex the form stays blank, no menu is built and the delete row
		// keeps its layout default.
		if(myApp.cameraList.size()>typeIndex){
			cam=myApp.cameraList.get(typeIndex);
			// Example: with rp1 indexes 5, 7, 9 and cam.playIndex 7, the search skips rp1's last
			// entry and matches at i 1. thisPlayIndex becomes 4, and pIndex 1 maps back to 7.
			if(cam.playIndex>2){
				for(int i=0;i<e5Global.myHost_info.rp1.size()-1;i++){
					if(cam.playIndex==e5Global.myHost_info.rp1.get(i).index){
						thisPlayIndex=2+i+1;
						
					}
				}
				int pIndex=thisPlayIndex-2-1;
				// With no match thisPlayIndex stays 1, so pIndex is -2 and onCreate stops before
				// setDB, the delete row and the menu.
				if(pIndex<0){
					return;
				}
				cam.playIndex=e5Global.myHost_info.rp1.get(pIndex).index;
			}else{
				thisPlayIndex=cam.playIndex;
			}
			setDB(add,typeIndex);
			
	
			if(add==0){
				llDelCam.setVisibility(View.VISIBLE);
			}else{
				llDelCam.setVisibility(View.GONE);
			}
			// The menu holds every rp0 entry plus all rp1 entries but the last; with no rp0
			// entries it is empty, even if rp1 has some.
			if(e5Global.myHost_info.rp0.size()<=0){
				count=0;
			}else{
				count=e5Global.myHost_info.rp0.size()+e5Global.myHost_info.rp1.size()-1;
			}
	
			playCount=new String[count];
			initPop();
		}
	}
	
	private void initView(){
		ImageButton imgReturn=(ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(0);
		imgReturn.setOnClickListener(onClick);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn,91,105);
		tvCameraName=(TextView)findViewById(R.id.tvCameraName);//根据myLanguage类中的定义，为表头控件填充信息
		tvCameraName.setText(myLanguage.editCamera);//摄像机信息编辑
		// Eight label ids fill eight slots, so the two arrays must stay the same length.
		int[] tvIDCount={R.id.tvDeviceId,R.id.tvCName,R.id.tvLoginName,R.id.tvLoginPwd,R.id.tvHostNum,R.id.tvPlayID,R.id.tvSHost,R.id.tvSubmit};
		TextView[] tvCount=new TextView[8];
		for(int i=0;i<tvIDCount.length;i++){
			TextView tvName=(TextView)findViewById(tvIDCount[i]);
			tvCount[i]=tvName;
		}
		tvCount[0].setText(myLanguage.editCamera1);//ID
		tvCount[1].setText(myLanguage.editCamera2);//摄像机别名
		tvCount[2].setText(myLanguage.editCamera3);//用户名
		tvCount[3].setText(myLanguage.editCamera4);//用户密码
		tvCount[4].setText(myLanguage.editCamera5);//主机编号
		tvCount[5].setText(myLanguage.editCamera6);//播放通道
		tvCount[6].setText(myLanguage.sHost);//视频主机
		tvCount[7].setText(myLanguage.global_ok);//确定
		int[] llCount={R.id.llDeviceId,R.id.llCameraName,R.id.llLoginName,R.id.llLoginPwd,R.id.llHostNum,R.id.llPlayID,R.id.llSubmit};
		for(int i=0;i<llCount.length;i++){
			LinearLayout llLayout=(LinearLayout)findViewById(llCount[i]);
			// The first six rows are form fields; only the seventh, the submit row, gets tag 1 and
			// a click handler.
			if(i<6){
				fun.setSize(llLayout,720,100);
			}else{
				fun.setSize(llLayout, 360, 90);
				llLayout.setTag(1);
				llLayout.setOnClickListener(onClick);
			}

		}
		int[] btnCount={R.id.btnChoose1,R.id.btnChoose2};
		for(int i=0;i<btnCount.length;i++){
			LinearLayout btnClick=(LinearLayout)findViewById(btnCount[i]);
			fun.setSize(btnClick, 130, 90);
			// The two choose buttons get tags 3 and 4, and only 4 does anything in choosePlay.
			btnClick.setTag(i+3);
			btnClick.setOnClickListener(onClick);
		}
		etIDValue=(EditText)findViewById(R.id.etIDValue);
		etCameraName=(EditText)findViewById(R.id.etCameraName);
		etCameraName.setHint(myLanguage.editCamera7);  
		etLoginName=(EditText)findViewById(R.id.etLoginName);
		etLoginPwd=(EditText)findViewById(R.id.etLoginPwd);
		etHostNum=(EditText)findViewById(R.id.etHostNum);		
		etPlayID=(EditText)findViewById(R.id.etPlayID);
		llDelCam=(LinearLayout)findViewById(R.id.llDelCam);
		fun.setSize(llDelCam,360, 90);
		llDelCam.setTag(2);
		llDelCam.setOnClickListener(onClick);
		TextView tvDelCamera=(TextView)findViewById(R.id.tvDelCamera);
		tvDelCamera.setText(myLanguage.deleCamera8);
	}
	
	View.OnClickListener onClick=new View.OnClickListener(){
		public void onClick(View v){
			// Tag 0 closes, 1 saves, 2 asks before deleting, and 3 and 4 go to choosePlay.
			int index=Integer.parseInt(v.getTag().toString());
			switch(index){
			case 0:
				finish();
				break;
			case 3:
			case 4:
				choosePlay(index);
				break;
			case 1:
				editCamera();
				break;
			case 2:
				new AlertDialog.Builder(cameraModify.this)
				.setTitle(myLanguage.sysPro)
				.setMessage(myLanguage.deleCamera9)//要删除此数据吗
				.setPositiveButton(myLanguage.global_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								toDelCamera();

							}
						})
				
						.setNegativeButton(myLanguage.global_cancle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
							break;
			}
		}
	};
	

	private void editCamera(){
		boolean flag=false;
		camera_attrib camPro=null;
		// Edit mode changes the list entry in place. An empty ID or login name returns early with
		// nothing saved and the page left open, while an empty name keeps the old one.
		switch(add){
			case 0://编辑
				camPro=myApp.cameraList.get(typeIndex);
				if(etCameraName.length()>0){
					camPro.name=etCameraName.getText().toString();
				}else{
					System.out.println("this is null");
				}
				if(etIDValue.getText().length()>0){

					camPro.sn=etIDValue.getText().toString();
				}else{
					return;
				}
				if(etLoginName.getText().length()>0){
					camPro.uid=etLoginName.getText().toString();
				}else{
					return;
				}
				if(etLoginPwd.getText().length()>0){
					camPro.pwd=etLoginPwd.getText().toString();
				}else{
					camPro.pwd="";
					System.out.println("null pwd");
				}
				// An empty password is stored as an empty string and an empty channel as 1; a
				// channel that is not a whole number makes parseInt throw.
				if(etPlayID.getText().length()>0){
					camPro.playIndex=Integer.parseInt(etPlayID.getText().toString());
				}else{
					camPro.playIndex=1;
					System.out.println("this playIndex is null");
				}
				myApp.cameraList.set(typeIndex, camPro);	
				// Success means updateCamera returned a count above zero; the outcome is only
				// logged and the page closes either way.
				flag=gizGlobal.db.updateCamera(typeIndex, camPro)>0;
				if(flag){
					Log.d("camera", "update success");
				}else{
					Log.d("camera", "update fail");
				} 
				break;
			// Add mode carries on past empty fields, leaving name, ID and login unset, and applies
			// the same password and channel defaults.
			case 1://增加摄像机
				camPro=new camera_attrib();
				if(etCameraName.getText().length()>0){
					camPro.name=etCameraName.getText().toString();
				}else{
					System.out.println("this camera name is null");
				}
				if(etIDValue.getText().length()>0){
					camPro.sn=etIDValue.getText().toString();
				}else{
					System.out.println("this camera id is null");
				}
				if(etLoginName.getText().length()>0){
					camPro.uid=etLoginName.getText().toString();
				}else{
					System.out.println("this uid is null");
				}
				if(etLoginPwd.getText().length()>0){
					camPro.pwd=etLoginPwd.getText().toString();
				}else{
					camPro.pwd="";
					System.out.println("this pwd is null");
				}
				if(etPlayID.getText().length()>0){
					camPro.playIndex=Integer.parseInt(etPlayID.getText().toString());
				}else{
					camPro.playIndex=1;
					System.out.println("this playIndex is null");
				}
				// Example: two cameras plus the trailing add entry give size 3, so the new camera
				// gets id 2 and is inserted at position 2, pushing the add entry to 3.
				camPro.id=myApp.cameraList.size()-1;//要添加的摄像机的id为当前列表长度的减1。因为列表最后一个为  “ 添加摄像机”
				// The sn, uid and pwd values are packed into one semicolon-separated key=value
				// string for setAttrib.
				String strAttr="sn="+camPro.sn+";uid="+camPro.uid+";pwd="+camPro.pwd;
				camPro.setAttrib(strAttr);
				camPro.add=0;
				camPro.icon_src="camera.png";
				myApp.cameraList.add(myApp.cameraList.size()-1,camPro);//在“添加摄像机”图标之前插入摄像机
				flag=gizGlobal.db.saveDb("camera");
				if(flag){
					Log.d("camera", "update success");
				}else{
					Log.d("camera", "update fail");
				} 
				break;
		}							
		// Result 3 is set in both modes even if the database write failed, and also when add is
		// neither 0 nor 1.
		setResult(3);
		finish();
	}
	
	private void setDB(int add,int index){
		// setDB turns thisPlayIndex back into a stored channel: values above 2 become the index of
		// rp1 entry thisPlayIndex-3, and smaller values are stored unchanged. cam is the object
		// held in cameraList, so this changes the list entry before any submit.
		if(thisPlayIndex>2){
			int thisIndex=e5Global.myHost_info.rp1.get(thisPlayIndex-2-1).index;//存储下来的值是视频界面的
		
			// The rescan moves thisPlayIndex to the last matching rp1 position among all but the
			// final entry; with no match it keeps its value.
			for(int i=0;i<e5Global.myHost_info.rp1.size()-1;i++){
				if(thisIndex==e5Global.myHost_info.rp1.get(i).index){
					thisPlayIndex=2+i+1;
	
				}
			}		
			cam.playIndex=e5Global.myHost_info.rp1.get(thisPlayIndex-2-1).index;//根据指定的播放通道索引，设置当前的摄像机为对真实索引
		}else{
			cam.playIndex=thisPlayIndex;//全局播放通道的值  一样
		}
		// In add mode only the host number and channel are filled in, leaving the camera fields
		// empty for input.
		if(add==0){
			
			if(myApp.cameraList.size()>0){
					etIDValue.setText(cam.sn);
					etCameraName.setText(cam.name);
					etLoginName.setText(cam.uid);
					etLoginPwd.setText(cam.pwd);
					etHostNum.setText(myApp.hostNum);
					etPlayID.setText(cam.playIndex+"");

			}
		}else{

			etHostNum.setText(myApp.hostNum);
			etPlayID.setText(cam.playIndex+"");
			System.out.println("add camera");
		}
	}
	
	private void toDelCamera(){
		boolean flag=false;
		// At least two entries are needed, so the last remaining entry is never removed. finish
		// runs in every case, and result 3 is set only when the save succeeds.
		if(myApp.cameraList.size()-1>0){
			myApp.cameraList.remove(typeIndex);
			// Ids stay equal to list positions, which edits and adds rely on.
			for(int i=0;i<myApp.cameraList.size();i++)myApp.cameraList.get(i).id=i;
			flag=gizGlobal.db.saveDb("camera");
			if(flag){
				Log.d("camera","delete camera success");
				setResult(3);
			}else{
				Log.d("camera", "delete camera fail");
			}
		}else{
			Log.d("camera", "myApp.cameraList.size() is 0");
		}
		finish();
	}
	
	private void choosePlay(int index){
		switch(index){
			case 4:
				// The popup gets thisPlayIndex-1 as its current item, the inverse of the +1 in
				// popSelect.
				showControlMenu("0","0",thisPlayIndex-1);
				break;
		}
		
	}
	
	private void showControlMenu(String para,String str,int index) {
		smart_popmenu pop = smart_popmenu.createDialog(this, para, playCount, index);
		//index为当前选择的项目
		pop.SetMyPopmenuSelectListener(popSelect);
		pop.show();
	}
	
	OnMyPopMenuSelect popSelect=new OnMyPopMenuSelect(){
		public void onSelect(String para,int index,String strSelect,boolean cancel){
			if(!cancel){
				thisPlayIndex=index+1;//菜单索引从0开始，播放通道从1开始
				// setDB then maps the chosen position to a channel and refreshes the fields; a
				// cancelled popup changes nothing.
				setDB(add,typeIndex);
			}
		}
	};
	
	private void initPop(){
		if(e5Global.myHost_info.rp0.size()>0){//如果识别到有摄像机
			for(int i=0;i<e5Global.myHost_info.rp0.size();i++){
				// Each rp0 entry's index picks its name from lp0, and each rp1 entry's index picks
				// its name from lp1. rp0 items come first, so rp1 entry i lands at position
				// rp0.size()+i.
				int rp0Index=e5Global.myHost_info.rp0.get(i).index;
				playCount[i]=e5Global.myHost_info.lp0.get(rp0Index).name+" ";//将本地摄像机的各个选项加到下拉列表中
			}
			for(int i=0;i<e5Global.myHost_info.rp1.size()-1;i++){
				
				int rp1Index=e5Global.myHost_info.rp1.get(i).index;
				// Remote labels append the rp1 index to the name, while local labels end with a
				// space.
				playCount[e5Global.myHost_info.rp0.size()+i]=e5Global.myHost_info.lp1.get(rp1Index).name+e5Global.myHost_info.rp1.get(i).index;//将其它视频主机上的摄像机加到列表中
			}
		}
		
	}

}
