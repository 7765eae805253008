package com.alretro.mxsensor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as the launcher would, lets it read the stand-in sensor for a few seconds, and prints what it holds. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws InterruptedException {
		// Sends Log output to the console so the read thread's messages show.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		// About four seconds in total. The main looper is idled each turn so that messages from
		// the read thread are handled.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("MainActivity holds T: " + app.get().getTemp() + " C / RH: " + app.get().getHum() + " %");
		app.pause().stop().destroy();
	}
}
