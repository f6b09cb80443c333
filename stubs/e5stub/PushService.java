// Stand-in for the push service (the JPush server and its client service on the phone, which cannot
// be had here): it delivers a custom message, or the user's opening of a push notification, to the
// app as the broadcast that the push client sends to the app's receiver.
package e5stub;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class PushService {

	private static Intent push(Context context, String action) {
		Intent i = new Intent(action);
		i.addCategory(context.getPackageName());
		i.setPackage(context.getPackageName());
		return i;
	}

	public static void sendMessage(Context context, String message) {
		context.sendBroadcast(push(context, JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
	}

	public static void openNotification(Context context, int notificationId) {
		context.sendBroadcast(push(context, JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId));
	}
}
