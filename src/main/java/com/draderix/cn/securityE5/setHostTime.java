/*
 * Lets the user pick a host value from 0 to 255 with a seek bar, a text field and minus and plus
 * buttons, which stay in step. Moving the seek bar writes the text, and each text edit is parsed,
 * clamped and pushed back to the seek bar. The "position" extra chooses which field of the shared
 * host record submit fills. setHostAttrib then sends it and the screen finishes with result 12.
 * Cancel finishes without setting a result.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.function.myApp.dmCore;
import static com.draderix.cn.securityE5_class.e5Global.host;
import static com.draderix.cn.securityE5_class.e5Global.setHostAttrib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myLanguage;

public class setHostTime extends Activity{

	myFun fun;
	
	/**
	 * The current value; the text watcher and doTime clamp it to 0..255.
	 */
	int hostTime = 0;
	/**
	 * 9, 10 and 11 select the host field in doSeekBar. onCreate overwrites this with the
	 * "position" extra, which defaults to 0, and 0 matches no case.
	 */
	int position = 9;
	
	SeekBar sb;
	
	EditText etTime;
	TextView tvTime;
	
	CharSequence temp;
	
	/**
	 * Tags: 1 is submit, 2 cancel, 3 minus and 4 plus.
	 */
	View.OnClickListener onClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			
			switch(index){
				case 1:
					doSeekBar(position);
					break;
				case 2:
					finish();
					break;
				case 3 :
				case 4 :
					doTime(index);
					break;
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_host_time);
		
		fun = dmCore.fun;
		
		Intent inte = getIntent();
		position = inte.getIntExtra("position", 0);
		hostTime = inte.getIntExtra("time",0);
		
		initView();
		
		// Setting the text runs afterTextChanged, which clamps the incoming value and moves the
		// seek bar to it.
		etTime.setText(hostTime+"");
	}
	
	private void initView(){
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvTime.setText(myLanguage.host_time);
		
		LinearLayout llSeekBar = (LinearLayout)findViewById(R.id.llSeekBar);
		fun.setSize(llSeekBar, 720 , 500);
		
		TextView tvCanel = (TextView)findViewById(R.id.tvCanel);
		tvCanel.setText(myLanguage.global_cancle);
		TextView tvSubmit = (TextView)findViewById(R.id.tvSubmit);
		tvSubmit.setText(myLanguage.global_ok);
		
		sb = (SeekBar)findViewById(R.id.sb);
		sb.setMax(255);
		// This is set before the listener is attached because the listener writes to etTime, which
		// is only found near the end of this method.
		sb.setProgress(hostTime);
		
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){    
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                etTime.setText(progress+"");    
            }   
            @Override
            public void onStartTrackingTouch(SeekBar seekBar){
                //seekBar开始滑动    
            }    
            @Override
            public void onStopTrackingTouch(SeekBar seekBar){
                //seekBar停止滑动    
            	hostTime = seekBar.getProgress();  
            	etTime.setText(hostTime+"");
            }    
        }); 
		int[] llCount = {R.id.llSubmit , R.id.llCanel , R.id.llJian , R.id.llAdd};
		for(int i = 0 , len = llCount.length ; i < len ; i++){
			LinearLayout llCtrl = (LinearLayout)findViewById(llCount[i]);
			// The submit and cancel layouts get tags 1 and 2. The minus and plus layouts get no
			// listener, because the image views below carry tags 3 and 4.
			if(i > 1){
				llCtrl.setOnClickListener(null);
			}else{
				llCtrl.setTag(i + 1);
				llCtrl.setOnClickListener(onClick);
			}
			fun.setSize(llCtrl,260, 80);
		}
		
		int[] ivCount = {R.id.ivJian , R.id.ivAdd};
		
		for(int i = 0 , len = ivCount.length ; i < len ; i++){
			ImageView ivCtrl = (ImageView)findViewById(ivCount[i]);
			ivCtrl.setTag(i + 3);
			ivCtrl.setOnClickListener(onClick);
			ivCtrl.setOnTouchListener(fun.imgButtonOnTouchAlpha);
			fun.setSize(ivCtrl, 79, 79);
		}
		
		etTime = (EditText)findViewById(R.id.etTime);
		etTime.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strTime = etTime.getText().toString(); 
                 
                // Keeps the cursor at the end after each change.
                etTime.setSelection(strTime.length());
				
				int time = 0 ;
				// Empty text counts as 0, and larger values are capped. For example, "300" gives
				// hostTime 255 and moves the seek bar to 255.
				if(strTime.equals("") != true){
					time = Integer.parseInt(strTime);
				}
				
				hostTime = time;
				
				if(hostTime >= 255){
					hostTime = 255;
				}else if(hostTime <= 0){
					hostTime = 0;
				}else{
					hostTime = time;
				}
				sb.setProgress(hostTime);
			}
		});
		
	}
	
	/**
	 * Stores hostTime in the field chosen by position (9 is delaySet, 10 delayAlert, 11 alertLen),
	 * then sends the host attributes and finishes with result 12. For any other position nothing
	 * is stored, but the send and the result still happen.
	 */
	private void doSeekBar(int index){
		
		switch(index){
			case 9:
				host.delaySet = hostTime;
				break;
			case 10:
				host.delayAlert = hostTime;
				break;
			case 11:
				host.alertLen = hostTime;
				break;
		}
		setHostAttrib();
		setResult(12);
		finish();
	}
	
	/**
	 * 3 lowers hostTime by one and 4 raises it by one, within 0..255; for example, plus at 255
	 * stays 255. Moving the seek bar then updates the text, and the text watcher sets hostTime
	 * again.
	 */
	private void doTime(int index){
		
		switch(index)
		{
			case 3:
				if(hostTime <= 0){
					hostTime = 0;
				}else{
					hostTime--;					
				}
				break;
			case 4:
				if(hostTime >= 255){
					hostTime = 255;
				}else{
					hostTime++;
				}
				break;
		}
		
		sb.setProgress(hostTime);
	}
	
}
