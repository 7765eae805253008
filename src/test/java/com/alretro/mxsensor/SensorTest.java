/*
 * Runs MainActivity's read thread against the plugged bridge. It covers detection of each sensor
 * model, reading that goes on after the main thread stalls, retries after read and write failures,
 * and USB detach and attach. It also covers the conversion of raw bytes under each resolution and
 * the range check. The log is shown and the sampling interval is 100 ms, so the waits in
 * Rig.waitFor end quickly.
 */
package com.alretro.mxsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.ftdi.j2xx.FT_Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {

	@Before
	public void setUp() {
		Rig.reset();
		Rig.prefs("MyPrefsShowLog", "showLog", true);
		Rig.prefs("MyPrefsSamplingInterval", "samplingInterval", 100);
	}

	@After
	public void tearDown() {
		Rig.stopMain();
	}

	@Test
	public void mxh2101IsDetectedAndRead() throws InterruptedException {
		Rig.plug();
		MainActivity main = Rig.startMain();
		Rig.plug("E1", Rig.MXH2101); // the sensor answers once the main screen is up

		assertTrue(Rig.waitFor(() -> Rig.log().contains("T: 24.997429 C / RH: 50.0 %")));
		assertEquals("MXH2101", main.GetModelName());
		assertTrue(Rig.log().contains("MXH2101 Detected."));
		assertTrue(Rig.log().contains("0x68,0xAC,0x73,0x00"));
		assertEquals(24.997429f, main.getTemp(), 0.0001f);
		assertEquals(50f, main.getHum(), 0);
		// The graph keeps temperature 40 higher: 24.997429 + 40.
		assertEquals(64.997429f, Constants.mTempGraphData[9], 0.0001f);
		assertEquals(50f, Constants.mHumGraphData[9], 0);
	}

	@Test
	public void readingGoesOnAfterTheMainThreadWasBusy() throws InterruptedException {
		Rig.plug();
		MainActivity main = Rig.startMain();
		Rig.plug("E1", Rig.MXH2101);
		assertTrue(Rig.waitFor(() -> main.getHum() == 50f));

		Thread.sleep(3000); // no message is handled: the read thread waits on process all this time
		// A second answer moves humidity to 72, which shows the thread went on reading after the
		// stall.
		Rig.plug("E1", "00 4E 20 A0 00 00");
		assertTrue(Rig.waitFor(() -> main.getHum() == 72f));
	}

	@Test
	public void mxh1100IsDetectedAndReadInTurns() throws InterruptedException {
		Rig.plug();
		MainActivity main = Rig.startMain();
		// MXH1100 answers temperature and humidity to separate commands, so each is read in its
		// own turn and the temperature may come after the humidity.
		Rig.plug("E3", "00 68 AC 00 00 00", "E5", "00 73 00 00 00 00");

		assertTrue(Rig.waitFor(() -> main.getHum() == 50f));
		assertTrue(Rig.waitFor(() -> main.getTemp() != -40f));
		assertEquals("MXH1100", main.GetModelName());
		assertTrue(Rig.log().contains("MXH1100 Detected."));
		// The expected value uses the same conversion as temp() below, applied to the raw
		// temperature word.
		assertEquals(-46.85 + 175.72 * 0x682B / 65536d, main.getTemp(), 0.0001);
	}

	@Test
	public void noSensorIsSearchedForAsEachModelInTurn() throws InterruptedException {
		Rig.plug();
		MainActivity main = Rig.startMain();

		assertTrue(Rig.waitFor(() -> Rig.log().contains("Search MXH1100...")));
		// With no answer the search goes on in turns, so a search for MXH2101 is logged after the
		// first search for MXH1100.
		assertTrue(Rig.waitFor(() -> Rig.log().lastIndexOf("Search MXH2101...") > Rig.log().indexOf("Search MXH1100...")));
		assertEquals("", main.GetModelName());
	}

	@Test
	public void sensorThatStopsAnsweringGivesReadAndWriteFailures() throws InterruptedException {
		// The bridge is plugged before start, so the sensor is found on MainActivity's first
		// search.
		Rig.plug("E1", Rig.MXH2101);
		Rig.startMain();
		assertTrue(Rig.waitFor(() -> MainActivity.modelName.equals("MXH2101")));
		FT_Device bridge = MainActivity.ftDevice;

		// the command is acknowledged, but nothing comes to read: the bridge is closed and opened again
		Rig.plug("E1", "");
		assertTrue(Rig.waitFor(() -> Rig.log().contains("Read Fail. Retry...")));
		assertFalse(bridge.isOpen());
		// A new bridge object appears once the bridge is opened again.
		assertTrue(Rig.waitFor(() -> MainActivity.ftDevice != null && MainActivity.ftDevice != bridge));

		// With no answer set for E1 at all, writing the command fails.
		System.clearProperty("ftdi.i2c.40.E1");
		assertTrue(Rig.waitFor(() -> Rig.log().contains("Write Fail.")));
	}

	@Test
	public void usbDetachStopsReadingAndAttachStartsItOver() throws InterruptedException {
		Rig.plug("E1", Rig.MXH2101);
		MainActivity main = Rig.startMain();
		assertTrue(Rig.waitFor(() -> MainActivity.modelName.equals("MXH2101")));

		// From here on no devices are listed, as after unplugging.
		System.setProperty("ftdi.devices", "0");
		main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		Rig.idle();
		assertNull(MainActivity.mr);
		assertNull(MainActivity.ftDevice);
		assertEquals("", MainActivity.modelName);

		// plug sets the device count back to two, and the E1 answer set above is still in place.
		Rig.plug();
		main.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		Rig.idle();
		assertNotNull(MainActivity.mr);
		assertTrue(Rig.waitFor(() -> MainActivity.modelName.equals("MXH2101")));
	}

	/**
	 * Puts four answer bytes at buffer positions 1 to 4 and runs MainActivity's conversion
	 * directly on the test thread, as for a six-byte answer.
	 */
	private static void read(int resolution, int... bytes) {
		MainActivity.mResolution = resolution;
		for (int i = 0; i < 4; i++) {
			MainActivity.readWriteBuffer[i + 1] = (byte) bytes[i];
		}
		MainActivity.updateReadData(6, true);
	}

	/**
	 * The temperature conversion the asserts expect: -46.85 + 175.72 * raw / 65536.
	 */
	private static float temp(int raw) {
		return (float) (-46.85 + 175.72 * raw / 65536d);
	}

	@Test
	public void eachResolutionMasksItsBits() {
		MainActivity.modelName = "MXH2101";
		// For resolutions 0 to 3, these are the raw temperature word and humidity expected from
		// the same four bytes. Only resolution 1 gives 49 % instead of 50.
		int[] tempRaw = { 0x68FC, 0x68F0, 0x68F8, 0x68E0 };
		float[] hum = { 50f, 49f, 50f, 50f };
		for (int resolution = 0; resolution < 4; resolution++) {
			read(resolution, 0x68, 0xFF, 0x72, 0xFF);
			assertEquals(temp(tempRaw[resolution]), MainActivity.mLastTemp, 0.00001f);
			assertEquals(hum[resolution], MainActivity.mLastHum, 0);
		}
	}

	@Test
	public void outOfRangeValuesAreLeftOut() {
		MainActivity.modelName = "MXH2101";
		read(0, 0x68, 0xAC, 0x73, 0x00);
		// The graph data is copied after the good reading, to show that the rejected readings
		// below add nothing to it.
		float[] tempData = Constants.mTempGraphData.clone();

		read(0, 0xFF, 0xFF, 0xFF, 0xFF); // 128.9 C and 118 % RH: neither is kept
		assertEquals(24.997429f, MainActivity.mLastTemp, 0.0001f);
		assertEquals(50f, MainActivity.mLastHum, 0);
		assertEquals(tempData[9], Constants.mTempGraphData[9], 0);

		read(0, 0xFF, 0xFF, 0x72, 0x00); // temperature out of range: only the humidity is kept
		assertEquals(24.997429f, MainActivity.mLastTemp, 0.0001f);
		assertEquals(49f, MainActivity.mLastHum, 0);
		assertEquals(tempData[9], Constants.mTempGraphData[9], 0);
		assertEquals(49f, Constants.mHumGraphData[9], 0);
	}
}
