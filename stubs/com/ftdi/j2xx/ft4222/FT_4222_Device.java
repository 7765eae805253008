/*
 * Stand-in for FTDI's D2XX driver (see D2xxManager): the FT4222 bridge. Its I2C master talks to
 * the slaves that the ftdi.i2c.AA.CC system properties describe: a write to an address, or of a
 * command, that has no answer set is not acknowledged; a read gives the answer to the last command,
 * and fails where that answer is empty.
 */
package com.ftdi.j2xx.ft4222;

import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.interfaces.I2cMaster;

public class FT_4222_Device {
	private final FT_Device device;

	public FT_4222_Device(FT_Device device) {
		this.device = device;
	}

	public I2cMaster getI2cMasterDevice() {
		return new I2cMaster() {
			private byte[] answer;

			@Override
			public int init(int kbps) {
				return device.isOpen() ? 0 : 1;
			}

			@Override
			public int write(int deviceAddress, byte[] buffer, int sizeToTransfer, int[] sizeTransferred) {
				answer = slaveAnswer(deviceAddress, buffer[0]);
				sizeTransferred[0] = answer == null ? 0 : sizeToTransfer;
				return answer == null ? 1 : 0;
			}

			@Override
			public int read(int deviceAddress, byte[] buffer, int sizeToTransfer, int[] sizeTransferred) {
				if (answer == null || answer.length == 0) {
					sizeTransferred[0] = 0;
					return 1;
				}
				int size = Math.min(sizeToTransfer, answer.length);
				System.arraycopy(answer, 0, buffer, 0, size);
				sizeTransferred[0] = size;
				return 0;
			}
		};
	}

	private static byte[] slaveAnswer(int deviceAddress, byte command) {
		String hex = System.getProperty(String.format("ftdi.i2c.%02X.%02X", deviceAddress & 0xFF, command & 0xFF));
		if (hex == null) {
			return null;
		}
		hex = hex.replace(" ", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
