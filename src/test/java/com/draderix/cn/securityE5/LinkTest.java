package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;

import com.draderix.cn.function.myService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import e5stub.AlarmServer;

/** J6: a link whose pings go unanswered is rebuilt with a new login. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	AlarmServer server;

	@Before
	public void startServer() throws Exception {
		server = ServerLoginTest.startServer("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机");
	}

	@After
	public void stopServer() throws Exception {
		ServerLoginTest.stopServices();
		server.stop();
	}

	@Test
	public void deadLinkIsRebuilt() throws Exception {
		serverLogin("alice", "pw1234");
		waitFor(() -> server.logins == 1 && myService.intLoginState == 2, 10);
		server.answerPings = false;
		waitFor(() -> server.logins == 2, 25);
	}

}
