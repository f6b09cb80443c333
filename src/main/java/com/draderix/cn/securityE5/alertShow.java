/*
 * Shows the first alarm held in alarm_info.alarm on an untitled page and lets the user silence it
 * or open the video page. onCreate reads the launch extras, cancels the posted notification, and
 * wires the buttons to one click listener keyed by view tags. setDB then fills the views from the
 * head of the alarm list. The ignore button, the return button and the Back key all go through
 * muteAlert, which broadcasts a stop request, stops the local alarm and closes the page.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myAlarm;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.alarm_info;

public class alertShow extends Activity {
	
	myApp app=null;
	myFun fun=null;
	/**
	 * alermCount is overwritten in onCreate by the intent extra, whose default is 0, so the
	 * initial 10 does not survive launch.
	 */
	int d_id=0,alermCount=10;
	
	TextView etHostName,etAlertCount,etFQName,etNewsAletTime,tvAlert;
	ImageView ivAlertIcon;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_show);
		app=(myApp)this.getApplication();
		fun=myApp.dmCore.fun;
		Intent intent = getIntent();
		int n_id=intent.getIntExtra("notification_id", -1);
		d_id = intent.getIntExtra("d_id", -1);
		alermCount = intent.getIntExtra("alermCount", 0);
		Log.d("restoreForm", n_id+"");
	
		// -1 is the default for a missing extra, so a notification is cancelled only when an id
		// was passed in.
		if (n_id !=-1){
			NotificationManager notifiMgr=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notifiMgr.cancel(n_id);
		}
		etHostName=(TextView)findViewById(R.id.etHostName);
		etAlertCount=(TextView)findViewById(R.id.etAlertCount);
		etNewsAletTime=(TextView)findViewById(R.id.etNewsAletTime);
		ImageButton imgReturn=(ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(8);//用于区分不同类型的平推按钮
		fun.setSize(imgReturn, 120, 240);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		imgReturn.setOnClickListener(onclick);

		// The ignore row gets tag 1 and the video row tag 2, matching the cases in onclick; the
		// return button uses 8, so the tags cannot clash.
		int[] llCount={R.id.llIsRight,R.id.llVideo};
		for(int i=0;i<llCount.length;i++){
			LinearLayout llCtrl=(LinearLayout)findViewById(llCount[i]);
			llCtrl.setTag(i+1);
			llCtrl.setOnClickListener(onclick);
			fun.setSize(llCtrl,160,80);
		}
		ivAlertIcon=(ImageView)findViewById(R.id.ivAlertIcon);
		tvAlert=(TextView)findViewById(R.id.tvAlert);
		setDB();
	}

	private void setDB(){
		int size=alarm_info.alarm.size();
		// Only the first queued alarm is shown; an empty list leaves the layout's default texts.
		if(size>0){
			alarm_info.myAlarm_info am=alarm_info.alarm.get(0);
			if(am!=null){
				etNewsAletTime.setText(am.time);
				etHostName.setText(am.hostName);
				etAlertCount.setText(myAlarm.alertTimes+"");
				// state indexes a nine-entry icon table, so it must lie between 0 and 8.
				ivAlertIcon.setBackgroundResource(new int[]{R.drawable.alert_1,R.drawable.alert_2,R.drawable.alert_3,R.drawable.alert_4,R.drawable.alert_5,R.drawable.alert_6,R.drawable.alert_7,R.drawable.alert_8,R.drawable.alert_9}[am.state]);
				String str=am.typeDes;
				// A description longer than three characters breaks after its third one: a
				// five-character text becomes three characters, a newline, then the last two.
				if(str.length()>3){
					str=am.typeDes.substring(0,3)+"\n"+am.typeDes.substring(3,str.length());
				}else{
					str=am.typeDes;
				}
				tvAlert.setText(str);
			}
		}
	}
	
	private void muteAlert(){
		// The broadcast goes out before the local alarm stops and the page finishes.
		sendMyBroadcast(200,"停止报警");//通知报警服务器停止声音报警
		myAlarm.stopAlarm();
		finish();
	}
	View.OnClickListener onclick=new View.OnClickListener(){
		public void onClick(View v){
			// Every view registered here must carry an integer tag or parseInt throws; unknown
			// tags fall through with no action.
			int index=Integer.parseInt(v.getTag().toString());
			switch(index){
			case 1://忽略
				muteAlert();
				break;
			case 8://返回
				muteAlert();
				break;
			case 2://切换到视频
				Intent intent=new Intent();
				// The video page always gets add 0 and typeIndex 0, whichever alarm is shown.
				intent.putExtra("add", 0);
				intent.putExtra("typeIndex",0);
				intent.setClass(alertShow.this, videoActivity_hs.class);
				startActivity(intent);
				break;
			}
		}
	};
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// muteAlert runs once per press and not again on key up.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){

			muteAlert();
		}
		// Default key handling still runs after muteAlert has already called finish.
		return super.onKeyDown(keyCode, event);
	}
	//向报警服务发送广播
	private void sendMyBroadcast(int index,String msg){
		Intent myintent=new Intent();
		myintent.setAction(myApp.prjBROADCAST);
		myintent.putExtra("type", index);
		myintent.putExtra("msg", msg);
		sendBroadcast(myintent);
	}
}
