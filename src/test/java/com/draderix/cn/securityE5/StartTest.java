/*
 * Runs the start screen and checks that it opens the login screen once the app's config file
 * exists, and also when only its clock runs out. runStart lets the start screen's own thread run
 * and returns the intent it sends; SettingsTest uses it as well. The first test also collects the
 * visible texts of the login screen, prints them and draws the screen into a PNG under target.
 */
package com.draderix.cn.securityE5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draderix.cn.function.myApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * J1: the launcher reads the config, plays the logo and opens the login screen by itself. Run alone
 * (README) it also prints the texts of the login screen and writes target/login_in.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Lets the start screen's own thread run until it asks for the next screen. */
	static Intent runStart(StartSmartHomeActivity start) throws Exception {
		// Up to 100 rounds of 50 ms real sleep plus a looper idle, about 5 s in all; returns null
		// if nothing was started by then.
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			// idle() runs only messages that are already due, so the start screen's thread has to
			// post its request itself.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(start).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void launcherOpensLoginAndShowsIt() throws Exception {
		StartSmartHomeActivity start = Robolectric.buildActivity(StartSmartHomeActivity.class).setup().get();
		Intent next = runStart(start);
		assertEquals(loginIn.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		// The first start writes dmCoreSetting.ini into the parameter folder.
		assertTrue(new File(myApp.dmCore.para.dir, "dmCoreSetting.ini").exists());

		loginIn login = Robolectric.buildActivity(loginIn.class, next).setup().get();
		View root = login.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Login screen:\n" + texts);
		// Measured and laid out at exactly 1080 by 1920 so the drawing has a fixed size; the PNG
		// is written at quality 100 and is lossless.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the file throws.
		try (FileOutputStream out = new FileOutputStream("target/login_in.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(texts.toString().contains(login.getString(R.string.login_In)));
	}

	@Test
	public void timeoutAlsoOpensLogin() {
		StartSmartHomeActivity start = Robolectric.buildActivity(StartSmartHomeActivity.class).setup().get();
		// Moves only the looper clock by 5 s, with no real sleep; the start screen must still mark
		// the timeout and open login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(start.isTimeout);
		assertEquals(loginIn.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	private static void collect(View v, StringBuilder sb) {
		// An invisible view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty EditText contributes its hint instead, and a view whose hint is null adds
			// nothing.
			if (t.length() == 0 && v instanceof EditText)
				t = ((EditText) v).getHint();
			if (t != null && t.length() > 0)
				sb.append("  ").append(t).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
