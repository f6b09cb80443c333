package com.draderix.cn.securityE5;

import org.junit.rules.ExternalResource;

import e5stub.AlarmServer;
import e5stub.E5Host;

/** An alarm server on this machine for one test, the app pointed at it; the test's services end with it. */
public class AlarmServerRule extends ExternalResource {

	final String[] users;
	AlarmServer server;

	AlarmServerRule(String... users) {
		this.users = users;
	}

	E5Host host(String num) {
		return server.host(num);
	}

	@Override
	protected void before() throws Throwable {
		server = ServerLoginTest.startServer(users);
	}

	@Override
	protected void after() {
		try {
			// Failures are rethrown unchecked because ExternalResource.after() cannot throw
			// checked exceptions. The app's services stop before the server does.
			ServerLoginTest.stopServices();
			server.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
