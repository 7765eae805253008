/*
 * Stand-in for FTDI's D2XX driver, which no registry serves; the FT4222 bridge and the sensor
 * behind it are a device. Its hardware comes from system properties that a run or a test sets:
 *   ftdi.devices      how many device interfaces are plugged (none unless set; an FT4222 shows two)
 *   ftdi.i2c.AA.CC    hex bytes that the I2C slave at address AA answers to command byte CC
 */
package com.ftdi.j2xx;

import android.content.Context;

public class D2xxManager {

	public static class D2xxException extends Exception {
	}

	public static D2xxManager getInstance(Context context) throws D2xxException {
		// New instance each call, unlike D2XX's single instance.
		return new D2xxManager();
	}

	public int createDeviceInfoList(Context context) {
		return Integer.getInteger("ftdi.devices", 0);
	}

	public FT_Device openByIndex(Context context, int index) {
		return index < createDeviceInfoList(context) ? new FT_Device() : null;
	}
}
