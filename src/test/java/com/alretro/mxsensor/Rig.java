package com.alretro.mxsensor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in bridge plugged as a test wants it, the app's static state as a new start has it, and waits on the read thread. */
class Rig {
	static final String MXH2101 = "00 68 AC 73 00 00"; // 24.997 C, 50 % RH at resolution 0
	static ActivityController<MainActivity> main = null;

	static void reset() {
		// System properties live for the whole JVM. Clearing every ftdi.* key keeps a device
		// plugged by one test out of the next.
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("ftdi.")) {
				System.clearProperty(key);
			}
		}
		// Static fields keep their values from one test to the next, so each is set back to its
		// value at a new start.
		MainActivity.modelName = "";
		MainActivity.testTry = 0;
		MainActivity.isRH = false;
		MainActivity.mResolution = 0;
		MainActivity.samplingInterval = 1000;
		MainActivity.mLastTemp = -40.0f;
		MainActivity.mLastHum = 0.0f;
		MainActivity.placeholderFragment = null;
		Arrays.fill(Constants.mTempGraphData, 0);
		Arrays.fill(Constants.mHumGraphData, 0);
		Constants.mGraphType = 0;
		Constants.mMeasuredData = -100;
		Constants.mDebugMode = false;
		GraphActivity.graphFragment = null;
	}

	/** Plugs the FT4222 (two interfaces) with a slave at 0x40 that answers each command of the pairs. */
	static void plug(String... commandAnswers) {
		// "2" is the two interfaces an FT4222 shows.
		System.setProperty("ftdi.devices", "2");
		// Arguments come in command and answer pairs. An odd count throws on the last command.
		for (int i = 0; i < commandAnswers.length; i += 2) {
			System.setProperty("ftdi.i2c.40." + commandAnswers[i], commandAnswers[i + 1]);
		}
	}

	/**
	 * value must be a Boolean or an Integer. Any other type throws ClassCastException.
	 */
	static void prefs(String name, String key, Object value) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putInt(key, (Integer) value);
		}
		// commit writes at once, so an activity started next reads the value.
		editor.commit();
	}

	static MainActivity startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main.get();
	}

	/**
	 * Does nothing when main is not running, so tearDown can follow a test that already stopped
	 * it.
	 */
	static void stopMain() {
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the read thread works, until the condition holds (ten seconds at most). */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 turns of 50 ms give ten seconds at most. The condition is checked once more after
		// the loop.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		return condition.getAsBoolean();
	}

	/** The log rows of the main screen, without their times. */
	static List<String> log() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < PlaceholderFragment.mAdapter.getCount(); i++) {
			String row = ((ListItemLog) PlaceholderFragment.mAdapter.getItem(i)).getLog();
			// A row without "] " gives indexOf -1, and only its first character is dropped.
			rows.add(row.substring(row.indexOf("] ") + 2));
		}
		return rows;
	}
}
