/*
 * Drives the smart-socket list of one host through the main screen. A learning screen adds a
 * socket, and taps switch it. In edit mode the socket editor changes its type, name, place and
 * note. Saved edits are checked in the host's own SQLite file, and the test ends by deleting the
 * socket. Each step waits on both the host's sockets array and the app's smartCZList, because
 * updates arrive from the service's link.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static com.draderix.cn.securityE5.ZonesTest.button;
import static com.draderix.cn.securityE5.ZonesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.e5Global;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import e5stub.E5Host;

/** J16: smart sockets listed, switched, added, edited and deleted from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SocketsTest {

	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机");

	E5Host host() {
		return server.host("0102030405");
	}

	@Test
	public void socketIsAddedSwitchedEditedAndDeleted() throws Exception {
		main_form main = serverLogin("alice", "pw1234");
		// Waits for the first host to be chosen by itself; clicking it again loads its socket
		// list.
		waitFor(() -> "0102030405".equals(myApp.hostNum), 10);
		((ListView) main.findViewById(R.id.lvMenuList)).performItemClick(null, 0, 0);
		// With one entry listed, tapping entry 0 opens the learning screen, and a successful learn
		// grows the list to two.
		waitFor(() -> e5Global.myHost_info.smartCZList.size() == 1, 10);
		main.findViewById(R.id.btn_menu3).performClick();
		main.ivHeader.findViewById(R.id.llTab5).performClick();
		ListView sockets = (ListView) main.findViewById(R.id.listSmartCZ);

		tap(sockets, 0);
		learningForm learn = Robolectric.buildActivity(learningForm.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> "对码成功。".equals(((android.widget.TextView) learn.findViewById(R.id.tvInfo)).getText().toString()), 5);
		waitFor(() -> e5Global.myHost_info.smartCZList.size() == 2, 5);
		// Once learnt, the socket is drawn closed; after the tap below, the host reports 3 and the
		// button shows cz_1.png.
		assertEquals("cz/cz_1_close.png", button(sockets, 0).bgPicPathName);

		tap(sockets, 0);
		waitFor(() -> host().sockets[0] == 3 && e5Global.myHost_info.smartCZList.get(0).switchState == 3, 5);
		assertEquals("cz/cz_1.png", button(sockets, 0).bgPicPathName);

		// imgEditor turns taps into edits, so each tap now opens smartCZModify for a result.
		main.findViewById(R.id.imgEditor).performClick();
		// a type chosen and left unsaved is dropped
		tap(sockets, 0);
		smartCZModify left = Robolectric.buildActivity(smartCZModify.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		left.findViewById(R.id.btnChoose2).performClick();
		// Type item 4 is chosen, and the editor is then left with imgReturn and not submitted, so
		// the stored device type stays 0.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu)).performItemClick(4);
		left.findViewById(R.id.imgReturn).performClick();
		assertEquals(0, e5Global.myHost_info.smartCZListLP.get(0).device);

		tap(sockets, 0);
		smartCZModify edit = Robolectric.buildActivity(smartCZModify.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		edit.findViewById(R.id.btnChoose2).performClick();
		// Type item 2, once submitted, is drawn as cz_3.png.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu)).performItemClick(2);
		type(edit, R.id.etDeviceName, "台灯");
		type(edit, R.id.etDeviceLocation, "书房");
		type(edit, R.id.etDesc, "晚上开");
		edit.findViewById(R.id.llSubmit).performClick();
		// Each host keeps its own database named by its number; the row is read straight from that
		// file.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sdFileSystem.strFilePath + "/securityE5/db/0102030405.db", null);
		try (Cursor c = db.rawQuery("select cz_name, cz_type, cz_location, cz_desc from smartCz_info where cz_index = 1", null)) {
			c.moveToFirst();
			assertEquals("台灯/2/书房/晚上开", c.getString(0) + "/" + c.getInt(1) + "/" + c.getString(2) + "/" + c.getString(3));
		}
		assertEquals("cz/cz_3.png", button(sockets, 0).bgPicPathName);

		tap(sockets, 0);
		edit = Robolectric.buildActivity(smartCZModify.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// After the delete is confirmed, the host's socket goes back to 0 and the list back to one
		// entry.
		edit.findViewById(R.id.llDelCZ).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> host().sockets[0] == 0 && e5Global.myHost_info.smartCZList.size() == 1, 5);
	}
}
