/*
 * Checks what happens to push messages when the app gets them before it is logged in. The first
 * test makes the host raise four alarms and captures the frames it sends. It delivers them through
 * PushService with chosen timestamps, then logs in and checks that three come back as entries in
 * alarm_info while one stays in E5Receiver.pushList. The second test checks that opening a
 * notification while no screen is running starts StartSmartHomeActivity.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.draderix.cn.jgpush.E5Receiver;
import com.draderix.cn.securityE5_class.alarm_info;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import e5stub.E5Host;
import e5stub.PushService;

/** J20: push messages kept while the app is not linked, replayed on the first state reply. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * One account with one host, which this class reaches as host() by its number.
	 */
	@Rule
	public AlarmServerRule server = new AlarmServerRule("bob pw5678 0A0B0C0D0E 112233445566 仓库主机");

	E5Host host() {
		return server.host("0A0B0C0D0E");
	}

	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void olderPushIsReplayedOnFirstStateReply() throws Exception {
		// The loop below reads frames 0 to 3, so each of the four raiseAlarm calls must leave
		// exactly one frame here, in the order raised.
		List<byte[]> frames = new ArrayList<byte[]>();
		host().addOutput(frames::add);
		host().raiseAlarm(2);
		host().raiseAlarm(3);
		host().raiseAlarm(4);
		host().raiseAlarm(5);
		// Seconds, not milliseconds, because each push text ends in a seconds stamp; frame i gets
		// now - 60 + i, so the three older pushes are about a minute old.
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 3; i++)
			PushService.sendMessage(app, E5Host.hex(frames.get(i)) + ":" + (now - 60 + i));
		// stamped ahead, so it stays under 11 s old however long the login takes
		PushService.sendMessage(app, E5Host.hex(frames.get(3)) + ":" + (now + 60));
		// Runs the main looper so the pushes are received and stored before the login begins.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		serverLogin("bob", "pw5678");
		// The three minute-old pushes must become alarm entries, while the one stamped ahead stays
		// queued.
		waitFor(() -> alarm_info.alarm.size() == 3 && E5Receiver.pushList.size() == 1, 15);
		List<String> replayed = new ArrayList<String>();
		for (alarm_info.myAlarm_info a : alarm_info.alarm)
			replayed.add(a.typeDes + "@" + a.time);
		// The expected time is built from the same seconds stamp times 1000, in the pattern the
		// alarm list uses; for i = 0 the zone part reads "02".
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd \nHH : mm : ss");
		for (int i = 0; i < 3; i++)
			assertTrue(replayed.toString(), replayed.contains(String.format("%02d", 2 + i) + "防区紧急救护报警@" + f.format(new Date((now - 60 + i) * 1000))));
	}

	@Test
	public void openedNotificationStartsTheAppWhenNotRunning() {
		// Opens notification 1 while no screen of the app has been built in this test.
		PushService.openNotification(app, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.content.Intent start = shadowOf((android.app.Application) app).getNextStartedActivity();
		org.junit.Assert.assertEquals(StartSmartHomeActivity.class.getName(), start.getComponent().getClassName());
	}

}
