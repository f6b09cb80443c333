/*
 * Waits for a remote-control learning or code-pairing run on the alarm host and then shows the
 * outcome. The "type" extra picks the request sent in initView (1 or 2 start learning, 3 calls
 * setSmartCZ), and "id" is passed along with it. A background thread posts a tick each second to
 * MyHandler, which counts timeOut down from 15 on the main thread. At zero it swaps the spinner
 * panel for a result panel showing strTips. A reply broadcast sets timeOut to 0 and picks the
 * result text, so the same handler path shows it, and a later message 2 from the thread closes the
 * screen.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.securityE5_class.e5Global;

/*
 * 遥控器学习/对码 窗口
 */
public class learningForm extends Activity {
    myFun fun;
    /**
     * type chooses both the request sent and the starting tip text. id is handed to the host call.
     */
    int type = 0,id = 0;
    RelativeLayout ll4;
    LinearLayout llTimeOut;
    TextView loadTime;
    
    /**
     * Volatile so the worker loop sees null set from the main thread and stops.
     */
    volatile Thread thread;
    MyHandler handler;
    
    String[] strTipsCount = myLanguage.leanding;
    
    /**
     * Always replaced in initView by a language-table entry before it can be shown.
     */
    String strTips = "对码超时,timeout.";
    
    int czIndex = 0;
    View.OnClickListener onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            switch(index){
                case 0:
                    finish();
                    break;
            }
        }};
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.learn_form);
        
        fun = myApp.dmCore.fun;
        Intent inte = this.getIntent();
        type = inte.getIntExtra("type", 0);
        id = inte.getIntExtra("id", 0);
        
        initView();
        
        // Built on the main thread, so handleMessage runs there and may update views.
        handler = new MyHandler();
    }
    private void initView(){
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        LinearLayout llCanel =  (LinearLayout)findViewById(R.id.llCanel);
        llCanel.setTag(0);
        llCanel.setOnClickListener(onClick);
        fun.setSize(llCanel, 568, 84);
        ImageView ivLoading = (ImageView)findViewById(R.id.ivLoading);
        fun.setSize(ivLoading, 357, 357);
        ivLoading.startAnimation(operatingAnim);
        ll4 = (RelativeLayout)findViewById(R.id.ll4);
        fun.setSize(ll4, 720, 600);
        llTimeOut = (LinearLayout)findViewById(R.id.llTimeOut);
        fun.setSize(llTimeOut, 720, 600);
        // Type 1 starts with the first tip text and every other type with the second; a reply
        // broadcast may replace it.
        if(type == 1){
            strTips = strTipsCount[0];
        }else{
            strTips = strTipsCount[1];
        }
        switch(type){
            case 1:
            case 2:
                // id is cast to byte, so values above 127 wrap around; for example 200 becomes
                // -56.
                e5Global.startLearning(type,(byte)id);
                break;
            case 3:
                e5Global.setSmartCZ(1, id);
                break;
        }
        loadTime = (TextView)findViewById(R.id.loadTime);
        
        thread = new Thread(run);
        thread.start();
        
        openReceiver();
    }
    /**
     * Seconds shown on screen. MyHandler counts it down and a reply forces it to 0.
     */
    int timeOut = 15;
    Runnable run = new Runnable(){

        @Override
        public void run() {
            // Sends one tick (what 1) per second. Once timeOut reaches 0, it waits 2 more seconds
            // and then sends what 2 to close the screen. It ends when the screen closes, which
            // clears thread.
            while(thread != null){
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    if(timeOut == 0){
                        Thread.sleep(2000);
                        msg.what = 2;
                    }else{
                        msg.what = 1;
                    }
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Clamped at 0 because a reply already sets timeOut to 0, so that tick would take
                // it to -1. Trace: from 15, the fifteenth tick reaches 0 and shows the result
                // panel; the worker then sleeps 1 s plus 2 s and sends 2.
                timeOut--;
                if(timeOut <= 0){
                    timeOut = 0;
                    llTimeOut.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.GONE);
                    TextView tvInfo = (TextView)findViewById(R.id.tvInfo);
                    tvInfo.setText(strTips);
                }
                loadTime.setText(timeOut + "s");
            }else{
                if(thread != null){
                    
                }
                // Clearing thread ends the worker loop after its current sleep.
                thread = null;
                finish();
            }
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
            // Types 101, 168 and 169 each carry their result code as text in "msg".
            int type = intent.getIntExtra("type", -1);
            String msg = intent.getStringExtra("msg");
            switch(type){
                case 101://学习对码结果
                case 168:/******遥控器学习结果返回*****/
                case 169:/******主机对码结果返回*****/
                    // With timeOut at 0, the worker sends 2 on its next pass, so the screen closes
                    // within about two to three seconds.
                    timeOut = 0;
                    int res = Integer.parseInt(msg);
                    // Code 0 means unknown, 1 success and 2 over the limit. Any other code keeps
                    // the current tip.
                    switch(res){
                        case 0:
                            strTips = strTipsCount[2];//未知
                            break;
                        case 1:
                            strTips = strTipsCount[3];//成功
                            break;
                        case 2:
                            strTips = strTipsCount[4];//超过上限
                            break;
                    }
                    // A tick is sent at once so the result panel appears without waiting for the
                    // worker.
                    Message ms1 = new Message();
                    ms1.what = 1;
                    handler.sendMessage(ms1);
                    break;
            }
        }
    };
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clearing thread stops the worker loop after its current sleep. Any exception from
        // unregistering is dropped.
        thread = null;
        try{unregisterReceiver(myReceiver);
        }catch(Exception e){}
    }
}
