/*
 * Reaches the settings screen as a user would: through the start screen, then the login screen,
 * then settings. Row edits go through playMsgEditor, and each result is handed back to settings by
 * hand. The tests check the stored server address and ports, and then use them in a real login
 * against a local AlarmServer. They also cover the background-run choice, the about screen, the
 * database reset, the language choice and the forgot-password screen. The services that a login
 * starts are stopped after each test.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.freePort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;
import com.draderix.cn.securityE5_class.e5Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import e5stub.AlarmServer;

/** J18, J19: the settings screens opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * A server login leaves services with a timer and a socket; stopping them keeps them from
	 * running into the next test.
	 */
	@org.junit.After
	public void stopServices() throws Exception {
		ServerLoginTest.stopServices();
	}

	loginIn login;
	setting_main settings;

	void openSettings() throws Exception {
		StartSmartHomeActivity start = Robolectric.buildActivity(StartSmartHomeActivity.class).setup().get();
		// runStart returns the intent the start screen sends, so login is built just as the
		// launcher would open it.
		login = Robolectric.buildActivity(loginIn.class, StartTest.runStart(start)).setup().get();
		login.findViewById(R.id.llServer).performClick();
		// The intent llServer sent is used to build the settings screen.
		settings = Robolectric.buildActivity(setting_main.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/**
	 * The row's position is passed as both position and id.
	 */
	void tapRow(int row) {
		((ListView) settings.findViewById(R.id.listSetting)).performItemClick(null, row, row);
	}

	void edit(int row, String value) {
		tapRow(row);
		// Tapping a row starts playMsgEditor for a result; the same intent is used to build the
		// editor and to route the result back.
		Intent i = shadowOf(settings).getNextStartedActivityForResult().intent;
		playMsgEditor editor = Robolectric.buildActivity(playMsgEditor.class, i).setup().get();
		type(editor, R.id.etHostMsg, value);
		editor.findViewById(R.id.imgSave).performClick();
		// Activities built separately in Robolectric do not pass results to each other, so the
		// editor's result code and data are handed to settings here.
		shadowOf(settings).receiveResult(i, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the button click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serverSettingsAreStoredAndUsedByServerLogin() throws Exception {
		// Both ports are picked before the settings are edited, so the same numbers can be typed
		// in and later served on.
		int loginPort = freePort(), dataPort = freePort();
		openSettings();
		edit(1, "localhost");
		// An empty port and then one with a letter in it are entered; after both, serverPort still
		// reads 8000.
		edit(2, "");
		edit(2, "9o01");
		assertEquals(8000, myApp.serverPort);
		edit(2, loginPort + "");
		// Lets the list redraw, so row 2 shows the new port.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) settings.findViewById(R.id.listSetting);
		assertEquals(loginPort + "", ((TextView) list.getChildAt(2).findViewById(R.id.tvValue)).getText().toString());
		edit(3, dataPort + "");
		// All three edits are written to the sd config under these keys.
		assertEquals("localhost", myApp.dmCore.sd.getStrConfig("serverIp"));
		assertEquals(loginPort, myApp.dmCore.sd.getIntConfig("serverPort"));
		assertEquals(dataPort, myApp.dmCore.sd.getIntConfig("dataPort"));

		// Started on the typed ports, without startServer, so the login below reaches it only
		// through what settings stored.
		AlarmServer server = new AlarmServer(Arrays.asList("carol pw9999 0F0F0F0F0F 010203040506 车库主机"));
		server.start(loginPort, dataPort);
		try {
			myApp.intCrash = 1;
			ServerLoginTest.serverLogin("carol", "pw9999");
			assertEquals("0F0F0F0F0F", e5Global.host_info.get(0).num);
		} finally {
			server.stop();
		}
	}

	@Test
	public void backgroundRunAboutAndReset() throws Exception {
		openSettings();
		// Row 5 opens a menu dialog, and its item 1 stores isBackgroundRun = 1.
		tapRow(5);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu)).performItemClick(1);
		assertEquals(1, myApp.dmCore.sd.getIntConfig("isBackgroundRun"));

		tapRow(9);
		setting_aboutUs about = Robolectric.buildActivity(setting_aboutUs.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("Ver:1.0", ((TextView) about.findViewById(R.id.tvVer)).getText().toString());

		// Building main_form creates this database file; the reset in row 10 must delete it once
		// the dialog is confirmed.
		File data = new File(sdFileSystem.strFilePath + "/securityE5/db/securityE5.db");
		myApp.intCrash = 1;
		Robolectric.buildActivity(main_form.class).setup();
		assertTrue(data.exists());
		tapRow(10);
		ok();
		assertFalse(data.exists());
		assertEquals(settings.getString(R.string.setting_initdb_finish), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void chosenLanguageShowsOnNextStart() throws Exception {
		openSettings();
		// Row 6 opens the language screen for a result; choosing position 3 and confirming gives
		// result code 999 and language id 3.
		tapRow(6);
		Intent i = shadowOf(settings).getNextStartedActivityForResult().intent;
		setting_language language = Robolectric.buildActivity(setting_language.class, i).setup().get();
		((ListView) language.findViewById(R.id.listLanguage)).performItemClick(null, 3, 3);
		language.findViewById(R.id.btn_menu1).performClick();
		assertEquals(language.getString(R.string.setting_languageInfo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ok();
		assertEquals(999, shadowOf(language).getResultCode());
		assertEquals(3, myLanguage.getLanguageId(language));
		// Runs the application's onCreate again, so the login texts are read in the new language.
		RuntimeEnvironment.getApplication().onCreate(); // the next start
		openSettings();
		assertEquals("Account login", ((TextView) login.findViewById(R.id.tvRuo)).getText().toString());
		assertEquals("Forgot password", ((TextView) login.findViewById(R.id.tvFPWD)).getText().toString());
	}

	/** Draws every row of the language list, as the screen does. */
	static setting_language drawn(setting_language language) {
		// Builds every row's view once through the adapter and discards the views.
		ListView list = (ListView) language.findViewById(R.id.listLanguage);
		for (int k = 0; k < list.getAdapter().getCount(); k++)
			list.getAdapter().getView(k, null, list);
		return language;
	}

	@Test
	public void sixthLanguageKeepsItsIdAndAnUnchangedChoiceJustCloses() {
		setting_language language = drawn(Robolectric.buildActivity(setting_language.class).setup().get());
		((ListView) language.findViewById(R.id.listLanguage)).performItemClick(null, 5, 5);
		drawn(language).findViewById(R.id.btn_menu1).performClick();
		ok();
		assertEquals(7, myLanguage.getLanguageId(language));

		// A fresh screen where nothing is chosen: confirming finishes it, keeps id 7 and does not
		// return 999.
		setting_language again = drawn(Robolectric.buildActivity(setting_language.class).setup().get());
		again.findViewById(R.id.btn_menu1).performClick();
		assertTrue(again.isFinishing());
		assertEquals(7, myLanguage.getLanguageId(again));
		assertFalse(shadowOf(again).getResultCode() == 999);
	}

	@Test
	public void forgetPasswordScreenSwitchesTabsAndShowsPassword() {
		setting_forgetPwd screen = Robolectric.buildActivity(setting_forgetPwd.class).setup().get();
		// The llServerLg tab hides llVF and asks for a mail address, while llLineLg shows llPwd;
		// ivPSelect switches the password to plain text.
		screen.findViewById(R.id.llServerLg).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.llVF).getVisibility());
		assertEquals("请输入邮箱地址", ((EditText) screen.findViewById(R.id.etAddType)).getHint().toString());
		screen.findViewById(R.id.llLineLg).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llPwd).getVisibility());
		screen.findViewById(R.id.ivPSelect).performClick();
		assertTrue(((EditText) screen.findViewById(R.id.etPassword)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
	}
}
