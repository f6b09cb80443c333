/*
 * Adds a host to an account with accountWithHost, reads the stub host through the GizWifiSDK
 * device list, and opens hostEditor from the main screen's edit button. Each block taps a settings
 * row by position and drives the sub-screen it starts. It then waits until the value shows on the
 * stub host and in the row, or in the myHost_info table of the securityE5 database. One test logs
 * into the AlarmServer instead, and checks that a server host's alarm switch is stored by host
 * number. No rule is used here, so @After stops the services and that test stops its own server in
 * finally.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountHostTest.accountWithHost;
import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static com.draderix.cn.securityE5.ZonesTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.control.ctl_settingItem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.e5Global;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import e5stub.AlarmServer;
import e5stub.E5Host;

/** J11: the host settings screen and its sub-screens, against the host of an account. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {

	/**
	 * Stops the services that login started, which would otherwise keep running into the next
	 * test.
	 */
	@org.junit.After
	public void stopServices() throws Exception {
		ServerLoginTest.stopServices();
	}

	main_form main;
	E5Host host;
	hostEditor editor;
	ListView rows;

	/**
	 * Builds a fresh row view from the adapter on each call, so it shows the current data.
	 */
	View row(int position) {
		return rows.getAdapter().getView(position, null, rows);
	}

	/**
	 * Reads the value behind a row from the setting control's mst list, at the same position as
	 * the row.
	 */
	String value(int position) {
		return ((ctl_settingItem) editor.findViewById(R.id.ctlSetting)).mst.get(position).value;
	}

	/**
	 * The column name is placed in the query text, and the host's MAC is bound as a parameter.
	 */
	String hostRow(String column) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sdFileSystem.strFilePath + "/" + myApp.prjName + "/db/securityE5.db", null);
		try (Cursor c = db.rawQuery("select " + column + " from myHost_info where host_mac = ?", new String[]{host.getMac()})) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	@Test
	public void hostSettingsReachTheHost() throws Exception {
		main = accountWithHost("13800000020");
		host = GizWifiSDK.sharedInstance().getDeviceList().get(0).host;
		main.findViewById(R.id.imgEditor).performClick();
		editor = Robolectric.buildActivity(hostEditor.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		rows = (ListView) editor.findViewById(R.id.lvSetting);
		// Row 3 shows the host number.
		assertEquals(host.getNum(), value(3));

		// delays: field, slider and -/+ keep to 0..255; the value reaches the host and the row
		rows.performItemClick(null, 9, 9);
		setHostTime delay = started(editor, setHostTime.class);
		// Typing 300 moves the slider to 255. The + key leaves it at 255 and the − key lowers it
		// to 254, which is the value the host must receive.
		type(delay, R.id.etTime, "300");
		assertEquals(255, ((android.widget.SeekBar) delay.findViewById(R.id.sb)).getProgress());
		delay.findViewById(R.id.ivAdd).performClick();
		delay.findViewById(R.id.ivJian).performClick();
		delay.findViewById(R.id.llSubmit).performClick();
		waitFor(() -> host.delaySet == 254 && "254".equals(value(9)), 5);

		// beep switch, labelled, goes to the host, alarm switch is stored
		assertEquals("蜂鸣器", ((android.widget.TextView) row(7).findViewById(R.id.tvName)).getText().toString());
		// The beep flag is 0 or 1, so one tap must turn it into 1 - beep on the host.
		int beep = host.beep;
		row(7).findViewById(R.id.ivSwitch).performClick();
		waitFor(() -> host.beep == 1 - beep, 5);
		// Row 8 is the alarm switch; one tap leaves "0" in the stored alert column.
		row(8).findViewById(R.id.ivSwitch).performClick();
		assertEquals("0", hostRow("alert"));

		// the date chosen in the picker goes out as 0x13
		rows.performItemClick(null, 6, 6);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 4 is the fifth month. The host's date
		// must then start with the year's last two digits, month 05 and day 06, while the row
		// shows the unpadded year-month-day form.
		picker.getDatePicker().updateDate(2031, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> host.date.startsWith("310506"), 5);
		assertEquals("2031-5-6", value(6));

		// alias: the row and the database
		rows.performItemClick(null, 1, 1);
		type(editor, R.id.etHostName, "书房主机");
		editor.findViewById(R.id.llSubmit).performClick();
		// Runs the work posted to the main looper so the row shows the new alias.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("书房主机", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.tvValue)).getText().toString());
		// The database write can arrive later than the row, so it is polled for up to 10 s.
		waitFor(() -> "书房主机".equals(hostRow("host_name")), 10);
	}

	@Test
	public void alarmSwitchOfServerHostIsStored() throws Exception {
		// Starts the server directly for this one test, and the finally block stops it.
		AlarmServer server = ServerLoginTest.startServer("dave pw4321 0504030201 C1C2C3D4E5F6 车库主机");
		try {
			main = ServerLoginTest.serverLogin("dave", "pw4321");
			waitFor(() -> "0504030201".equals(myApp.hostNum), 10);
			main.findViewById(R.id.imgEditor).performClick();
			editor = Robolectric.buildActivity(hostEditor.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			rows = (ListView) editor.findViewById(R.id.lvSetting);
			// Each tap flips the stored alert between 0 and 1, so two taps bring back the starting
			// value. The row is looked up by host number.
			int alert = e5Global.host.alert;
			row(8).findViewById(R.id.ivSwitch).performClick();
			assertEquals(String.valueOf(1 - alert), serverHostRow());
			row(8).findViewById(R.id.ivSwitch).performClick();
			assertEquals(String.valueOf(alert), serverHostRow());
		} finally {
			server.stop();
		}
	}

	String serverHostRow() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sdFileSystem.strFilePath + "/" + myApp.prjName + "/db/securityE5.db", null);
		try (Cursor c = db.rawQuery("select alert from myHost_info where host_num = ?", new String[]{"0504030201"})) {
			// Returns null when the host has no row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void numbersAndPasswordReachTheHost() throws Exception {
		main = accountWithHost("13800000021");
		host = GizWifiSDK.sharedInstance().getDeviceList().get(0).host;
		((ListView) main.findViewById(R.id.lvMenuList)).performItemClick(null, 0, 0);
		waitFor(() -> e5Global.myHost_info.SmsList.size() == 6, 10);
		main.findViewById(R.id.imgEditor).performClick();
		editor = Robolectric.buildActivity(hostEditor.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		rows = (ListView) editor.findViewById(R.id.lvSetting);

		// Row 12 opens the SMS numbers and row 13 the phone numbers, both in smsAlarmForm.
		rows.performItemClick(null, 12, 12);
		smsAlarmForm sms = started(editor, smsAlarmForm.class);
		type(sms, R.id.tvNum1, "13912345678");
		// The two toggles of line one leave the first SMS state at 3 when it is read back below.
		sms.findViewById(R.id.ivBFAlarmType1).performClick();
		sms.findViewById(R.id.ivAlarm1).performClick();
		sms.findViewById(R.id.imgSave).performClick();
		rows.performItemClick(null, 13, 13);
		smsAlarmForm tel = started(editor, smsAlarmForm.class);
		type(tel, R.id.tvNum2, "110");
		tel.findViewById(R.id.imgSave).performClick();
		// The test waits until the stub's tel bytes change, as a sign that the writes reached the
		// host.
		waitFor(() -> host.tel[10] == 0x11, 10);

		// Clears and reloads the numbers from the host, so the assertions read the host's data
		// rather than the form's copy.
		e5Global.myHost_info.SmsList.clear();
		e5Global.getAlarmNum(myApp.hostNum);
		waitFor(() -> e5Global.myHost_info.SmsList.size() == 6, 10);
		assertEquals("13912345678", e5Global.myHost_info.SmsList.get(0).arrSMS);
		assertEquals(3, e5Global.myHost_info.SmsList.get(0).arrSMSState);
		assertEquals("110", e5Global.myHost_info.TelList.get(1).arrTEL);
		// Reopening the form with alarmType 1 must show line one's stored toggle as the sms_bf_s
		// drawable.
		editor.startActivity(new Intent(editor, smsAlarmForm.class).putExtra("alarmType", 1));
		smsAlarmForm again = started(editor, smsAlarmForm.class);
		assertEquals(R.drawable.sms_bf_s, shadowOf(again.findViewById(R.id.ivBFAlarmType1).getBackground()).getCreatedFromResId());

		// host password: 6 digits each, new twice the same
		row(5).findViewById(R.id.ivIcon).performClick();
		updateHPwd pwd = started(editor, updateHPwd.class);
		// each eye shows its own field
		pwd.findViewById(R.id.ivPSelect1).performClick();
		pwd.findViewById(R.id.ivPSelect2).performClick();
		assertTrue(((android.widget.EditText) pwd.findViewById(R.id.etNPassword)).getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
		// A five-digit new password gives the update_hPwd1 toast. Six digits that don't match the
		// repeat give update_hPwd2. Only a matching six-digit pair reaches the host.
		type(pwd, R.id.etOPassword, "123456");
		type(pwd, R.id.etNPassword, "65432");
		type(pwd, R.id.etTNPassword, "65432");
		pwd.findViewById(R.id.llLogin).performClick();
		assertEquals(pwd.getString(R.string.update_hPwd1), ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.etNPassword, "654321");
		type(pwd, R.id.etTNPassword, "654329");
		pwd.findViewById(R.id.llLogin).performClick();
		assertEquals(pwd.getString(R.string.update_hPwd2), ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.etTNPassword, "654321");
		pwd.findViewById(R.id.llLogin).performClick();
		waitFor(() -> "654321".equals(host.password), 5);
	}
}
