/*
 * Opens SettingActivity the way the main screen's read button does, once MXH2101 has been
 * detected. It checks the rows, the switches they save, the sampling seek bar, the two radio
 * popups and the RH history list. Values saved here are picked up by MainActivity on its next
 * resume.
 */
package com.alretro.mxsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Rig.reset();
	}

	@After
	public void tearDown() {
		Rig.stopMain();
	}

	private static ListView rows(SettingActivity settings) {
		return (ListView) settings.findViewById(R.id.settinglistView);
	}

	/**
	 * Reads a row as "title: detail", the form the asserts compare.
	 */
	private static String row(SettingActivity settings, int pos) {
		ListItem item = (ListItem) rows(settings).getAdapter().getItem(pos);
		return item.getTitle() + ": " + item.getDetail();
	}

	/**
	 * Waits for detection first because the title and rows are checked for MXH2101. The screen is
	 * opened with the intent MainActivity itself sends.
	 */
	private static ActivityController<SettingActivity> openSettings() throws InterruptedException {
		Rig.plug("E1", Rig.MXH2101);
		MainActivity main = Rig.startMain();
		assertTrue(Rig.waitFor(() -> MainActivity.modelName.equals("MXH2101")));
		MainActivity.placeholderFragment.readButton.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, intent).setup();
	}

	@Test
	public void settingsShowSavedValuesAndSaveSwitchesAndBack() throws InterruptedException {
		Rig.prefs("MyPrefsGraphType", "graphType", 2);
		Rig.prefs("MyPrefsResolution", "resolution", 1);
		ActivityController<SettingActivity> controller = openSettings();
		SettingActivity settings = controller.get();

		assertEquals("MXH2101 Settings", settings.getTitle().toString());
		// There are six rows while debug mode is off; the history row would be a seventh.
		assertEquals(6, rows(settings).getAdapter().getCount());
		// Saved graph type 2 shows as Curve Graph, and saved resolution 1 as 8-bit RH with 12-bit
		// temperature.
		String[] expected = { "Show Graph: ", "Graph Type: Curve Graph", "Sampling Interval: 1000 ms",
				"Resolution: RH: 8bit / Temp: 12bit", "Show Log: ", "Keep Screen On: " };
		for (int pos = 0; pos < expected.length; pos++) {
			assertEquals(expected[pos], row(settings, pos));
		}

		// Row 4 turns Show Log on.
		rows(settings).performItemClick(null, 4, 4);
		assertTrue(settings.getSharedPreferences("MyPrefsShowLog", 0).getBoolean("showLog", false));
		// Row 5 toggles Keep Screen On in both the preference and the window flag, and a second
		// click turns both off.
		rows(settings).performItemClick(null, 5, 5);
		assertTrue(settings.getSharedPreferences("MyPrefsKeepScreenOn", 0).getBoolean("keepScreenOn", false));
		assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		rows(settings).performItemClick(null, 5, 5);
		assertFalse(settings.getSharedPreferences("MyPrefsKeepScreenOn", 0).getBoolean("keepScreenOn", true));
		assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// showLog is set false outside the screen. Pressing back saves the values the screen
		// holds, so showLog is true again and the interval 1000 is written.
		settings.getSharedPreferences("MyPrefsShowLog", 0).edit().putBoolean("showLog", false).commit();
		settings.onBackPressed();
		assertTrue(settings.getSharedPreferences("MyPrefsShowLog", 0).getBoolean("showLog", false));
		assertEquals(1000, settings.getSharedPreferences("MyPrefsSamplingInterval", 0).getInt("samplingInterval", 0));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void seekBarSetsTheSamplingIntervalThatTheReadThreadWaits() throws InterruptedException {
		SettingActivity settings = openSettings().get();
		ListView rows = rows(settings);
		// The row view comes from the adapter because the seek bar lives in row 2's own layout.
		View row = rows.getAdapter().getView(2, null, rows);
		SeekBar seekBar = (SeekBar) row.findViewById(R.id.seekBar_interval);

		// Progress 0 shows 100 ms and progress 5 shows 500 ms.
		seekBar.setProgress(0);
		assertEquals("100 ms", ((TextView) row.findViewById(R.id.text_detail)).getText().toString());
		seekBar.setProgress(5);
		assertEquals("500 ms", ((TextView) row.findViewById(R.id.text_detail)).getText().toString());
		assertEquals("Sampling Interval: 500 ms", row(settings, 2));
		settings.onBackPressed();

		// MainActivity reads the saved interval on resume.
		Rig.main.pause().resume();
		Rig.idle();
		assertEquals(500, MainActivity.samplingInterval);
	}

	/**
	 * Type 0 opens the graph-type choice and type 1 opens the resolution choice.
	 */
	private static RadioPopup popup(int type) {
		return Robolectric.buildActivity(RadioPopup.class, new Intent().putExtra("Type", type)).setup().get();
	}

	@Test
	public void graphTypePopupChecksTheSavedChoiceAndSavesTheNewOne() throws InterruptedException {
		Rig.prefs("MyPrefsGraphType", "graphType", 1);
		ActivityController<SettingActivity> settings = openSettings();
		RadioPopup popup = popup(0);
		assertEquals("Select Graph Type", popup.getTitle().toString());
		// A saved value of 1 checks option2 because options count from 1 and values from 0. The
		// fourth option is hidden for graph types.
		assertTrue(popup.option2.isChecked());
		assertEquals(View.GONE, popup.option4.getVisibility());

		// Clicking option3 saves 2, sets Constants.mGraphType at once and closes the popup.
		popup.option3.performClick();
		assertFalse(popup.option2.isChecked());
		assertEquals(2, popup.getSharedPreferences("MyPrefsGraphType", 0).getInt("graphType", 0));
		assertEquals(2, Constants.mGraphType);
		assertTrue(popup.isFinishing());

		// The settings screen refreshes its rows on resume.
		settings.pause().resume();
		assertEquals("Graph Type: Curve Graph", row(settings.get(), 1));
	}

	@Test
	public void resolutionPopupSavesTheChoiceThatMainActivityMasksWith() throws InterruptedException {
		Rig.prefs("MyPrefsResolution", "resolution", 2);
		ActivityController<SettingActivity> settings = openSettings();
		RadioPopup popup = popup(1);
		// A saved resolution of 2 checks option3, and option4 saves 3.
		assertTrue(popup.option3.isChecked());

		popup.option4.performClick();
		assertEquals(3, popup.getSharedPreferences("MyPrefsResolution", 0).getInt("resolution", 0));
		assertTrue(popup.isFinishing());
		settings.pause().resume();
		assertEquals("Resolution: RH: 11bit / Temp: 11bit", row(settings.get(), 3));

		// MainActivity takes the new resolution on resume.
		Rig.main.pause().resume();
		assertEquals(3, MainActivity.mResolution);
	}

	@Test
	public void historyListsTheRecordsAndDeleteEmptiesIt() throws Exception {
		// Debug mode adds the RH Measurement History row at position 6.
		Rig.prefs("MyPrefsDebugMode", "debugMode", true);
		SettingActivity settings = openSettings().get();
		assertEquals("RH Measurement History: ", row(settings, 6));
		rows(settings).performItemClick(null, 6, 6);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(RHHistoryActivity.class.getName(), intent.getComponent().getClassName());

		// The records are written before the history screen is set up, because it lists the file
		// at that point.
		File data = new File(settings.getFilesDir(), "RHData.txt");
		FileOutputStream out = new FileOutputStream(data);
		out.write("[2026/12/10 10:00:00] RH: 55.0%\n[2026/12/10 10:01:00] RH: 56.0%\n".getBytes());
		out.close();
		RHHistoryActivity history = Robolectric.buildActivity(RHHistoryActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.historylistView);
		assertEquals(2, list.getAdapter().getCount());
		// Each line of the file becomes one item, without its newline.
		assertEquals("[2026/12/10 10:01:00] RH: 56.0%", ((ListItem) list.getAdapter().getItem(1)).getTitle());

		((Button) history.findViewById(R.id.button_delete)).performClick();
		// Delete removes the file and clears the list's adapter.
		assertFalse(data.exists());
		assertNull(list.getAdapter());
	}

	@Test
	public void slidePopupOpens() {
		// SlidePopup sets up and its window is shown.
		assertTrue(Robolectric.setupActivity(SlidePopup.class).getWindow().getDecorView().isShown());
	}
}
