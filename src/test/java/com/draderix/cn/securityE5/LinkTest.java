/*
 * Logs in against a rule server with two accounts and reads the server's login count and
 * myService's login state. It checks that a link whose pings go unanswered is rebuilt with a
 * second login, and that a user named in Chinese can log in. It also checks that a second start
 * keeps the service's single timer thread and that onDestroy ends it.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.draderix.cn.function.myService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a link whose pings go unanswered is rebuilt with a new login; the service's timer. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机",
			"张三 pw5678 0A0B0C0D0E 112233445566 仓库主机");

	@Test
	public void deadLinkIsRebuilt() throws Exception {
		serverLogin("alice", "pw1234");
		// A state of 2 together with one login on the server marks a working link.
		waitFor(() -> server.server.logins == 1 && myService.intLoginState == 2, 10);
		server.server.answerPings = false;
		// Once pings go unanswered, the app must log in again within 25 s.
		waitFor(() -> server.server.logins == 2, 25);
	}

	@Test
	public void userNamedInChineseLogsIn() throws Exception {
		serverLogin("张三", "pw5678");
		waitFor(() -> server.server.logins == 1 && myService.intLoginState == 2, 10);
	}

	@Test
	public void serviceKeepsOneTimerAndStopsItWhenDestroyed() throws Exception {
		serverLogin("alice", "pw1234");
		myService service = ServerLoginTest.services.get(0);
		// The timer thread is read from the private field mt by reflection.
		java.lang.reflect.Field timer = myService.class.getDeclaredField("mt");
		timer.setAccessible(true);
		Thread first = (Thread) timer.get(service);
		// A second start command must reuse the same thread.
		service.onStartCommand(null, 0, 2);
		assertSame(first, timer.get(service));
		service.onDestroy();
		// Waits up to 2 s for the thread to end after onDestroy.
		first.join(2000);
		assertFalse(first.isAlive());
	}

}
