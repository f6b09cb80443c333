/*
 * Checks the update check the app makes at start and the weather look-up, against a local
 * WebServices server on port 80. start builds the start screen and collects every screen started
 * through the application until the login screen appears. offered does the same and then waits for
 * the update offer and builds it. The tests cover downloading, a failed download, cancelling a
 * forced update, no offer at all, and weather replies. Views the update screen sets in parameter's
 * static fields are read directly.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.draderix.cn.dmcore.parameter;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.android.draderix.cn.dmcore.updata.softupdate_confirm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import e5stub.WebServices;

/** J21 and J22: the update check at start and the weather look-up, against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Created by the tests that need it and stopped after each test, so port 80 is free again.
	 */
	WebServices web;
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		if (web != null)
			web.stop();
	}

	/** Starts the app and collects the screens it opens until the login screen. */
	List<String> start(List<Intent> opened) throws Exception {
		StartSmartHomeActivity start = Robolectric.buildActivity(StartSmartHomeActivity.class).setup().get();
		List<String> names = new ArrayList<String>();
		// Drains every intent started through the application, not just through the start screen,
		// and keeps the short names, which begin with a dot.
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				opened.add(i);
				names.add(i.getComponent().getShortClassName());
			}
			return names.contains(".loginIn");
		}, 10);
		return names;
	}

	softupdate_confirm offered(boolean forced) throws Exception {
		// Serves version 2.0, forced or not as asked.
		web = new WebServices("2.0", forced);
		web.start(80);
		List<Intent> opened = new ArrayList<Intent>();
		List<String> names = start(opened);
		// The offer can come after login has opened, so intents keep being drained until
		// softupdate_confirm is among them.
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null)
				opened.add(i);
			return opened.stream().anyMatch(x -> x.getComponent().getClassName().equals(softupdate_confirm.class.getName()));
		}, 10);
		Intent offer = opened.stream().filter(x -> x.getComponent().getClassName().equals(softupdate_confirm.class.getName())).findFirst().get();
		return Robolectric.buildActivity(softupdate_confirm.class, offer).setup().get();
	}

	@Test
	public void offerIsShownAndDownloadOpensInstaller() throws Exception {
		softupdate_confirm confirm = offered(false);
		assertEquals("升级提示", parameter.softupdate_tvTitle.getText().toString());
		assertTrue(parameter.softupdate_tvInfo.getText().toString().contains("新版本 2.0"));
		// The download must end in an installer intent for an .apk saved in the download folder of
		// the app's external files, with the progress bar past 90.
		parameter.softupdate_btn2.performClick();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		String saved = install[0].getData().getPath();
		assertTrue(saved, saved.startsWith(new java.io.File(app.getExternalFilesDir(null), "download").getPath() + "/") && saved.endsWith(".apk"));
		assertTrue(parameter.upgradeProgressBar.getProgress() > 90);
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		offered(false);
		// The server is stopped after the offer is shown, so the download fails, the info text
		// changes and softupdate_btn3 becomes visible.
		web.stop();
		web = null;
		parameter.softupdate_btn2.performClick();
		waitFor(() -> "Download failed".equals(parameter.softupdate_tvInfo.getText().toString()), 10);
		assertEquals(android.view.View.VISIBLE, parameter.softupdate_btn3.getVisibility());
	}

	@Test
	public void cancelOfForcedUpdateQuits() throws Exception {
		parameter.quit = 0;
		softupdate_confirm confirm = offered(true);
		// Allows every permission but turns System.exit into a SecurityException that carries the
		// exit status, so the test can see the quit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			parameter.softupdate_btn1.performClick();
			// The offer screen finishes at once; the exit comes only when the main looper runs.
			assertTrue(confirm.isFinishing());
			shadowOf(android.os.Looper.getMainLooper()).idle();
			org.junit.Assert.fail("the app goes on");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removes the manager and resets parameter.quit, even when the test fails.
			System.setSecurityManager(null);
			parameter.quit = 0;
		}
	}

	@Test
	public void noOfferOrNoAnswerGoesOnToLogin() throws Exception {
		List<Intent> opened = new ArrayList<Intent>();
		// First with no server answering, then with one that offers 1.0.
		start(opened);
		web = new WebServices("1.0", false);
		web.start(80);
		start(opened);
		Thread.sleep(3000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// Each start adds one intent, the login screen, and nothing more appears within 3 s, so
		// there are exactly 2.
		assertEquals(2, opened.size());
	}

	@Test
	public void weatherReplyFillsWeatherInfo() throws Exception {
		web = new WebServices("1.0", false);
		web.start(80);
		// One slot the listener can write; it is set to 1 after a reply is read and to 2 after the
		// later look-up fails.
		int[] step = new int[1];
		jsonExecute weather = new jsonExecute(app);
		weather.SetOnJsonNetReturnListener(s -> step[0] = s);
		weather.strPara = "city=CH010100&key=demo";
		weather.ExecuteJson(1);
		waitFor(() -> step[0] == 1, 10);
		assertEquals("北京", parameter.clsWeatherInfo.cityName);
		assertEquals("晴", parameter.clsWeatherInfo.tq);

		jsonExecute unknown = new jsonExecute(app);
		unknown.SetOnJsonNetReturnListener(s -> step[0] = s);
		unknown.strPara = "city=XX";
		// The unknown city with a 3000 ms limit gives status 2 and leaves the earlier weather as
		// it was.
		unknown.ExecuteJson(1, 3000);
		waitFor(() -> step[0] == 2, 10);
		assertEquals("北京", parameter.clsWeatherInfo.cityName);
		// the look-up that timed out stops asking
		waitFor(() -> ServerLoginTest.noThreadIn("jsonExecute"), 5);
	}
}
