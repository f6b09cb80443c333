/*
 * Builds learningForm with type 2 and id 1 while no host answers. It then checks the count-down
 * text, the time-out panel and its message, that the screen closes, and that its count-down thread
 * ends.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.securityE5.ServerLoginTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: with no host answering, learning counts down 15 s and shows the time-out tip. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

	@Test
	public void noAnswerShowsTimeoutTip() throws Exception {
		learningForm learn = Robolectric.buildActivity(learningForm.class,
				new Intent().putExtra("type", 2).putExtra("id", 1)).setup().get();
		TextView count = (TextView) learn.findViewById(R.id.loadTime);
		// The first tick shows "14s" within 3 s, and the time-out panel appears within 16 s.
		waitFor(() -> "14s".equals(count.getText().toString()), 3);
		waitFor(() -> learn.findViewById(R.id.llTimeOut).getVisibility() == View.VISIBLE, 16);
		assertEquals("对码超时。", ((TextView) learn.findViewById(R.id.tvInfo)).getText().toString());
		// After the time-out the screen finishes on its own within 4 s.
		waitFor(learn::isFinishing, 4);
		// its count-down thread ends with it
		waitFor(() -> ServerLoginTest.noThreadIn("learningForm"), 4);
	}
}
