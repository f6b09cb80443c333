/*
 * Checks the login screen's two tabs and its server region menu. The server tab sets loginType "5"
 * and swaps the visible panels, and the line tab sets "4". The third entry of the region menu
 * switches the API, site and push hosts to the European Gizwits ones and shows the region's name.
 */
package com.draderix.cn.securityE5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draderix.cn.function.myApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2: the login screen's tabs and its server region menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void tabsSwitchLoginAndRegionMenuChangesService() {
		loginIn login = Robolectric.buildActivity(loginIn.class).setup().get();

		// The server tab shows llYJ and hides the user login panel; the line tab brings that panel
		// back along with the forgot-password link.
		login.findViewById(R.id.llServerLg).performClick();
		assertEquals("5", myApp.loginType);
		assertEquals(View.VISIBLE, login.findViewById(R.id.llYJ).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.llULogin).getVisibility());
		login.findViewById(R.id.llLineLg).performClick();
		assertEquals("4", myApp.loginType);
		assertEquals(View.VISIBLE, login.findViewById(R.id.llULogin).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.tvFPWD).getVisibility());

		login.findViewById(R.id.llSServer).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMenu);
		// The third menu entry sets the European hosts. The looper is idled so the change runs
		// before it is read.
		shadowOf(menu).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("euapi.gizwits.com:80", myApp.openAPIInfo);
		assertEquals("eusite.gizwits.com:80", myApp.siteInfo);
		assertEquals("eupush.gizwits.com", myApp.pushInfo);
		assertEquals("欧洲", ((TextView) login.findViewById(R.id.tvSelectSer)).getText().toString());
	}
}
