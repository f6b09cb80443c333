/*
 * Checks in Robolectric how a zone alarm from a local stub host reaches the user: the flashing
 * alarm button, vibration, a notification whose intent opens the alert screen, and the stored
 * alarm list. Other tests send a broadcast straight to the main screen's receiver, fill the alarm
 * database by hand and drive the history menu, and open a push notification while another app is
 * on top. The tests read static app state such as alarm_info.alarm and gizGlobal.db only after the
 * actions they check.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draderix.cn.function.myApp;
import com.draderix.cn.gizwits.gizGlobal;
import com.draderix.cn.securityE5_class.alarm_info;
import com.draderix.cn.securityE5_class.database_main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import e5stub.E5Host;
import e5stub.PushService;

/** J9, J10, J20: a host's zone alarm, the alert screen, the alarm history and push messages. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * The rule starts the server with this one account before each test and stops it and the app's
	 * services after. The host lookup below matches the account's third field, the host number.
	 */
	@Rule
	public AlarmServerRule server = new AlarmServerRule("bob pw5678 0A0B0C0D0E 112233445566 仓库主机");

	E5Host host() {
		return server.host("0A0B0C0D0E");
	}

	/**
	 * Robolectric's application context, used for the vibrator, notification and activity manager
	 * shadows.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the shadow's flag, so it shows what the app asked of the Vibrator service.
	 */
	boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void zoneAlarmRingsNotifiesAndIsKept() throws Exception {
		main_form main = serverLogin("bob", "pw5678");
		// The alarm is raised only once the app has this host as current and the stub reports
		// hostState 1.
		waitFor(() -> "0A0B0C0D0E".equals(myApp.hostNum) && host().hostState == 1, 10);
		// Zone 3; the expected description below starts with the zone padded to two digits, "03".
		host().raiseAlarm(3);
		View alarmButton = main.findViewById(R.id.btnAlarm);
		waitFor(() -> alarmButton.getVisibility() == View.VISIBLE, 10);
		assertTrue(((AnimationDrawable) alarmButton.getBackground()).isRunning());
		assertTrue(vibrating());
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The notification's content intent is a PendingIntent, and its shadow gives back the
		// saved Intent. The alert screen is built from that Intent so it gets the same extras.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(alertShow.class.getName(), open.getComponent().getClassName());
		// The alarm list fills on another path than the button, so it is polled.
		waitFor(() -> alarm_info.alarm.size() == 1, 5);
		assertEquals("03防区紧急救护报警", alarm_info.alarm.get(0).typeDes);

		alertShow alert = Robolectric.buildActivity(alertShow.class, open).setup().get();
		// The alert screen shows the same description with a line break after its third character.
		assertEquals("03防\n区紧急救护报警", ((TextView) alert.findViewById(R.id.tvAlert)).getText().toString());
		alert.findViewById(R.id.llVideo).performClick();
		assertEquals(videoActivity_hs.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
		// The confirm button must finish the alert screen and stop the vibration. The main
		// screen's button then hides within 3 s.
		alert.findViewById(R.id.llIsRight).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(vibrating());
		waitFor(() -> alarmButton.getVisibility() == View.GONE, 3);
	}

	@Test
	public void alarmButtonStopsAlarm() throws Exception {
		main_form main = Robolectric.buildActivity(main_form.class).setup().get();
		// A broadcast with type 98 starts the alarm on the receiver directly, with no server.
		main.myReceiver.onReceive(main, new Intent().putExtra("type", 98));
		assertTrue(vibrating());
		main.findViewById(R.id.btnAlarm).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.btnAlarm).getVisibility());
		assertFalse(vibrating());
		// Pressing the button also clears every posted notification.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/**
	 * Formats a time that many days back in the stored alarm time format. The long literal keeps
	 * 180 days, 15,552,000,000 ms, from overflowing an int.
	 */
	static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd \nHH : mm : ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/**
	 * Writes one alarm record straight to the database. typeDes repeats the time so the rows can
	 * be told apart.
	 */
	void keep(String time, int read) {
		alarm_info.myAlarm_info a = new alarm_info.myAlarm_info();
		a.time = time;
		a.hostName = "仓库主机";
		a.typeDes = time;
		a.type = 2;
		a.state = 5;
		a.read = read;
		gizGlobal.db.saveAlarm(a);
	}

	/**
	 * Reloads the host_alarm table into alarm_info.alarm and renders each record as "time/read",
	 * in the order the load leaves them.
	 */
	List<String> history() {
		gizGlobal.db.readdDb("host_alarm");
		List<String> l = new ArrayList<String>();
		for (alarm_info.myAlarm_info a : alarm_info.alarm)
			l.add(a.time + "/" + a.read);
		return l;
	}

	void menu(main_form main, int item) {
		main.findViewById(R.id.imgEditor).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu)).performItemClick(item);
	}

	@Test
	public void historyMenuDeletesAndMarksRead() {
		main_form main = Robolectric.buildActivity(main_form.class).setup().get();
		String now = daysAgo(0), twoMonths = daysAgo(60), halfYear = daysAgo(180);
		keep(halfYear, 0);
		keep(twoMonths, 0);
		keep(now, 0);
		// Opening the history tab and tapping its first row marks today's alarm read. The list
		// runs newest first.
		main.findViewById(R.id.btn_menu2).performClick();
		shadowOf((ListView) main.findViewById(R.id.lvHostList)).performItemClick(0);
		assertEquals(Arrays.asList(now + "/1", twoMonths + "/0", halfYear + "/0"), history());

		// Menu item 4 drops the 180-day-old record and keeps the 60-day one. Item 5 marks all
		// records read. Item 3 keeps only today's record. Item 2 empties the list.
		menu(main, 4);
		assertEquals(Arrays.asList(now + "/1", twoMonths + "/0"), history());
		menu(main, 5);
		assertEquals(Arrays.asList(now + "/1", twoMonths + "/1"), history());
		menu(main, 3);
		assertEquals(Arrays.asList(now + "/1"), history());
		menu(main, 2);
		assertEquals(0, history().size());
	}

	@Test
	public void openedNotificationStartsAppNotRunning() {
		// With a launcher task as the only running task the app counts as not running. Opening a
		// push notification must then start StartSmartHomeActivity.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other));
		PushService.openNotification(app, 1);
		// Runs the work posted to the main looper before the started activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(StartSmartHomeActivity.class.getName(), started.getComponent().getClassName());
	}
}
