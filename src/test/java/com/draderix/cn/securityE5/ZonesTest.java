/*
 * Drives the zone tabs of the main screen for one host. It covers learning a wired zone, renaming
 * it, setting its work mode and beep, and deleting it. It also switches a zone off and on, and
 * adds, renames and deletes a remote. The helpers find an entry's button in three-per-row lists,
 * build the screen a tap started, and hand playMsgEditor results back. SocketsTest reuses them.
 * Each step waits until the host's arrays and e5Global's lists agree.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draderix.cn.control.ctl_smartButton;
import com.draderix.cn.securityE5_class.e5Global;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import e5stub.E5Host;

/** J12, J13, J14: zones, remote controls and learning, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ZonesTest {

	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机");

	E5Host host() {
		return server.host("0102030405");
	}

	main_form main;

	/** The button of the k-th entry of a zone tab's list. */
	static ctl_smartButton button(ListView list, int k) {
		// These lists carry header views, so the entries are read from the wrapped adapter. Each
		// row holds three buttons, so entry k is in row k / 3 at slot k % 3; for example, k = 4 is
		// the second button of row 1.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = a.getView(k / 3, null, list);
		return (ctl_smartButton) row.findViewById(new int[]{R.id.imgArea1, R.id.imgArea2, R.id.imgArea3}[k % 3]);
	}

	static void tap(ListView list, int k) {
		button(list, k).findViewById(R.id.imgIcon).performClick();
	}

	static String label(ListView list, int k) {
		return ((TextView) button(list, k).findViewById(R.id.tvName)).getText().toString();
	}

	/** The screen that `from` opened last, started as Android would start it. */
	static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> screen) {
		// An activity started plainly is tried first, then one started for a result; either way
		// the intent is consumed.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null)
			i = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	static void tab(main_form main, int id) {
		main.ivHeader.findViewById(id).performClick();
	}

	/** Renames through playMsgEditor and hands its result back to the screen that opened it. */
	void rename(android.app.Activity from, String name) {
		// The same intent is used to build the editor and to deliver its result, since separately
		// built activities do not pass results themselves.
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		playMsgEditor editor = Robolectric.buildActivity(playMsgEditor.class, i).setup().get();
		type(editor, R.id.etHostMsg, name);
		editor.findViewById(R.id.imgSave).performClick();
		shadowOf(from).receiveResult(i, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void wiredZoneIsLearntEditedAndDeleted() throws Exception {
		main = serverLogin("alice", "pw1234");
		// One wired entry is listed before learning; after it there are two, and entry 0 is
		// labelled with the zone's name followed by its number 3.
		waitFor(() -> e5Global.myHost_info.rp1.size() == 1, 10);
		main.findViewById(R.id.btn_menu3).performClick();
		tab(main, R.id.llTab2);
		ListView wired = (ListView) main.findViewById(R.id.listNOLineFQ);
		assertEquals(View.VISIBLE, wired.getVisibility());

		tap(wired, 0);
		learningForm learn = started(main, learningForm.class);
		waitFor(() -> learn.findViewById(R.id.llTimeOut).getVisibility() == View.VISIBLE, 5);
		assertEquals("对码成功。", ((TextView) learn.findViewById(R.id.tvInfo)).getText().toString());
		waitFor(() -> e5Global.myHost_info.rp1.size() == 2 && label(wired, 0).equals("有线防区3"), 5);

		tap(wired, 0);
		playEditor zone = started(main, playEditor.class);
		ListView rows = (ListView) zone.findViewById(R.id.lvSetting);
		// Row 1 renames; the new name must be stored for id 3 in the host's database.
		rows.performItemClick(null, 1, 1);
		rename(zone, "大门");
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				com.android.draderix.cn.dmcore.sdFileSystem.strFilePath + "/securityE5/db/0102030405.db", null);
		try (android.database.Cursor c = db.rawQuery("select name from myProtect_info1 where id = 3", null)) {
			c.moveToFirst();
			assertEquals("大门", c.getString(0));
		}
		rows.performItemClick(null, 3, 3);
		// Menu item 2 must set work mode 3, both in ray[0]'s low four bits and in protectType.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu)).performItemClick(2);
		waitFor(() -> (host().ray[0] & 0x0F) == 3 && e5Global.myHost_info.rp1.get(0).protectType == 3, 5);
		// The beep bit is read before the switch in row 4 is tapped, so the test checks that it
		// flips while the mode stays 3.
		int beep = host().ray[0] >> 4 & 1;
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.ivSwitch).performClick();
		waitFor(() -> (host().ray[0] >> 4 & 1) == 1 - beep, 5);
		assertEquals(3, host().ray[0] & 0x0F);
		// Closing the editor lets the main list show the new label, name plus number, "大门3".
		zone.finish();
		waitFor(() -> label(wired, 0).equals("大门3"), 5);

		tap(wired, 0);
		zone = started(main, playEditor.class);
		((ListView) zone.findViewById(R.id.lvSetting)).performItemClick(null, 5, 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> host().ray[0] == 0 && e5Global.myHost_info.rp1.size() == 1, 5);
	}

	@Test
	public void zoneSwitchedOffAndOnKeepsItsWorkMode() throws Exception {
		// Set before login, so the first zone of the first group comes in with work mode 3.
		host().pub[0] = 0x03;
		main = serverLogin("alice", "pw1234");
		waitFor(() -> e5Global.myHost_info.rp0.size() == E5Host.PUB_COUNT && e5Global.myHost_info.rp0.get(0).protectType == 3, 10);
		main.findViewById(R.id.btn_menu3).performClick();
		tab(main, R.id.llTab1);
		tap((ListView) main.findViewById(R.id.listLineFQ), 0);
		playEditor zone = started(main, playEditor.class);
		ListView rows = (ListView) zone.findViewById(R.id.lvSetting);
		// The row-5 switch turns the zone off, which clears pub[0]; turned on again, pub[0] must
		// get mode 3 back.
		rows.getAdapter().getView(5, null, rows).findViewById(R.id.ivSwitch).performClick();
		waitFor(() -> host().pub[0] == 0, 5);
		rows.getAdapter().getView(5, null, rows).findViewById(R.id.ivSwitch).performClick();
		waitFor(() -> host().pub[0] != 0, 5);
		assertEquals(3, host().pub[0] & 0x0F);
	}

	@Test
	public void remoteIsAddedRenamedAndDeleted() throws Exception {
		main = serverLogin("alice", "pw1234");
		waitFor(() -> e5Global.myHost_info.rp2.size() == 1, 10);
		main.findViewById(R.id.btn_menu3).performClick();
		tab(main, R.id.llTab3);
		ListView remotes = (ListView) main.findViewById(R.id.listCtrl);

		tap(remotes, 0);
		started(main, learningForm.class);
		// Learning must set the host's remotes to 0x80 and list a second entry labelled "遥控器1".
		waitFor(() -> host().remotes == 0x80 && e5Global.myHost_info.rp2.size() == 2, 5);
		assertEquals("遥控器1", label(remotes, 0));

		main.findViewById(R.id.imgEditor).performClick();
		tap(remotes, 0);
		// In edit mode a tap opens the name editor, and the label becomes the new name plus 1.
		rename(main, "钥匙扣");
		assertEquals("钥匙扣1", label(remotes, 0));

		main.findViewById(R.id.imgEditor).performClick();
		// After another imgEditor click, the tap opens a confirm dialog that deletes the remote.
		tap(remotes, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> host().remotes == 0 && e5Global.myHost_info.rp2.size() == 1, 5);
	}
}
