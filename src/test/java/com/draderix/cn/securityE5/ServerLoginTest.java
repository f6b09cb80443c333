/*
 * Logs in through the server tab against a local AlarmServer and drives the app's main screen and
 * background service, all in one Robolectric JVM. Other test classes reuse the helpers here.
 * waitFor steps the main looper while the app's own threads run. serverLogin builds the login and
 * main screens and then starts the service that the main screen asked for. The services started
 * this way stay in a static list, so stopServices can end their timer and socket after a test. The
 * tests check the host list, a wired zone reported by the host, and arming, disarming and stay
 * mode.
 */
package com.draderix.cn.securityE5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myService;
import com.draderix.cn.securityE5_class.alarm_info;
import com.draderix.cn.securityE5_class.e5Global;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import e5stub.AlarmServer;
import e5stub.E5Host;

/** J6, J7, J8: server login, the main screen with the server's host, arm / disarm / stay. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {

	/**
	 * Two hosts for the same user, so the main screen's host list has two rows.
	 */
	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机",
			"alice pw1234 0607080900 B1B2C3D4E5F6 前门主机");

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed again before the
	 * number is returned.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Runs the main looper and its clock as the phone would, while the app's threads run, until done. */
	static void waitFor(BooleanSupplier done, int seconds) throws Exception {
		// Each round moves the looper clock by 50 ms and sleeps 50 ms of real time, so seconds =
		// 10 allows 200 rounds.
		for (int i = 0; i < seconds * 20; i++) {
			// idleFor also runs messages posted with a delay, which plain idle() would leave
			// waiting.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("not done within " + seconds + " s");
	}

	/** Whether no thread of this JVM is running code of the named class. */
	static boolean noThreadIn(String className) {
		// Matches the name as a substring of each thread's printed stack, so "jsonExecute" matches
		// any frame whose class name contains it.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(className));
	}

	/** An alarm server on this machine with the user's hosts, and the app's settings pointed at it. */
	static AlarmServer startServer(String... users) throws Exception {
		AlarmServer server = new AlarmServer(Arrays.asList(users));
		// The app's static server settings must point here before any login reads them; each of
		// the two ports gets its own free number.
		myApp.serverIp = "localhost";
		myApp.serverPort = freePort();
		myApp.dataPort = freePort();
		server.start(myApp.serverPort, myApp.dataPort);
		// SettingsTest sets the same value before its own server login.
		myApp.intCrash = 1;
		return server;
	}



	/** Logs in on the server tab and returns the main screen that the login opens. */
	static main_form serverLogin(String user, String password) throws Exception {
		myApp.hostMac = myApp.hostNum = ""; // no host chosen yet in this process
		// setup() takes the activity through create, start and resume, so its views exist.
		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();
		// Picks the server login tab, and the click at llYJLogin submits the form.
		login.findViewById(R.id.llServerLg).performClick();
		((EditText) login.findViewById(R.id.etUserName)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.llYJLogin).performClick();
		// An array slot so the lambda below can store the intent it fetches.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes each intent it returns, so any other screen started first
		// is skipped until main_form appears or 10 s pass.
		waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(main_form.class.getName()), 10);
		// Building main_form with the intent the login sent hands over its extras.
		main_form main = Robolectric.buildActivity(main_form.class, next[0]).setup().get();
		startService(main);
		return main;
	}

	/**
	 * Static, so it outlives one test; stopServices empties it.
	 */
	static final java.util.List<myService> services = new java.util.ArrayList<myService>();

	/** Starts the service that the main screen asked for, as a new process has it. */
	static void startService(main_form main) {
		// These states are static and keep values from earlier tests in the same JVM, so they are
		// reset before the new service starts.
		myService.intConnentState = 0;
		myService.intLoginState = 0;
		// create() followed by startCommand with flags 0 and start id 1 runs the service as a
		// first start would; it is kept for stopServices.
		services.add(Robolectric.buildService(myService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1).get());
	}

	/** Ends the test's services as the end of the app's process would: their timer and link stop. */
	static void stopServices() throws Exception {
		// Both fields are private, so they are reached through reflection.
		java.lang.reflect.Field timer = myService.class.getDeclaredField("mHandler");
		java.lang.reflect.Field link = myService.class.getDeclaredField("tcpSocket");
		timer.setAccessible(true);
		link.setAccessible(true);
		for (myService s : services) {
			// The service's own handler field is replaced by a plain Handler on the main looper.
			timer.set(s, new android.os.Handler(Looper.getMainLooper()));
			// A service that never connected has no socket to close.
			if (link.get(s) != null)
				((com.draderix.cn.function.transportTcpSocket) link.get(s)).close();
		}
		// Emptied so the next test stops only its own services.
		services.clear();
	}

	@Test
	public void serverLoginShowsHostsAndArmsThem() throws Exception {
		main_form main = serverLogin("alice", "pw1234");
		ListView hosts = (ListView) main.findViewById(R.id.lvMenuList);
		assertEquals(2, hosts.getAdapter().getCount());
		// Hosts keep the server's order: the first one listed is the first one in
		// e5Global.host_info.
		assertEquals("0102030405", e5Global.host_info.get(0).num);
		assertEquals("前门主机", ((TextView) hosts.getAdapter().getView(1, null, hosts).findViewById(R.id.tvHostName)).getText().toString());
		assertEquals("撤防", e5Global.host_info.get(1).state);

		E5Host host = server.host("0102030405");
		// ZonesTest reads the low four bits of ray[0] as the zone's work mode and bit 4 as its
		// beep switch; with this set, rp1 lists two wired entries instead of one.
		host.ray[0] = 0x11;
		waitFor(() -> myService.intLoginState == 2 && e5Global.myHost_info.rp1.size() == 2, 15);
		// The first group of zones always has E5Host.PUB_COUNT entries.
		assertEquals(E5Host.PUB_COUNT, e5Global.myHost_info.rp0.size());

		// btn_Ctrl1 must leave the host in state 0, and btn_Ctrl3 in state 2, each with the
		// matching state text in e5Global.host.
		main.findViewById(R.id.btn_Ctrl1).performClick();
		waitFor(() -> host.hostState == 0 && "布防".equals(e5Global.host.state), 10);
		waitFor(() -> main.getString(R.string.e5cid_3400).equals(((TextView) main.findViewById(R.id.tvStates)).getText().toString()), 5);
		main.findViewById(R.id.btn_Ctrl3).performClick();
		waitFor(() -> host.hostState == 2 && "留守布防".equals(e5Global.host.state), 10);
		// The newest alarm entry is at index 0, so the stay-arm event is read there.
		assertEquals("留守布防", alarm_info.alarm.get(0).typeDes);
	}

	@Test
	public void choosingHostShowsItsOwnSockets() throws Exception {
		main_form main = serverLogin("alice", "pw1234");
		E5Host second = server.host("0607080900");
		// This value on the second host must show up as switchState 4 once that host is chosen.
		second.sockets[0] = 4;
		// Waits until the first host has been chosen by itself, so the click below switches to a
		// different host.
		waitFor(() -> "0102030405".equals(myApp.hostNum), 10);
		((ListView) main.findViewById(R.id.lvMenuList)).performItemClick(null, 1, 1);
		waitFor(() -> e5Global.myHost_info.smartCZList.size() == 2, 10);
		assertEquals(4, e5Global.myHost_info.smartCZList.get(0).switchState);
		assertEquals(2, ((ListView) main.findViewById(R.id.listSmartCZ)).getAdapter().getCount());
	}

	@Test
	public void backTwiceGoesToHomeScreen() {
		// Built without a login; only the back-key handling is checked.
		main_form main = Robolectric.buildActivity(main_form.class).setup().get();
		android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
		// The first back press shows a toast and starts nothing; the second starts the home
		// screen.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回桌面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
