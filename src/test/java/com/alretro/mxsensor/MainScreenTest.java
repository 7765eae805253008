/*
 * Drives MainActivity and the screens it opens. It checks what the main screen shows for its saved
 * preferences, the last-value text, and how the requested orientation follows the device angle. It
 * also checks that a configuration change rebuilds the main fragment, and that five taps turn on
 * debug mode, in which a held touch writes an RH record. Every test starts from Rig.reset and ends
 * by destroying MainActivity, so no MainActivity outlives its test.
 */
package com.alretro.mxsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		Rig.reset();
	}

	@After
	public void tearDown() {
		Rig.stopMain();
	}

	@Test
	public void mainScreenShowsThermometerSettingsAndLogWhenShown() {
		MainActivity main = Rig.startMain();
		PlaceholderFragment screen = MainActivity.placeholderFragment;
		assertTrue(screen.isVisible());
		assertEquals(screen.mTHImageView, screen.imageLayout.getChildAt(0));
		assertEquals(View.GONE, screen.layoutLog.getVisibility());
		assertEquals(View.VISIBLE, screen.layoutNoLog.getVisibility());

		// The showLog preference is written while no MainActivity runs and takes effect at the
		// next start.
		Rig.stopMain();
		Rig.prefs("MyPrefsShowLog", "showLog", true);
		Rig.startMain();
		screen = MainActivity.placeholderFragment;
		assertEquals(View.VISIBLE, screen.layoutLog.getVisibility());
		assertEquals(PlaceholderFragment.mAdapter, PlaceholderFragment.listViewLog.getAdapter());
		// The read button opens SettingActivity.
		screen.readButton.performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lastValueIsSetAndCleared() {
		MainActivity main = Rig.startMain();
		TextView lastValue = MainActivity.placeholderFragment.textViewLastValue;
		main.UpdateLastH("RH: 55.0 %");
		assertEquals("RH: 55.0 %", lastValue.getText().toString());
		main.ClearLastH();
		assertEquals("", lastValue.getText().toString());
	}

	/**
	 * Feeds the activity's private OrientationEventListener a set of angles and checks the
	 * orientation the activity then requests. Angles near 0 and 360 give portrait, 90 gives
	 * reverse landscape, 180 reverse portrait and 270 landscape.
	 */
	static void assertFollowsOrientation(Activity activity) throws ReflectiveOperationException {
		Field field = activity.getClass().getDeclaredField("mOEL");
		field.setAccessible(true);
		OrientationEventListener listener = (OrientationEventListener) field.get(activity);
		int[][] angles = { { 10, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT },
				{ 90, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE },
				{ 180, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT },
				{ 270, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }, { 350, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } };
		for (int[] angle : angles) {
			listener.onOrientationChanged(angle[0]);
			assertEquals(angle[1], activity.getRequestedOrientation());
		}
	}

	@Test
	public void screensFollowRotationUntilDestroyedAndMainScreenIsRebuiltOnce() throws ReflectiveOperationException {
		// An accelerometer is added so the orientation listeners have a sensor to register with,
		// and so sensors.getListeners can count them below.
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity main = Rig.startMain();
		assertFollowsOrientation(main);
		for (Class<? extends Activity> screen : Arrays.asList(SettingActivity.class, GraphActivity.class,
				RHHistoryActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			assertFollowsOrientation(controller.get());
			controller.pause().stop().destroy();
		}
		// One listener is left, MainActivity's, so each other screen dropped its own when it was
		// destroyed.
		assertEquals(1, sensors.getListeners().size());

		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		assertEquals(1, container.getChildCount());
		// A pause and resume must not add a second fragment to the container.
		Rig.main.pause().resume();
		Rig.idle();
		assertEquals(1, container.getChildCount());

		PlaceholderFragment before = MainActivity.placeholderFragment;
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A landscape configuration replaces the main fragment with a new one and removes the old
		// one.
		main.onConfigurationChanged(landscape);
		Rig.idle();
		assertNotSame(before, MainActivity.placeholderFragment);
		assertFalse(before.isAdded());
		assertTrue(MainActivity.placeholderFragment.isVisible());
		Rig.stopMain();
		// Destroying MainActivity removes its listener too.
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void fiveTapsEnableDebugModeAndAHeldSteadyRHIsRecorded() throws Exception {
		MainActivity main = Rig.startMain();
		THImageView thermometer = MainActivity.placeholderFragment.mTHImageView;
		// the host's surface: a holder whose canvas draws on a bitmap
		Bitmap surface = Bitmap.createBitmap(thermometer.getWidth(), thermometer.getHeight(), Bitmap.Config.ARGB_8888);
		// The draw thread is built here and put into the view's private mDrawThread, so touches
		// reach it and its frames are drawn on the bitmap.
		THImageView.DrawThread drawThread = thermometer.new DrawThread(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(surface);
			}
		}, main);
		Field field = THImageView.class.getDeclaredField("mDrawThread");
		field.setAccessible(true);
		field.set(thermometer, drawThread);

		// Five down-up taps switch debug mode on and save it, and they also drop MainActivity's
		// sampling interval to 100 ms.
		for (int i = 0; i < 5; i++) {
			thermometer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			thermometer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		assertEquals("Enable RH Measurement", ShadowToast.getTextOfLatestToast());
		assertTrue(Constants.mDebugMode);
		assertTrue(main.getSharedPreferences("MyPrefsDebugMode", 0).getBoolean("debugMode", false));
		assertEquals(100, MainActivity.samplingInterval);

		// The last temperature and humidity are set by hand because nothing is plugged in this
		// test.
		MainActivity.mLastTemp = 25f;
		MainActivity.mLastHum = 55f;
		// A down with no up leaves the press held, and the record below is written while it is
		// held.
		thermometer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		drawThread.start();
		File data = new File(main.getFilesDir(), "RHData.txt");
		// Waits at most five seconds for the record file. If the file never appears, reading it
		// below fails the test.
		long end = System.currentTimeMillis() + 5000;
		while (!data.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// The thread is stopped and joined before the file is read.
		drawThread.setRunFlag(false);
		drawThread.join();

		String record = new String(Files.readAllBytes(data.toPath()));
		// The record is one line: a bracketed date and time, then the humidity with one decimal.
		assertTrue(record, record.matches("\\[\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\] RH: 55.0%\n"));
		assertEquals(55f, Constants.mMeasuredData, 0);
		// Recording also vibrates for 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
