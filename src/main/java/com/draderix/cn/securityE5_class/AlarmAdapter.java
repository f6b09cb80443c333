/*
 * Shows the shared static alarmList in a list view, one row per alarm record. Each row gets an
 * icon picked from ivBFCount by the record's state, a marker that shows only while the record is
 * unread, and the host name, description and time. getView reuses row views through a ViewHolder
 * kept in the view tag, so the findViewById lookups happen only when a row is first inflated.
 */
package com.draderix.cn.securityE5_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5.R;

import java.util.ArrayList;

public class AlarmAdapter extends BaseAdapter {

	myApp app;
	Context thisContext;
	myFun fun;
	/**
	 * Static, so every adapter instance reads the same list; getCount, getItem and getView all
	 * index straight into it.
	 */
	public static ArrayList<alarm_info.myAlarm_info> alarmList = new ArrayList<alarm_info.myAlarm_info>();
	
	/**
	 * Indexed by myAlarm_info.state, so a state outside 0..9 makes getView throw.
	 */
	int [] ivBFCount = {
			R.drawable.alert_1,
			R.drawable.alert_2,
			R.drawable.alert_3,
			R.drawable.alert_4,
			R.drawable.alert_5,
			R.drawable.alert_6,
			R.drawable.alert_7,
			R.drawable.alert_8,
			R.drawable.alert_9,
			R.drawable.alert_10,
	};
	public AlarmAdapter(Context context) {
		thisContext = context;
		app = (myApp) thisContext.getApplicationContext();
		fun = myApp.dmCore.fun;
	}
	
	@Override
	public int getCount() {
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		ImageView ivRed,ivBFIcon;
		TextView tvHostName,tvHostContent,tvTime;
	}
	/**
	 * Reassigned on every getView call; it only holds the holder of the row being bound at that
	 * moment.
	 */
	private ViewHolder mHolder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(thisContext).inflate(R.layout.host_list_item, null);
			mHolder = new ViewHolder();
			
			mHolder.ivRed = (ImageView) convertView.findViewById(R.id.ivRed);
			mHolder.ivBFIcon = (ImageView) convertView.findViewById(R.id.ivBFIcon);
			mHolder.tvHostName = (TextView) convertView.findViewById(R.id.tvHostName);
			mHolder.tvHostContent = (TextView) convertView.findViewById(R.id.tvHostContent);
			mHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		alarm_info.myAlarm_info alarm = alarmList.get(position);
		fun.setSize(mHolder.ivBFIcon,100,105);
		mHolder.ivBFIcon.setBackgroundResource(ivBFCount[alarm.state]);
		
		// read 0 means unread; INVISIBLE rather than GONE keeps the marker's space in the row
		// either way.
		int isShow = alarm.read == 0 ? View.VISIBLE : View.INVISIBLE;
		mHolder.ivRed.setVisibility(isShow);
		mHolder.tvHostName.setText(alarm.hostName);
		mHolder.tvHostContent.setText(alarm.typeDes);
		mHolder.tvTime.setText(alarm.time);
		return convertView;
	}

}
