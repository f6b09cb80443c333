/*
 * Handles JPush broadcasts. Each call first registers notification builder 1 with the launcher
 * icon, lights, sound and vibration. Custom messages are appended to the static pushList. An
 * opened notification is handled according to where getAppSatus finds the app's task: all three
 * cases clear the notifications, foreground also resets transportGizwits.isComPlete and
 * gizGlobal.isSendBoarcd, and a non-running app is launched through StartSmartHomeActivity with
 * the push bundle. Registration, notification-received, rich-push and connection-change actions
 * are left unhandled, and printBundle and processCustomMessage format or repackage extras.
 */
package com.draderix.cn.jgpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.draderix.cn.function.myApp;
import com.draderix.cn.function.transportGizwits;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5.R;
import com.draderix.cn.securityE5.StartSmartHomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class E5Receiver extends BroadcastReceiver {
	
	/**
	 * Static so that messages collected by one receiver instance stay available after it returns;
	 * nothing in this class removes entries.
	 */
	public static ArrayList<String> pushList = new ArrayList<String>(); 
	
	/**
	 * Returns 1 if packageName owns the top task, 2 if it owns any other of the 20 most recent tasks,
	 * and 3 if none of them.
	 */
	public int getAppSatus(Context context,String packageName){

	    ActivityManager am = (ActivityManager) context
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
	    // An empty task list skips the loop and yields 3, because there is no top task to compare
	    // against.
	    if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(packageName)) {
	        for (ActivityManager.RunningTaskInfo info : list) {
	            if (info.topActivity.getPackageName().equals(packageName)) {
	                // 应用程序处于后台
	                return 2;
	            }
	        }
	    	// 应用程序未运行
	        return 3;
	    }
	    // 应用程序处于前台,运行时前台
	    return 1;
	 }
	

    private static final String TAG = "pushtest";

    @Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");    
	//自定义图标样式。
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		// Set again on every broadcast before the action is checked, so builder 1 is in place
		// whatever action arrived.
		JPushInterface.setPushNotificationBuilder(1, builder);	    
		
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        	// 注册ID不做处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {

            // 获取消息内容
            String message = bundle
                    .getString(JPushInterface.EXTRA_MESSAGE);
            
            // The raw message string is stored as is, with no parsing or de-duplication.
            pushList.add(message);
            Log.d(TAG, "[MyReceiver] 存储推送过来的数据："+ bundle.getString(JPushInterface.EXTRA_MESSAGE));     

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
        	
            //如果消息发来后拿到消息ID后可以进行去重操作。
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
        	
        	// myApp.prjPackageInfo is the package name compared against each task's top activity.
        	int appStatus = getAppSatus(context, myApp.prjPackageInfo);
            Log.d(TAG, "[MyReceiver] 内存有推送过来的数据："+ pushList.size() + "条");
            	
        	switch(appStatus){
        	case 1://前台
        		transportGizwits.isComPlete=false;
        		// 600 is the same value gizGlobal starts this counter at.
        		gizGlobal.isSendBoarcd = 600;
        		JPushInterface.clearAllNotifications(context);//清空
        		break;
        	case 2://后台
        		JPushInterface.clearAllNotifications(context);//清空
        		break;
        	case 3://关闭
        		JPushInterface.clearAllNotifications(context);//清空
        		Intent newIntent = new Intent(context, StartSmartHomeActivity.class);//默认打开APP
	            // The whole push bundle is forwarded so the started activity receives the same
	            // extras.
	            newIntent.putExtras(bundle);
	            // NEW_TASK is needed because the activity is started from a receiver Context
	            // rather than an Activity; CLEAR_TOP removes activities above an existing
	            // StartSmartHomeActivity.
	            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            context.startActivity(newIntent);
        		break;
        	}
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {
        	
			// 富媒体回调不做处理
        	
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
        	
        	// 连接状态变化不做处理
        }
	}

	// 把所有的 intent extra 数据拼成字符串
	private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is read as an int and the connection flag as a boolean, because
            // getString would not return these typed values.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
            	sb.append("\n"+key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    continue;
                }
          	
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // With an extra of {"a":"1"} this appends one line, key:<EXTRA_EXTRA
                        // name>, 循环 value: [a - 1]; a parse error drops the extra without output.
                        sb.append("\nkey:" + key + ", 循环 value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                    
                    
                } catch (JSONException e) {
                }

			} else {
                // Any other key is read as a String.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                if(bundle.getString(key).contains(":")){
                }
            }
        }
        return sb.toString();
	}


	private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        Log.d(TAG, "[MyReceiver] processCustomMessage - " + message);
        // extras are attached only when they pass this check and parse into a JSON object with at
        // least one key; a parse error leaves the intent with just the message.
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }

        }
	}
}
