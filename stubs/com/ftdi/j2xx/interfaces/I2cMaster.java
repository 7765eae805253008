/* Stand-in for FTDI's D2XX driver (see D2xxManager): the FT4222's I2C master. Each call returns 0 on success. */
package com.ftdi.j2xx.interfaces;

public interface I2cMaster {
	int init(int kbps);

	int write(int deviceAddress, byte[] buffer, int sizeToTransfer, int[] sizeTransferred);

	int read(int deviceAddress, byte[] buffer, int sizeToTransfer, int[] sizeTransferred);
}
