/*
 * Alarm output. AddNotification posts a high-importance notification that opens alertShow and
 * counts each post in alertTimes. clearNotification removes all notifications and resets the
 * count. startAlarm and stopAlarm drive the beep sound and the vibration through the static
 * context, so the constructor must have run once before either is called.
 */
package com.draderix.cn.function;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.securityE5.R;
import com.draderix.cn.securityE5.alertShow;

/**
 * 报警提示：通知栏消息（点开为 alertShow）、报警声音与震动
 */
public class myAlarm {

	public static int alertTimes = 0;
	private static Context context;
	private static final String CHANNEL = "alarm";

	public myAlarm(Context c) {
		context = c.getApplicationContext();
	}

	public static void AddNotification(Context c, int id, int icon, String title, String ticker, String msg, int count) {
		alertTimes++;
		Intent intent = new Intent(c, alertShow.class);
		intent.putExtra("notification_id", id);
		intent.putExtra("d_id", id);
		intent.putExtra("alermCount", count);
		// The id serves as both the request code and the notification id. Each id therefore has
		// its own pending intent, and reposting an id replaces its extras.
		PendingIntent pi = PendingIntent.getActivity(c, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is created before the builder that names it and before notify.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_HIGH));
		Notification n = new Notification.Builder(c, CHANNEL).setSmallIcon(icon).setContentTitle(title)
				.setTicker(ticker).setContentText(msg).setContentIntent(pi).setAutoCancel(true).build();
		nm.notify(id, n);
	}

	public static void startAlarm() {
		// Plays the beep, then vibrates once: the pattern waits 500 ms and vibrates for 600 ms,
		// and -1 means it does not repeat.
		sdFileSystem.playSound(context, R.raw.beep);
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{500, 600}, -1);
	}

	public static void stopAlarm() {
		try {
			myApp.dmCore.sd.stopPlay();
		} catch (Exception e) {
		}
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}

	public static void clearNotification(Context c) {
		((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		alertTimes = 0;
	}
}
