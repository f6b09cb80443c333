/*
 * Takes a new account through adding a host: register and log in, start main_form and the service,
 * open hostConfig from the menu, check the empty-SSID toast, submit a network and hand RESULT_OK
 * back to main_form. The tests then check that the host list, the host number and the state follow
 * the host, and that a confirmed long press unbinds it. Each test uses its own phone number and
 * stops the services afterwards.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountTest.accountLogin;
import static com.draderix.cn.securityE5.AccountTest.register;
import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myService;
import com.draderix.cn.securityE5_class.e5Global;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import e5stub.E5Host;

/** J17 and the account path of J7: a host added to the account shows, gets its number and state. */
@RunWith(RobolectricTestRunner.class)
public class AccountHostTest {

	@org.junit.After
	public void stopServices() throws Exception {
		ServerLoginTest.stopServices();
	}

	/**
	 * A new account that adds one host through hostConfig, with the service running; returns the
	 * main screen once the host has its number.
	 */
	static main_form accountWithHost(String phone) throws Exception {
		myApp.intCrash = 1;
		// Static state outlives a test in one process, so a host chosen by an earlier test is
		// cleared here.
		myApp.hostMac = myApp.hostNum = ""; // no host chosen yet in this process
		register(phone, "secret10");
		Intent next = accountLogin(Robolectric.buildActivity(loginIn.class).setup().get(), phone, "secret10");
		ActivityController<main_form> mc = Robolectric.buildActivity(main_form.class, next).setup();
		main_form main = mc.get();
		ServerLoginTest.startService(main);

		// The menu is used only after the service reports state 1.
		waitFor(() -> myService.intConnentState == 1, 5);
		main.findViewById(R.id.LLMenu1).performClick();
		// The menu item must start hostConfig for a result, and the same intent is used later to
		// hand that result back.
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(hostConfig.class.getName(), add.getComponent().getClassName());
		hostConfig config = Robolectric.buildActivity(hostConfig.class, add).setup().get();
		// The first submit, with empty fields, checks the SSID guard before a valid network is
		// typed.
		config.findViewById(R.id.llSubmit).performClick();
		assertEquals(config.getString(R.string.box_add_nowifi), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(config, R.id.etSSID, "home-wifi");
		type(config, R.id.etWFPassword, "wifipass");
		config.findViewById(R.id.llSubmit).performClick();
		waitFor(config::isFinishing, 5);
		mc.resume();
		shadowOf(main).receiveResult(add, RESULT_OK_CODE, null);

		E5Host host = GizWifiSDK.sharedInstance().getDeviceList().get(0).host;
		ListView hosts = (ListView) main.findViewById(R.id.lvMenuList);
		// Waits up to 20 seconds for one listed host whose number matches e5Global.host.num and
		// for rp0 to hold PUB_COUNT entries.
		waitFor(() -> hosts.getAdapter().getCount() == 1 && host.getNum().equals(e5Global.host.num)
				&& e5Global.myHost_info.rp0.size() == E5Host.PUB_COUNT, 20);
		return main;
	}

	@Test
	public void addedHostGetsNumberAndState() throws Exception {
		main_form main = accountWithHost("13800000010");
		E5Host host = GizWifiSDK.sharedInstance().getDeviceList().get(0).host;
		assertEquals(host.getMac(), e5Global.host_info.get(0).mac);
		// The state text must turn into the btnTab2 string.
		waitFor(() -> main.getString(R.string.btnTab2).equals(((TextView) main.findViewById(R.id.tvStates)).getText().toString()), 5);
	}

	@Test
	public void longPressUnbindsHost() throws Exception {
		main_form main = accountWithHost("13800000011");
		ListView hosts = (ListView) main.findViewById(R.id.lvMenuList);
		hosts.getOnItemLongClickListener().onItemLongClick(hosts, null, 0, 0);
		// The unbind goes through only after the confirming dialog's positive button is pressed.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> GizWifiSDK.sharedInstance().getDeviceList().isEmpty() && hosts.getAdapter().getCount() == 0, 15);
	}

	static final int RESULT_OK_CODE = android.app.Activity.RESULT_OK;
}
