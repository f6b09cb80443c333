package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;

import com.draderix.cn.function.myService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a link whose pings go unanswered is rebuilt with a new login. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机");

	@Test
	public void deadLinkIsRebuilt() throws Exception {
		serverLogin("alice", "pw1234");
		waitFor(() -> server.server.logins == 1 && myService.intLoginState == 2, 10);
		server.server.answerPings = false;
		waitFor(() -> server.server.logins == 2, 25);
	}

}
