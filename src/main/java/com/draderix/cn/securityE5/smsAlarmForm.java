/*
 * Shows and edits six alarm contact slots held in e5Global.myHost_info. The slots are either SMS
 * numbers, each with a bf toggle and an alarm toggle icon, or telephone numbers, chosen by the
 * "alarmType" intent extra. onCreate builds the views in initView, then setNumDB fills the fields
 * from SmsList or TelList and, for SMS, decodes each entry's arrSMSState into the two toggle
 * flags. One click listener dispatches on each view's integer tag: 0 closes, 1 copies field text
 * into the list via getNumDB and passes it to e5Global.setSms or setTel, and 12–23 flip a flag.
 * Flag flips are written to SmsList at once, but typed numbers reach a list only on save.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.e5Global;

public class smsAlarmForm extends Activity{
	
	/**
	 * Provides the touch-alpha listener and setSize used by initView, so it must be assigned in
	 * onCreate before initView runs.
	 */
	myFun fun;
	TextView tvAlarmManage;
	/**
	 * Overwritten in onCreate from the intent extra; a missing extra gives 0, which every switch
	 * in this class handles like SMS through its default or else branch.
	 */
	int alarmType = 1;//1=短信,2=电话
	
	int alarmState = 0;//1=布防警情
	/**
	 * Per-row flags for rows 1–6, kept at 0 or 1 because they index the two-element icon arrays
	 * directly; Java's int default already makes each one start at 0.
	 */
	int bfState,bfState1,bfState2,bfState3,bfState4,bfState5, bfState6 = 0;//1=布防
	/**
	 * Same 0/1 rule as the bf flags; each pair bfStateN/alarmStateN is encoded together into one
	 * arrSMSState value.
	 */
	int alarmState1,alarmState2,alarmState3,alarmState4,alarmState5,alarmState6 = 0;//1=报警
	
	/**
	 * Parallel by row: initView tags the bf icon of row i with 12+i and the alarm icon with 18+i,
	 * so tag 15 means the bf icon of the fourth row (index 3).
	 */
	int[] ivBFIDCount = {R.id.ivBFAlarmType1,R.id.ivBFAlarmType2,R.id.ivBFAlarmType3,R.id.ivBFAlarmType4,R.id.ivBFAlarmType5, R.id.ivBFAlarmType6};
	int[] ivAlarmIDCount = {R.id.ivAlarm1,R.id.ivAlarm2,R.id.ivAlarm3,R.id.ivAlarm4,R.id.ivAlarm5, R.id.ivAlarm6};
	ImageView[] ivBFAlarmTypeCount = new ImageView[6];
	ImageView[] ivAlarmCount = new ImageView[6];
	
	/**
	 * Field ids in row order; row i maps one-to-one to list index i in SmsList or TelList.
	 */
	int[] etCount = {R.id.tvNum1, R.id.tvNum2, R.id.tvNum3, R.id.tvNum4, R.id.tvNum5, R.id.tvNum6};
	int[] tvCount = {R.id.tvName1, R.id.tvName2, R.id.tvName3, R.id.tvName4, R.id.tvName5, R.id.tvName6};
	EditText[] etLayoutCount = new EditText[6];
	/**
	 * Filled in initView from the etCount ids as well, so each slot holds the same view as the
	 * matching etLayoutCount slot.
	 */
	TextView[] tvLayoutCount = new TextView[6];
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sms_alarm_form);

        Interface dmCore = myApp.dmCore;
        dmCore.setStatusBarColor(this, myApp.global_title);
        
        fun = myApp.dmCore.fun;
        
        Intent intent = getIntent();
        // A missing extra yields 0, not the field's initial 1.
        alarmType = intent.getIntExtra("alarmType", 0);
        
        // initView has to fill the view arrays before setNumDB writes into them, or those writes
        // would hit null slots.
        initView();
        
        setNumDB(alarmType);
        
    }

    @Override
   	public void onDestroy() {
   		super.onDestroy();
   		
   	}
    
    OnClickListener onClick = new OnClickListener() {
 		public void onClick(View v) {
 			// Every view given this listener receives an int tag in initView, so toString gives
 			// plain digits that parse back to that tag.
 			int index = Integer.parseInt(v.getTag().toString());
 			switch(index){
 				case 0:
 					finish();
 					break;
 				case 1:
					// Reading the fields first puts the current text into the list before it is
					// handed to setSms or setTel; the success toast then shows without checking
					// any result.
					getNumDB(alarmType);
					switch(alarmType){
						case 1:
							e5Global.setSms(e5Global.myHost_info.SmsList);
							break;
						case 2:
							e5Global.setTel(e5Global.myHost_info.TelList);
							break;
						default:
							e5Global.setSms(e5Global.myHost_info.SmsList);
							break;
					}
                    Toast.makeText(smsAlarmForm.this, getString(R.string.suc) + "", Toast.LENGTH_SHORT).show();
                    break;
 				// Tags 12–17 are the bf icons and 18–23 the alarm icons; getImageState works out
 				// the row from the tag itself.
 				case 12:
 				case 13:
 				case 14:
 				case 15:
 				case 16:
 				case 17:
 				case 18:
 				case 19:
 				case 20:
 				case 21:
 				case 22:
 				case 23:
 					getImageState(index);
 					break;
 			}
 		}
 	};
 	
 	private void initView(){
 		ImageButton imgReturn = (ImageButton) findViewById(R.id.imgReturn);
 		// Tags 0 and 1 select the finish and save branches in onClick.
 		imgReturn.setTag(0);
 		imgReturn.setOnClickListener(onClick);
 		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
 		fun.setSize(imgReturn, 91, 105);
 		
 		ImageButton imgSave = (ImageButton) findViewById(R.id.imgSave);
 		imgSave.setTag(1);
 		imgSave.setOnClickListener(onClick);
 		imgSave.setOnTouchListener(fun.imgButtonOnTouchAlpha);
 		fun.setSize(imgSave, 81, 99);
 		
 		// Telephone mode makes rows llItem1–6 INVISIBLE, which hides them but still reserves their
 		// layout space, unlike GONE.
 		int isShow = View.VISIBLE;
 		tvAlarmManage = (TextView) findViewById(R.id.tvAlarmManage);
 		if(alarmType == 1){
 			isShow = View.VISIBLE;
 			tvAlarmManage.setText(getString(R.string.alarm_title1));
 		}else if(alarmType == 2){
 			isShow = View.INVISIBLE;
 			tvAlarmManage.setText(getString(R.string.alarm_title2));
 		}else{
 			isShow = View.VISIBLE;
 			tvAlarmManage.setText(getString(R.string.alarm_title1));
 		}
 		int[] llCount = {R.id.llItem1, R.id.llItem2, R.id.llItem3, R.id.llItem4, R.id.llItem5, R.id.llItem6};
 		for(int i=0;i<llCount.length;i++){
 			LinearLayout llListHeader = (LinearLayout)findViewById(llCount[i]);
 			llListHeader.setVisibility(isShow);
 		}
 	
 		// Telephone mode keeps headers tv1 and tv2 and hides tv3 and tv4; SMS mode and unknown
 		// types show all four.
 		int[] tvCountTitle = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
 		for(int i=0;i<tvCountTitle.length;i++){
 			TextView tv = (TextView) findViewById(tvCountTitle[i]);
 			switch(alarmType){
 				case 1:
 					tv.setVisibility(View.VISIBLE);
 					break;
 				case 2:
 					switch(i){
 						case 0:
 						case 1:
 							tv.setVisibility(View.VISIBLE);
 							break;
 						case 2:
 						case 3:
 							tv.setVisibility(View.INVISIBLE);
 							break;
 					}
 					break;
 				default:
 					tv.setVisibility(View.VISIBLE);
 					break;
 			}
 		}
 		
 		for(int i=0;i<etCount.length;i++){
 			EditText etText = (EditText) findViewById(etCount[i]);
 			// Fields get tags 6–11 but no click listener, so onClick never receives them.
 			etText.setTag(i+6);
 			etLayoutCount[i] = etText;
 		}
 		for(int i=0;i<etCount.length;i++){
 			TextView etText = (TextView) findViewById(etCount[i]);
 			tvLayoutCount[i] = etText;
 		}
 		for(int i=0;i<ivBFIDCount.length;i++){
 			ImageView ivBFAlarmType = (ImageView) findViewById(ivBFIDCount[i]);
 			ivBFAlarmTypeCount[i] = ivBFAlarmType;
 			ivBFAlarmTypeCount[i].setTag(i+12);
 			ivBFAlarmType.setOnClickListener(onClick);
 		}
 		for(int i=0;i<ivAlarmIDCount.length;i++){
 			ImageView ivAlarm = (ImageView) findViewById(ivAlarmIDCount[i]);
 			ivAlarmCount[i] = ivAlarm;
 			ivAlarmCount[i].setTag(i+18);
 			ivAlarm.setOnClickListener(onClick);
 		}
 		
 		// Row labels read "NO.1" through "NO.6".
 		for(int i=0;i<tvCount.length;i++){
 			TextView tvText = (TextView)findViewById(tvCount[i]);
 			tvText.setText("NO." + (i+1));
 		}
 		
 	}
     
     /**
      * Index 0 is used when a flag is off and index 1 when it is on.
      */
     int[] bfIconImg = {R.drawable.sms_bf_n, R.drawable.sms_bf_s};
 	int[] alarmIconImg = {R.drawable.sms_alarm_n, R.drawable.sms_alarm_s};
 	
     /**
      * Flips the one flag named by the tag and redraws its icon. It then encodes that row's pair
      * as bf + 2×alarm and stores it in SmsList[row].arrSMSState. Example: row 3 has bf=1 and
      * alarm=0 (state 1); tag 20 sets alarmState3 to 1, giving 1 + 2 = 3.
      */
     private void getImageState(int iconTag){
 		// A tag with no matching case, such as 24, leaves index at 0, so row 0's unchanged pair is
 		// re-encoded and stored.
 		int index = 0;
 		switch(iconTag){
 			 case 12:
 				if(bfState1 == 0){ bfState1 = 1; } else{ bfState1 = 0;}
 				index = 0;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState1]);
 				break;
 			case 13:
 				if(bfState2 == 0){ bfState2 = 1;} else{ bfState2 = 0;}
 				 index = 1;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState2]);
 				break;
 			case 14:
 				if(bfState3 == 0){ bfState3 = 1;} else{ bfState3 = 0;}
 				 index = 2;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState3]);
 				break;
 			case 15:
 				if(bfState4 == 0){ bfState4 = 1;} else{ bfState4 = 0;}
 				 index = 3;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState4]);
 				break;
 			case 16:
 				if(bfState5 == 0){ bfState5 = 1;} else{ bfState5 = 0;}
 				 index = 4;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState5]);
 				break;
 			case 17:
 				if(bfState6 == 0){ bfState6 = 1;} else{ bfState6 = 0;}
 				 index = 5;
 				ivBFAlarmTypeCount[index].setBackgroundResource(bfIconImg[bfState6]);
 				break;
 			case 18:
 				if(alarmState1 == 0){ alarmState1 = 1;} else{ alarmState1 = 0;}
 				 index = 0;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState1]);
 				break;
 			case 19:
 				if(alarmState2 == 0){ alarmState2 = 1;} else{ alarmState2 = 0;}
 				 index = 1;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState2]);
 				break;
 			case 20:
 				if(alarmState3 == 0){ alarmState3 = 1;} else{ alarmState3 = 0;}
 				 index = 2;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState3]);
 				break;
 			case 21:
 				if(alarmState4 == 0){ alarmState4 = 1;} else{ alarmState4 = 0;}
 				 index = 3;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState4]);
 				break;
 			case 22:
 				if(alarmState5 == 0){ alarmState5 = 1;} else{ alarmState5 = 0;}
 				 index = 4;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState5]);
 				break;
 			case 23:
 				if(alarmState6 == 0){ alarmState6 = 1;} else{ alarmState6 = 0;}
 				 index = 5;
 				ivAlarmCount[index].setBackgroundResource(alarmIconImg[alarmState6]);
 				break;
 			case 24:
 				break;
 		}
 		
 		// 0=none, 1=bf only, 2=alarm only, 3=both
 		int state = 0;
 		// The final else branches are reached only if a flag holds something other than 0 or 1;
 		// they then store 0.
 		switch(index){
 			case 0:
 				if(bfState1 == 0 && alarmState1 == 0){
 					state = 0;
 				}else if(bfState1 == 1 && alarmState1 == 0){
 					state = 1;
 				}else if(bfState1 == 0 && alarmState1 == 1){
 					state = 2;
 				}else if(bfState1 == 1 && alarmState1 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 			case 1:
 				if(bfState2 == 0 && alarmState2 == 0){
 					state = 0;
 				}else if(bfState2 == 1 && alarmState2 == 0){
 					state = 1;
 				}else if(bfState2 == 0 && alarmState2 == 1){
 					state = 2;
 				}else if(bfState2 == 1 && alarmState2 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 			case 2:
 				if(bfState3 == 0 && alarmState3 == 0){
 					state = 0;
 				}else if(bfState3 == 1 && alarmState3 == 0){
 					state = 1;
 				}else if(bfState3 == 0 && alarmState3 == 1){
 					state = 2;
 				}else if(bfState3 == 1 && alarmState3 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 			case 3:
 				if(bfState4 == 0 && alarmState4 == 0){
 					state = 0;
 				}else if(bfState4 == 1 && alarmState4 == 0){
 					state = 1;
 				}else if(bfState4 == 0 && alarmState4 == 1){
 					state = 2;
 				}else if(bfState4 == 1 && alarmState4 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 			case 4:
 				if(bfState5 == 0 && alarmState5 == 0){
 					state = 0;
 				}else if(bfState5 == 1 && alarmState5 == 0){
 					state = 1;
 				}else if(bfState5 == 0 && alarmState5 == 1){
 					state = 2;
 				}else if(bfState5 == 1 && alarmState5 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 				
 			case 5:
 				if(bfState6 == 0 && alarmState6 == 0){
 					state = 0;
 				}else if(bfState6 == 1 && alarmState6 == 0){
 					state = 1;
 				}else if(bfState6 == 0 && alarmState6 == 1){
 					state = 2;
 				}else if(bfState6 == 1 && alarmState6 == 1){
 					state = 3;
 				}else{state = 0;}
 				break;
 		}
 		
 			// An empty SmsList gets its six entries here, as save would give it, so that the
 			// toggle is kept. This write always goes to SmsList, whatever the alarmType.
 			if(e5Global.myHost_info.SmsList.size() <= 0)
 				for(int a=0;a<6;a++)
 					e5Global.myHost_info.SmsList.add(new e5Global.alarmNum_info());
 			// A non-empty list with no entry at this row keeps the icon change on screen but does
 			// not store it; only a console message is printed.
 			if(e5Global.myHost_info.SmsList.size() > index){
 				e5Global.alarmNum_info alarm = e5Global.myHost_info.SmsList.get(index);
 				alarm.arrSMSState = state;
 				e5Global.myHost_info.SmsList.set(index, alarm);
 			}else{
 				System.out.println("smsAlarmForm 没有数据");
 			}
 	}
 	
 	/**
 	 * Reverses getImageState's encoding, with bit 0 as bf and bit 1 as alarm: state 2 gives bf=0
 	 * and alarm=1. Any state outside 0–3 clears both flags, and an index outside 0–5 changes
 	 * nothing.
 	 */
 	private void setImageState(int smsSatae, int index){
 		switch(index){
 			case 0:
 				switch(smsSatae){
 					case 0:
 						bfState1 = 0;
 						alarmState1 = 0;
 						break;
 					case 1:
 						bfState1 = 1;
 						alarmState1 = 0;
 						break;
 					case 2:
 						bfState1 = 0;
 						alarmState1 = 1;
 						break;
 					case 3:
 						bfState1 = 1;
 						alarmState1 = 1;
 						break;
 					default:
 						bfState1 = 0;
 						alarmState1 = 0;
 						break;
 				}
 				// Both icons are redrawn from the decoded flags, so the screen matches the stored
 				// state.
 				ivBFAlarmTypeCount[0].setBackgroundResource(bfIconImg[bfState1]);
 				ivAlarmCount[0].setBackgroundResource(alarmIconImg[alarmState1]);
 				break;
 			case 1:
 				switch(smsSatae){
 				case 0:
 					bfState2 = 0;
 					alarmState2 = 0;
 					break;
 				case 1:
 					bfState2 = 1;
 					alarmState2 = 0;
 					break;
 				case 2:
 					bfState2 = 0;
 					alarmState2 = 1;
 					break;
 				case 3:
 					bfState2 = 1;
 					alarmState2 = 1;
 					break;
 				default:
 					bfState2 = 0;
 					alarmState2 = 0;
 					break;
 				}
 				ivBFAlarmTypeCount[1].setBackgroundResource(bfIconImg[bfState2]);
 				ivAlarmCount[1].setBackgroundResource(alarmIconImg[alarmState2]);
 				break;
 			case 2:
 				switch(smsSatae){
 				case 0:
 					bfState3 = 0;
 					alarmState3 = 0;
 					break;
 				case 1:
 					bfState3 = 1;
 					alarmState3 = 0;
 					break;
 				case 2:
 					bfState3 = 0;
 					alarmState3 = 1;
 					break;
 				case 3:
 					bfState3 = 1;
 					alarmState3 = 1;
 					break;
 				default:
 					bfState3 = 0;
 					alarmState3 = 0;
 					break;
 				}
 				ivBFAlarmTypeCount[2].setBackgroundResource(bfIconImg[bfState3]);
 				ivAlarmCount[2].setBackgroundResource(alarmIconImg[alarmState3]);
 				break;
 				case 3:
 					switch(smsSatae){
 					case 0:
 						bfState4 = 0;
 						alarmState4 = 0;
 						break;
 					case 1:
 						bfState4 = 1;
 						alarmState4 = 0;
 						break;
 					case 2:
 						bfState4 = 0;
 						alarmState4 = 1;
 						break;
 					case 3:
 						bfState4 = 1;
 						alarmState4 = 1;
 						break;
 					default:
 						bfState4 = 0;
 						alarmState4 = 0;
 						break;
 					}
 					ivBFAlarmTypeCount[3].setBackgroundResource(bfIconImg[bfState4]);
 					ivAlarmCount[3].setBackgroundResource(alarmIconImg[alarmState4]);
 					break;
 				case 4:
 					switch(smsSatae){
 					case 0:
 						bfState5 = 0;
 						alarmState5 = 0;
 						break;
 					case 1:
 						bfState5 = 1;
 						alarmState5 = 0;
 						break;
 					case 2:
 						bfState5 = 0;
 						alarmState5 = 1;
 						break;
 					case 3:
 						bfState5 = 1;
 						alarmState5 = 1;
 						break;
 					default:
 						bfState5 = 0;
 						alarmState5 = 0;
 						break;
 					}
 					ivBFAlarmTypeCount[4].setBackgroundResource(bfIconImg[bfState5]);
 					ivAlarmCount[4].setBackgroundResource(alarmIconImg[alarmState5]);
 					break;
 				case 5:
 					switch(smsSatae){
 					case 0:
 						bfState6 = 0;
 						alarmState6 = 0;
 						break;
 					case 1:
 						bfState6 = 1;
 						alarmState6 = 0;
 						break;
 					case 2:
 						bfState6 = 0;
 						alarmState6 = 1;
 						break;
 					case 3:
 						bfState6 = 1;
 						alarmState6 = 1;
 						break;
 					default:
 						bfState6 = 0;
 						alarmState6 = 0;
 						break;
 					}
 					ivBFAlarmTypeCount[5].setBackgroundResource(bfIconImg[bfState6]);
 					ivAlarmCount[5].setBackgroundResource(alarmIconImg[alarmState6]);
 					break;
 				case 6:
 					break;
 		}
 	}
     
    /**
     * The parameter is the alarm type (2 = telephone, anything else = SMS), not a row index.
     */
    private void setNumDB(int index){
    	// Writes placeholders "num0" to "num5" into the shared number fields; list entries then
    	// overwrite them, so a four-entry TelList leaves fields 4 and 5 showing "num4" and "num5".
    	for(int i=0;i<tvLayoutCount.length;i++){
    		tvLayoutCount[i].setText("num"+i);
    	}
    	switch(index){
    		case 2:
    			// Entry i goes into field i, which relies on the list holding no more than six
    			// entries.
    			for(int i=0;i<e5Global.myHost_info.TelList.size();i++){
    				etLayoutCount[i].setText(e5Global.myHost_info.TelList.get(i).arrTEL);
    			}
    			break;
    		case 1:
    		default:
    			for(int i=0;i<e5Global.myHost_info.SmsList.size();i++){
        			etLayoutCount[i].setText(e5Global.myHost_info.SmsList.get(i).arrSMS);
        			// Only the SMS path restores the toggle flags; in telephone mode they stay 0
        			// and the icons are not touched.
        			setImageState(e5Global.myHost_info.SmsList.get(i).arrSMSState, i);
        		}
    			break;
    	}
    	
    }
    
    /**
     * Copies each field's text into the list entry with the same index (arrTEL for type 2, arrSMS
     * otherwise). An empty list is first given six new entries, the same setup getImageState does
     * for SmsList.
     */
    private void getNumDB(int type){
    	switch(type){
			case 2:
				for(int i=0;i<etLayoutCount.length;i++){
					// This check sits inside the loop but can only fill on the first pass, because
					// the list holds six entries afterwards.
					if(e5Global.myHost_info.TelList.size() <= 0){
						for(int a=0;a<6;a++){
							e5Global.alarmNum_info alarm = new e5Global.alarmNum_info();
							e5Global.myHost_info.TelList.add(alarm);
						}
					}
					// A non-empty list shorter than six drops the extra fields: with three
					// entries, only fields 0–2 are saved.
					if(i<e5Global.myHost_info.TelList.size()){
						e5Global.alarmNum_info alarm = e5Global.myHost_info.TelList.get(i);
						alarm.arrTEL = etLayoutCount[i].getText().toString();
						e5Global.myHost_info.TelList.set(i,alarm);
					}
				}
				break;
			case 1:
			default:
				// The SMS path changes only arrSMS; arrSMSState keeps whatever getImageState last
				// stored.
				for(int i=0;i<etLayoutCount.length;i++){
					if(e5Global.myHost_info.SmsList.size() <= 0){
						for(int a=0;a<6;a++){
							e5Global.alarmNum_info alarm = new e5Global.alarmNum_info();
							e5Global.myHost_info.SmsList.add(alarm);
						}
					}
					if(i<e5Global.myHost_info.SmsList.size()){
						e5Global.alarmNum_info alarm = e5Global.myHost_info.SmsList.get(i);
						alarm.arrSMS = etLayoutCount[i].getText().toString();
						e5Global.myHost_info.SmsList.set(i,alarm);
					}
				}
				break;
		}
    }

}
