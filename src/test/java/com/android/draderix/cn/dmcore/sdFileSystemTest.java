/*
 * Checks the settings-file and plain-file helpers of the sdFileSystem held by myApp.dmCore, which
 * exists because Robolectric runs the myApp application. setConfigList both declares the items and
 * loads the stored values, so calling it a second time stands for the next start reading the file
 * back.
 */
package com.android.draderix.cn.dmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draderix.cn.function.myApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** dmCoreSetting.ini: values written are read back by the next start, items marked * encoded. */
@RunWith(RobolectricTestRunner.class)
public class sdFileSystemTest {

	@Test
	public void configRoundTripWithEncodedItem() throws Exception {
		sdFileSystem sd = myApp.dmCore.sd;
		sd.setConfigList("serverIp,*zdSettingPwd,dataPort");
		sd.setConfig("serverIp", "localhost");
		sd.setConfig("zdSettingPwd", "my secret");
		sd.setConfig("dataPort", 8001);

		String file = new String(Files.readAllBytes(new File(parameter.dir, "dmCoreSetting.ini").toPath()));
		// The item listed with a star must not be stored as plain text.
		assertFalse(file.contains("my secret"));

		sd.setConfigList("serverIp,*zdSettingPwd,dataPort");
		assertEquals("localhost", sd.getStrConfig("serverIp"));
		assertEquals("my secret", sd.getStrConfig("zdSettingPwd"));
		assertEquals(8001, sd.getIntConfig("dataPort"));
		// The configuration also leaves a db folder in parameter.dir.
		assertTrue(new File(parameter.dir, "db").isDirectory());
	}

	@Test
	public void newKeyKeepsStoredValuesAndNegativeNumbersReadBack() throws Exception {
		sdFileSystem sd = myApp.dmCore.sd;
		sd.setConfigList("serverIp,dataPort");
		sd.setConfig("serverIp", "localhost");
		sd.setConfig("dataPort", -8001);
		// a start that knows one more setting, listed before the stored ones, and an empty item
		sd.setConfigList("hostType,,serverIp,dataPort");
		assertEquals("localhost", sd.getStrConfig("serverIp"));
		assertEquals(-8001, sd.getIntConfig("dataPort"));
		// An item newly added to the list and never set reads as 0.
		assertEquals(0, sd.getIntConfig("hostType"));
	}

	@Test
	public void filesReadBackWithTheirLinesAndNamesWithoutExtension() {
		sdFileSystem.saveToSD("note.txt", "one\ntwo");
		assertEquals("one\ntwo", sdFileSystem.readFromSD("note.txt"));
		assertEquals("e5", sdFileSystem.getFileNameNotExt("/sdcard/draderix.cn/e5.apk"));
		// A name with no dot has no extension to remove and gives null.
		assertEquals(null, sdFileSystem.getFileNameNotExt("/sdcard/draderix.cn/README"));
	}
}
