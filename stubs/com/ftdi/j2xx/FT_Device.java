/* Stand-in for FTDI's D2XX driver (see D2xxManager): one opened device interface. */
package com.ftdi.j2xx;

public class FT_Device {
	private boolean open = true;

	public boolean isOpen() {
		return open;
	}

	/**
	 * Only marks closed; the real close releases the device.
	 */
	public void close() {
		open = false;
	}
}
