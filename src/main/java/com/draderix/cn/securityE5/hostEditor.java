/*
 * Shows the alarm host's properties as rows of a ctl_settingItem list and lets the user change
 * them. Row values come from the shared e5Global.host record: setDB copies its fields into fixed
 * row positions, mirrors the name and MAC into gizGlobal, and ctlSetting.setRefresh redraws the
 * list. Changes come back several ways: toggles flip beep or alert in place, row taps open the
 * inline rename panel or other screens (time, SMS/MMS notices, password), and broadcasts on
 * myApp.prjBROADCAST reload the rows when the host replies. The rows must be built in onCreate
 * before any setDB call.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.control.OnCheckListener;
import com.draderix.cn.control.OnItemListener;
import com.draderix.cn.control.OnMyButtonClickListener;
import com.draderix.cn.control.ctl_settingItem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.e5Global;
import com.draderix.cn.securityE5_class.mySetting;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主机属性
 *
 */
public class hostEditor extends Activity {
    
    myFun fun;
    LinearLayout llHostName,llBG;
    
    EditText etHostName;
    TextView tvHostEditor;
    
    ctl_settingItem ctlSetting;
    
    /**
     * One setting row is created per entry, and setDB writes rows up to index 11, so this array
     * needs at least twelve entries.
     */
    String[] strMenuList = myLanguage.host_editor;
    int index = 0,isShow = View.GONE,itemType = 0;
    
    /**
     * Tags set in initView pick the branch: 0 is the return button, 1 the cancel button and 2 the
     * submit button of the rename panel.
     */
    View.OnClickListener onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            switch(index){
                case 0:
                    returnDB();
                    break;
                case 1:
                    llBG.setVisibility(View.GONE);
                    llHostName.setVisibility(View.GONE);
                    break;
                case 2:
                    llBG.setVisibility(View.GONE);
                    llHostName.setVisibility(View.GONE);
                    // The alias goes into both gizGlobal and e5Global.host before setDB, because
                    // setDB copies host.name back over gizGlobal.hostName.
                    gizGlobal.hostName = etHostName.getText().toString();
                    gizGlobal.isSetAlits = true;//设置主机别名标志
                    
                    e5Global.host.name = gizGlobal.hostName;
                    setDB();
                    ctlSetting.setRefresh();
                    break;
            }
        }
    };
    
    /**
     * Any button click reported by the settings list opens the password screen; the row index and
     * extra value are not used.
     */
    OnMyButtonClickListener listenerClickArea = new OnMyButtonClickListener(){

        @Override
        public void onClick(int index, int intAdd) {
            Intent inte = new Intent(hostEditor.this,updateHPwd.class);
            hostEditor.this.startActivity(inte);
        }
    };
    OnCheckListener checkListener = new OnCheckListener(){

        @Override
        public void onCheck(int index) {
            // Both toggles treat any value other than 1 as off, so 0 or 2 becomes 1 and 1 becomes
            // 0. Beep is passed on through setHostAttrib, while alert is written with updateDb on
            // the "host" record.
            switch(index){
                case 7://蜂鸣器
                    if (e5Global.host.beep == 1){
                        e5Global.host.beep = 0;
                    }else {
                    e5Global.host.beep = 1;
                    }
                    e5Global.setHostAttrib();
                    break;
                case 8://报警
                    if(e5Global.host.alert == 1){
                        e5Global.host.alert = 0;
                    }else{
                        e5Global.host.alert = 1;
                    }
                    gizGlobal.db.updateDb(0, null, "host");
                    break;
            }
        }
    };
    OnItemListener onItem = new OnItemListener(){

        @Override
        public void onItem(int index) {
            // Rows 9 to 11 pass their current time value to the time screen and record the row in
            // itemType; other rows leave time at 0.
            int time = 0;
            if(index == 9){
                time = e5Global.host.delaySet;
                itemType = 9;
            }else if(index == 10){
                time = e5Global.host.delayAlert;
                itemType = 10;
            }else if(index == 11){
                time = e5Global.host.alertLen;
                itemType = 11;
            }
            switch(index){
                case 1:
                case 12://彩信通知
                case 13://短信通知
                    startActi(index);
                    break;
                case 9://布防延时
                case 10://进入延时
                case 11://主机报警时长
                    Intent inte = new Intent();
                    inte.setClass(hostEditor.this, setHostTime.class);
                    inte.putExtra("position", index);
                    inte.putExtra("time", time);
                    // Request code 12 is the one onActivityResult handles.
                    hostEditor.this.startActivityForResult(inte, 12);
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.host_editor);
        
        Interface.setStatusBarColor(this,myApp.global_title);
        
        fun = myApp.dmCore.fun;
        
        ctlSetting = (ctl_settingItem)findViewById(R.id.ctlSetting);
        ctlSetting.SetMyOnClickListener(listenerClickArea);
        ctlSetting.setOnCheckListener(checkListener);
        ctlSetting.setOnItemListener(onItem);
        for (int i = 0; i < strMenuList.length; i++) {
            mySetting ms = new mySetting();
            ms.name = strMenuList[i];
            ctlSetting.mst.add(ms);
        }
        
        //获取主机日期
        getHostDate();
        //刷新设置项，为主机别名赋值
        setDB();
        
        // Registered here and unregistered in onDestroy.
        openReceiver();
        
        initView();
    }
    private void initView(){
        ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
        imgReturn.setTag(0);
        imgReturn.setOnClickListener(onClick);
        imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
        fun.setSize(imgReturn,91, 105);
        tvHostEditor = (TextView)findViewById(R.id.tvHostEditor);
        tvHostEditor.setText(myLanguage.host_title);
        //主机别名修改框
        llBG = (LinearLayout)findViewById(R.id.llBG);
        llHostName = (LinearLayout)findViewById(R.id.llHostName);
        etHostName = (EditText)findViewById(R.id.etHostName);
        // Cancel gets tag 1 and submit gets tag 2, matching the cases in onClick.
        int[] llCtrl = new int[]{
                R.id.llCanel,R.id.llSubmit};
        for(int i= 0;i<llCtrl.length;i++){
            LinearLayout ll = (LinearLayout)findViewById(llCtrl[i]);
            ll.setTag(i+1);
            ll.setOnClickListener(onClick);
            fun.setSize(ll, 152, 68);
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReSult = false;
        // A back key press is consumed here, so leaving goes through returnDB and reports result
        // code 1 to the caller.
        if((keyCode == KeyEvent.KEYCODE_BACK) &&(event.getAction()== KeyEvent.ACTION_DOWN)){
            returnDB();
            isReSult = true;
        }else{
            isReSult= super.onKeyDown(keyCode, event);
        }
        return isReSult;
    }
    private void returnDB(){
        setResult(1);
        finish();
    }
    
    /**
     * Row 1 opens the inline rename panel, filled with the current alias; rows 12 and 13 open
     * smsAlarmForm with alarmType 1 or 2.
     */
    private void startActi(int index){
        switch(index){
            case 1:
                llBG.setVisibility(View.VISIBLE);
                llHostName.setVisibility(View.VISIBLE);
                etHostName.setText(gizGlobal.hostName);
                break;
            case 12:
                Intent inte = new Intent(this,smsAlarmForm.class);
                inte.putExtra("alarmType", 1);
                startActivity(inte);
                break;
            case 13:
                inte = new Intent(this,smsAlarmForm.class);
                inte.putExtra("alarmType", 2);
                startActivity(inte);
                break;
        }
    }
    private void openReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(myApp.prjBROADCAST);
        registerReceiver(myReceiver, filter);
    }
    public BroadcastReceiver myReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four reply types below reload the rows. A broadcast with no type extra
            // reads as -1 and is ignored.
            int type = intent.getIntExtra("type", -1);
            switch(type){
                case 44:/***设置布撤防密码返回***/
                case 160:/***设置外出延时返回***/
                case 161:/***设置进入延时返回***/
                case 162:/***设置报警时长返回***/
                    setDB();
                    ctlSetting.setRefresh();
                    break;
            }
        }
        
    };
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent skips the update.
        if(data != null){
            switch(requestCode){
                case 12:
                    // The returned "value" extra becomes the host name. The rows are then reloaded
                    // and the "host" record is written with updateDb.
                    e5Global.host.name = data.getStringExtra("value");
                    setDB();
                    ctlSetting.setRefresh();
                    gizGlobal.db.updateDb(0, null, "host");
                    break;
            }
        }
    }
    /**
     * 获取主机日期
     */
    private void getHostDate(){
        // With no stored date, today is formatted as yyyy-MM-dd and kept only in memory. Otherwise
        // readDbByHostNum is called with 1 and myApp.hostMac.
        if(e5Global.host.date.equals("")){
            SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd"); 
            Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间 
            e5Global.host.date = formatter.format(curDate);
        }else{
            //读db
            gizGlobal.db.readDbByHostNum(1, myApp.hostMac);
        }
    }
    /**
     * Rows 0, 4 and 5 are not touched here. Numeric fields become text through + "", so beep 1
     * shows as "1".
     */
    private void setDB(){
        ctlSetting.mst.get(1).value = e5Global.host.name;
        gizGlobal.hostName = e5Global.host.name;
        gizGlobal.hostMac = e5Global.host.mac;
        ctlSetting.mst.get(2).value = e5Global.host.type;
        ctlSetting.mst.get(3).value = e5Global.host.num;
        ctlSetting.mst.get(6).value = e5Global.host.date;
        ctlSetting.mst.get(7).value = e5Global.host.beep + "";
        ctlSetting.mst.get(8).value = e5Global.host.alert + "";
        ctlSetting.mst.get(9).value = e5Global.host.delaySet + "";
        ctlSetting.mst.get(10).value = e5Global.host.delayAlert + "";
        ctlSetting.mst.get(11).value = e5Global.host.alertLen + "";
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Any exception from unregistering is dropped, so it does not interrupt teardown.
        try{unregisterReceiver(myReceiver);
        }catch(Exception e){}
    }
}
