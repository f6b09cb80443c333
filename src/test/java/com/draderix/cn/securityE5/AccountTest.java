/*
 * Account flows on the cloud account service. register reads the SMS code from the GizWifiSDK log
 * and completes registration. accountLogin fills the account tab of loginIn and returns the next
 * started screen. The tests cover a full register and login with the stored access key, a wrong
 * password, field format checks, a reset with a new code, and the field checks of registration and
 * reset, each on its own phone number.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draderix.cn.function.myApp;
import com.draderix.cn.gizwits.gizGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J3, J4, J5: register, log in and reset a password on the cloud account service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Sets the text directly; no key events are sent.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The SMS code the account service sent to the phone, as its log tells it. */
	static String smsCode(String phone) throws Exception {
		// A one-element array lets the lambda hand the code out.
		String[] code = new String[1];
		waitFor(() -> {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GizWifiSDK");
			for (ShadowLog.LogItem l : logs)
				if (l.msg.startsWith("SMS code for " + phone + ": "))
					code[0] = l.msg.substring(l.msg.length() - 6);
			return code[0] != null;
		}, 5);
		return code[0];
	}

	static void register(String phone, String password) throws Exception {
		login_gizwits_reg_mobile reg = Robolectric.buildActivity(login_gizwits_reg_mobile.class).setup().get();
		type(reg, R.id.etName, phone);
		// The code must be requested before it can be read from the log.
		reg.findViewById(R.id.btnGetCode).performClick();
		type(reg, R.id.etCode, smsCode(phone));
		type(reg, R.id.etPsw, password);
		reg.findViewById(R.id.llAddUser).performClick();
		// A successful registration closes the screen, so its finishing state is the wait
		// condition.
		waitFor(reg::isFinishing, 5);
		// The closed screen's code count-down stops: a later tick would lay out its old window while
		// the next test's app is not yet made.
		reg.timer.cancel();
		assertEquals(myLanguageText(reg, R.string.register_successful), ShadowToast.getTextOfLatestToast());
	}

	static String myLanguageText(Activity a, int id) {
		return a.getString(id);
	}

	/** Logs in on the account tab; returns the screen that follows, or null. */
	static Intent accountLogin(loginIn login, String user, String password) throws Exception {
		login.findViewById(R.id.llLineLg).performClick();
		type(login, R.id.etUserName, user);
		type(login, R.id.etPassword, password);
		login.findViewById(R.id.llLogin).performClick();
		Intent[] next = new Intent[1];
		try {
			// Polls for up to 3 seconds for a started activity. An AssertionError from waitFor is
			// caught, so a refused login returns null.
			waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 3);
		} catch (AssertionError e) {
		}
		return next[0];
	}

	@Test
	public void registerThenLogIn() throws Exception {
		register("13800000001", "secret1");
		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();
		Intent next = accountLogin(login, "13800000001", "secret1");
		assertEquals(main_form.class.getName(), next.getComponent().getClassName());
		// An account login leaves intWifiModeType at 4.
		assertEquals(4, myApp.intWifiModeType);
		String key = new String(Files.readAllBytes(new File(myApp.dmCore.para.dir, "gizAccesskey.txt").toPath()));
		// Login also writes gizAccesskey.txt in the data folder, holding the current
		// gizGlobal.token.
		assertTrue(key.contains("token=" + gizGlobal.token));
	}

	@Test
	public void wrongPasswordShowsServiceError() throws Exception {
		register("13800000002", "secret2");
		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();
		// A refused login starts no screen, so accountLogin returns null, and the toast shows the
		// service's wrong-password message.
		assertEquals(null, accountLogin(login, "13800000002", "wrong22"));
		assertEquals(login.getString(R.string.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFieldChecks() throws Exception {
		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();
		// Each bad input gets its own message: text with @ that is not a valid mail form and a
		// 7-digit number each give a toast, while an empty name opens a dialog.
		accountLogin(login, "someone@mail", "secret");
		assertEquals("电子邮件格式错误。", ShadowToast.getTextOfLatestToast());
		accountLogin(login, "1380000", "secret");
		assertEquals("手机号码或电子邮件格式错误。", ShadowToast.getTextOfLatestToast());
		accountLogin(login, "", "secret");
		assertEquals(login.getString(R.string.login_hits),
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void resetPasswordWithCodeThenLogIn() throws Exception {
		register("13800000003", "secret3");
		// The reset screen uses the same view ids and count-down timer as registration.
		login_gizwits_forget_pass reset = Robolectric.buildActivity(login_gizwits_forget_pass.class).setup().get();
		type(reset, R.id.etName, "13800000003");
		reset.findViewById(R.id.btnGetCode).performClick();
		type(reset, R.id.etCode, smsCode("13800000003"));
		type(reset, R.id.etPsw, "newpass3");
		reset.findViewById(R.id.llAddUser).performClick();
		waitFor(reset::isFinishing, 5);
		// Cancelled for the same reason as in register.
		reset.timer.cancel();
		assertEquals(reset.getString(R.string.reset_successful), ShadowToast.getTextOfLatestToast());

		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();
		// Only the new password is tried, and the test shows it is accepted.
		assertEquals(main_form.class.getName(), accountLogin(login, "13800000003", "newpass3").getComponent().getClassName());
	}

	@Test
	public void registerAndResetFieldChecks() throws Exception {
		login_gizwits_reg_mobile reg = Robolectric.buildActivity(login_gizwits_reg_mobile.class).setup().get();
		type(reg, R.id.etName, "13800000004");
		type(reg, R.id.etCode, "12345");
		// No code is requested here, because the checks fail before any server call.
		reg.findViewById(R.id.llAddUser).performClick();
		assertEquals(reg.getString(R.string.no_getcode), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etCode, "123456");
		type(reg, R.id.etPsw, "abc");
		reg.findViewById(R.id.llAddUser).performClick();
		assertEquals(reg.getString(R.string.toast_psw_short), ShadowToast.getTextOfLatestToast());

		login_gizwits_forget_pass reset = Robolectric.buildActivity(login_gizwits_forget_pass.class).setup().get();
		// Requesting a code with no number is refused with toast_name_wrong.
		reset.findViewById(R.id.btnGetCode).performClick();
		assertEquals(reset.getString(R.string.toast_name_wrong), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.etName, "13800000004");
		type(reset, R.id.etCode, "123456");
		// No password is typed, so the reset stops at toast_psw_wrong.
		reset.findViewById(R.id.llAddUser).performClick();
		assertEquals(reset.getString(R.string.toast_psw_wrong), ShadowToast.getTextOfLatestToast());
	}
}
