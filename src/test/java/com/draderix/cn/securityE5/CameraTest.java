/*
 * Logs in as alice against the rule's server and opens the camera tab. It drives cameraModify
 * screens to add, rename, re-password and delete cameras, and checks both the list labels and the
 * host's camera table. The video tests start videoActivity_hs for an added camera, where
 * LoginHelper.cameras decides whether the stubbed camera login succeeds. They then press its
 * buttons, swipe the video area and read the player's flags. openCameraTab must run before
 * editor(), since editor() taps the list that openCameraTab stores in cameras.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.AccountTest.type;
import static com.draderix.cn.securityE5.ServerLoginTest.serverLogin;
import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static com.draderix.cn.securityE5.ZonesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.macrovideo.sdk.media.LoginHelper;
import com.macrovideo.sdk.media.NVMediaPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: cameras added, edited and deleted on the camera tab, and their live video. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Rule
	public AlarmServerRule server = new AlarmServerRule("alice pw1234 0102030405 A1B2C3D4E5F6 客厅主机");

	main_form main;
	ListView cameras;

	/**
	 * Opens the per-host database named by the host number. Each row becomes its name plus the
	 * part of strAttr from "sn=" on, ending with ';'. For example 前门 with sn 12345 gives "前门
	 * sn=12345;uid=admin;pwd=8888;"; anything before "sn=" is cut off.
	 */
	String cameraRows() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sdFileSystem.strFilePath + "/securityE5/db/0102030405.db", null);
		StringBuilder sb = new StringBuilder();
		try (Cursor c = db.rawQuery("select name, strAttr from camera", null)) {
			while (c.moveToNext())
				sb.append(c.getString(0)).append(' ').append(c.getString(1).substring(c.getString(1).indexOf("sn="))).append(';');
		}
		return sb.toString();
	}

	/**
	 * Taps a row, then builds the editor from the Intent the main screen started for result, so
	 * the editor gets the same extras.
	 */
	cameraModify editor(int index) {
		tap(cameras, index);
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(cameraModify.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cameraModify.class, i).setup().get();
	}

	/**
	 * Saving must finish the editor. The two activities are built separately, so the result is
	 * handed to the main screen by hand with request and result code 3.
	 */
	void save(cameraModify edit, int id) {
		edit.findViewById(id).performClick();
		assertTrue(edit.isFinishing());
		main.onActivityResult(3, 3, new Intent());
	}

	/**
	 * Waits for the host number before opening the third menu and the header's fourth tab, where
	 * the camera list lives.
	 */
	void openCameraTab() throws Exception {
		main = serverLogin("alice", "pw1234");
		waitFor(() -> "0102030405".equals(myApp.hostNum), 10);
		main.findViewById(R.id.btn_menu3).performClick();
		main.ivHeader.findViewById(R.id.llTab4).performClick();
		cameras = (ListView) main.findViewById(R.id.listCamear);
	}

	@Test
	public void cameraIsAddedEditedAndDeleted() throws Exception {
		openCameraTab();
		// While no camera exists, the camera shortcut on the first tab only shows the no_cam
		// toast. The test then returns to the camera tab.
		main.findViewById(R.id.btn_menu1).performClick();
		main.findViewById(R.id.llCamear).performClick();
		assertEquals(main.getString(R.string.no_cam), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn_menu3).performClick();
		main.ivHeader.findViewById(R.id.llTab4).performClick();

		// The add entry sits after the existing cameras, so its index equals the camera count: 0
		// here, 1 for the second camera.
		add(0, "12345", "门口");
		assertEquals("门口1", ZonesTest.label(cameras, 0));
		add(1, "23456", "后门");
		// Edit mode makes a tapped row open cameraModify; without it a tap starts the video
		// screen, as video() relies on.
		main.findViewById(R.id.imgEditor).performClick();
		cameraModify edit = editor(0);
		type(edit, R.id.etCameraName, "前门");
		save(edit, R.id.llSubmit);
		assertEquals("前门 sn=12345;uid=admin;pwd=8888;后门 sn=23456;uid=admin;pwd=8888;", cameraRows());

		// after a delete, edits and adds keep each camera's own row
		edit = editor(0);
		// Deleting asks for confirmation. After the positive button, the looper is idled and the
		// result is passed back as in save().
		edit.findViewById(R.id.llDelCam).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.onActivityResult(3, 3, new Intent());
		// After the delete, 后门 has moved to index 0 and the add entry to index 1.
		password(0, "9999");
		add(1, "34567", "车库");
		password(1, "7777");
		assertEquals("后门 sn=23456;uid=admin;pwd=9999;车库 sn=34567;uid=admin;pwd=7777;", cameraRows());
		// cameraList holds one entry more than the two stored cameras.
		assertEquals(3, myApp.cameraList.size());
	}

	/**
	 * Fills serial number, name, login and password, then saves. Every camera added here starts
	 * with password 8888.
	 */
	void add(int index, String sn, String name) {
		cameraModify add = editor(index);
		type(add, R.id.etIDValue, sn);
		type(add, R.id.etCameraName, name);
		type(add, R.id.etLoginName, "admin");
		type(add, R.id.etLoginPwd, "8888");
		save(add, R.id.llSubmit);
	}

	void password(int index, String password) {
		cameraModify edit = editor(index);
		type(edit, R.id.etLoginPwd, password);
		save(edit, R.id.llSubmit);
	}

	/**
	 * Adds a camera with serial 12345 and no name, then taps it outside edit mode, which starts
	 * the video screen with a plain start rather than for result.
	 */
	videoActivity_hs video() throws Exception {
		openCameraTab();
		add(0, "12345", "");
		tap(cameras, 0);
		return Robolectric.buildActivity(videoActivity_hs.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void videoLogsInPlaysAndIsControlled() throws Exception {
		// The stub camera login for id 12345 succeeds with this entry, which carries the added
		// camera's admin/8888 login. The failure test maps the id to a different password.
		LoginHelper.cameras.put(12345, "admin:8888:P");
		videoActivity_hs video = video();
		NVMediaPlayer player = (NVMediaPlayer) ((LinearLayout) video.findViewById(R.id.linVideo)).getChildAt(0);
		// The player starts on its own after login, so the test polls.
		waitFor(() -> player.playing, 5);
		android.widget.TextView talk = (android.widget.TextView) video.findViewById(R.id.tvBtn3);
		assertTrue(talk.getLineHeight() <= talk.getHeight()); // the label fits its box
		assertTrue(player.sound);

		// videoBtn2 sets reverse and videoBtn4 turns sound off. videoBtn3 is press-to-talk, so
		// talking follows the down and up events.
		video.findViewById(R.id.videoBtn2).performClick();
		assertTrue(player.reverse);
		video.findViewById(R.id.videoBtn4).performClick();
		assertFalse(player.sound);
		long t = SystemClock.uptimeMillis();
		video.findViewById(R.id.videoBtn3).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(player.talking);
		video.findViewById(R.id.videoBtn3).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(player.talking);
		// The smooth button switches to stream type 1 and playback keeps running.
		video.findViewById(R.id.rBtnSmooth).performClick();
		assertEquals(1, player.streamType);
		assertTrue(player.playing);

		LinearLayout area = (LinearLayout) video.findViewById(R.id.linVideo);
		// A swipe 250 px to the left, from x 500 to 250 with a 10 px drift in y, must turn the
		// camera left at speed 2.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 110, 0));
		assertEquals("left", player.lastTurn);
		assertEquals(2, player.lastSpeed);
	}

	@Test
	public void videoWithoutCameraKeepsItsButtons() {
		// With no camera and no Intent extras, the buttons and an up event on the talk button must
		// not close the screen.
		myApp.cameraList.clear();
		videoActivity_hs video = Robolectric.buildActivity(videoActivity_hs.class).setup().get();
		video.findViewById(R.id.videoBtn2).performClick();
		video.findViewById(R.id.rBtnSmooth).performClick();
		long t = SystemClock.uptimeMillis();
		video.findViewById(R.id.videoBtn3).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(video.isFinishing());
	}

	@Test
	public void failedCameraLoginShowsItsText() throws Exception {
		LoginHelper.cameras.put(12345, "admin:other");
		videoActivity_hs video = video();
		// The dialog appears only after the failed login, so it is polled. Its message must be the
		// viedo_error4 text in the app's current language.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5);
		assertEquals(myLanguageText(video), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	static String myLanguageText(videoActivity_hs video) {
		return video.getString(R.string.viedo_error4);
	}
}
