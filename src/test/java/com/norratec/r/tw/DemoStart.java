package com.norratec.r.tw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo app's start (README: mvn -q test -Dtest=DemoStart): starts the stand-in server,
 * launches Ron_En under Robolectric, agrees to the notice, allows the permissions and prints
 * what the screen shows once init has opened the login centre.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

	@Test
	public void start() {
		DemoRun.launchToLoginCentre();
		System.out.println(DemoRun.screen());
	}
}
