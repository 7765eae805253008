/*
 * Runs a single screen that polls a temperature and humidity sensor over I2C through a
 * USB-attached FTDI FT4222 bridge and shows the readings. A background MasterReadThread opens the
 * bridge and probes for an MXH2101, then an MXH1100, by alternating search states. Once one
 * answers, the thread writes a command byte, reads six bytes into the shared static
 * readWriteBuffer and posts a message to the static handler. On the UI thread the handler logs the
 * raw bytes and calls updateReadData, which converts them to Celsius and percent, stores them in
 * Constants and the last-value fields, and then clears the thread's process flag so it sends the
 * next request. USB attach and detach broadcasts close or reopen the device and restart the
 * thread, and each resume reloads the settings from shared preferences.
 */
package com.alretro.mxsensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.D2xxManager.D2xxException;
import com.ftdi.j2xx.FT_Device;
import com.ftdi.j2xx.ft4222.FT_4222_Device;
import com.ftdi.j2xx.interfaces.I2cMaster;

/**
 * Nearly all state is static, so the read thread, the broadcast receiver and the handler share one
 * device, one buffer and one probe state across activity instances.
 */
public class MainActivity extends ActionBarActivity {
	private OrientationEventListener mOEL;
	static D2xxManager ftdid2xx = null;
	static I2cMaster ftI2cMaster = null;
	static FT_Device ftDevice = null;
	static FT_4222_Device ft42Device = null;
	/**
	 * Number of FTDI devices found by the last ReadyFTDIChip call; -1 until the first scan.
	 */
	static int DevCount = -1;
	/**
	 * I2C slave address passed to every write and read.
	 */
	static byte deviceAddress = (byte) 0x40;
	/**
	 * Shared between the read thread and the UI thread: byte 0 carries the command before a write,
	 * the read then overwrites the buffer from index 0, and the handler decodes bytes 1 to 4.
	 */
	static byte[] readWriteBuffer = new byte[64];
	static MasterReadThread mr; // Getting data from Slave Device
	/**
	 * One-element array used as an out parameter, which the I2C calls fill with the number of
	 * bytes transferred.
	 */
	static int[] realSize = new int[1];
	static int readresult = 0;
	static String modelName = "";
	/**
	 * Probe state: the read thread moves it between the search and detect states, and a USB detach
	 * resets it to the first search.
	 */
	static int testStep = Constants.TEST_READY;
	static int testTry = 0;
	/**
	 * For the MXH1100, selects whether the next command asks for humidity; updateReadData flips it
	 * after each decoded reading, so requests alternate.
	 */
	static boolean isRH = false;

	static int samplingInterval = 1000;
	/**
	 * Picks one of the four bit-mask cases, 0 to 3, in updateReadData.
	 */
	static int mResolution = 0;

	static PlaceholderFragment placeholderFragment = null;
	/**
	 * Starts at the lowest accepted temperature until a reading arrives.
	 */
	static float mLastTemp = -40.0f;
	static float mLastHum = 0.0f;

	/* Update UI */
	// Handler used to receive read result
	static Handler handler = new Handler() {
		// Runs on the main thread. A data message logs the raw bytes, decodes them and pushes the
		// latest values to the graph; the two failure messages print a search notice while a model
		// is still being probed and a failure notice otherwise.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.UPDATE_MASTER_READ_DATA:
				if (placeholderFragment != null) {
					placeholderFragment.PrintLog(String.format("0x%02X", readWriteBuffer[1]) + ","
							+ String.format("0x%02X", readWriteBuffer[2]) + "," + String.format("0x%02X", readWriteBuffer[3]) + ","
							+ String.format("0x%02X", readWriteBuffer[4]));
					}
				// realSize[0] still holds the count stored by the read thread, so a zero-byte read
				// skips decoding but still releases the thread.
				updateReadData(realSize[0], true);
				if (GraphActivity.graphFragment != null) {
					GraphActivity.graphFragment.update(mLastTemp, mLastHum);
				}
				break;
			case Constants.UPDATE_MASTER_READ_FAIL:
				if (testStep == Constants.TEST_SEARCH_MXH2101) {
					if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Search MXH2101...");
					}
				} else if (testStep == Constants.TEST_SEARCH_MXH1100) {
						if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Search MXH1100...");
						}
					} else {
							if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Read Fail. Retry...");
						}
					}
				break;
			case Constants.UPDATE_MASTER_WRITE_FAIL:
				if (testStep == Constants.TEST_SEARCH_MXH2101) {
					if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Search MXH2101...");
					}
				} else if (testStep == Constants.TEST_SEARCH_MXH1100) {
						if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Search MXH1100...");
						}
					} else {
						if (placeholderFragment != null) {
							placeholderFragment.PrintLog("Write Fail.");
						}
					}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Uses the application context because the receiver was registered on it.
		getApplicationContext().unregisterReceiver(mUsbPlugEvents);
		mOEL.disable();

		// Stop reading Slave Data
		if (mr != null) {
			// Clearing isRun ends the loop after its current pass, and the interrupt wakes a
			// sleeping thread, which then exits through the catch.
			mr.hold();
			mr.interrupt();
			mr = null;
		}

		// Disconnect I2C
		if (ftDevice != null) {
			ftDevice.close();
		}

		// The wrappers are nulled so a later thread reopens the bridge from scratch.
		ftDevice = null;
		ft42Device = null;
		ftI2cMaster = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-inflates the layout and swaps in a new log fragment, updating the static reference so
		// the handler writes to the visible fragment.
		setContentView(R.layout.activity_main);
		Log.e("MX", "onConfigurationChanged");
		placeholderFragment = new PlaceholderFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container, placeholderFragment)
				.commitAllowingStateLoss();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Listener for screen rotation
		mOEL = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Sorts the sensor angle into four sectors: 0 to 45 or above 315 is portrait, 46
				// to 135 reverse landscape, 136 to 225 reverse portrait, and 226 to 315 landscape.
				// ORIENTATION_UNKNOWN (-1) matches no branch, so the requested orientation stays
				// as it was.
				if ((orientation >= 0 && orientation <= 45) || orientation > 315) {
					MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (orientation > 45 && orientation <= 135) {
					MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (orientation > 135 && orientation <= 225) {
					MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else if (orientation >= 0) {
					MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		};
		// Without a usable sensor the listener stays off and no orientation is ever requested.
		if (mOEL.canDetectOrientation()) {
			Log.e("MX", "Can detect orientation");
			mOEL.enable();
		} else {
			Log.e("MX", "Cannot detect orientation");
			mOEL.disable();
		}

		try {
			// On failure the exception is only printed and ftdid2xx keeps its previous value.
			ftdid2xx = D2xxManager.getInstance(this);
		} catch (D2xxException ex) {
			ex.printStackTrace();
		}

		// When the activity is recreated from saved state, the fragment manager restores its own
		// fragment, so a fragment is added only on a fresh start.
		if (savedInstanceState == null) {
			placeholderFragment = new PlaceholderFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, placeholderFragment)
					.commitAllowingStateLoss();
		}

		/* Initialize USB hardware */
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		// Registered on the application context so that the unregister in onDestroy uses the same
		// context.
		getApplicationContext().registerReceiver(mUsbPlugEvents, filter);

		// Tries to open the bridge now; if that fails, the read thread keeps retrying once a
		// second.
		ReadyFTDIChip();

		// Each start probes for the MXH2101 first.
		testStep = Constants.TEST_SEARCH_MXH2101;

		GetGraphType();

		/* Start thread */
		mr = new MasterReadThread(handler, 6);
		// The thread reads six bytes per request.
		mr.start();
	}

	private BroadcastReceiver mUsbPlugEvents = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On detach the receiver closes the device, forgets the wrappers and the detected
			// model, and interrupts the thread without clearing isRun, so the thread ends at its
			// next sleep; a new thread starts only on the next attach.
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				// USB is detached

				if (ftDevice != null) {
					ftDevice.close();
				}

				ftDevice = null;
				ft42Device = null;
				ftI2cMaster = null;

				testStep = Constants.TEST_SEARCH_MXH2101;
				modelName = "";

				if (mr != null) {
					mr.interrupt();
				}
				mr = null;

			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				// USB is attached

				Log.e("mxh2101", "USB is attached");

				ReadyFTDIChip();

				// The previous thread, if any, is interrupted so it ends at its next sleep before
				// the new thread takes over the shared state.
				if (mr != null) {
					mr.interrupt();
				}

				// Start thread
				mr = new MasterReadThread(handler, 6);
				mr.start();
			}
		}
	};

	
	
	/* I2C setting */
	public int ReadyFTDIChip() {
		int i2cClockRate = 400; // I2C clock = Fast Mode = 400 kbits/s

		// Rescans the attached FTDI devices; only a count of exactly two leads to opening index 0.
		DevCount = ftdid2xx.createDeviceInfoList(this);

		
		if (DevCount == 2) {

			// USB device is attached and FTDI chip is detected
			ftDevice = ftdid2xx.openByIndex(this, 0);

			if ((ftDevice != null) && (ftDevice.isOpen())) {
				// FT4222 created
				ft42Device = new FT_4222_Device(ftDevice);
				ftI2cMaster = ft42Device.getI2cMasterDevice();

				if (ftI2cMaster != null) {
					// Returns the init status of the I2C master; every path that cannot reach init
					// returns 1.
					return ftI2cMaster.init(i2cClockRate);
				}
			}
		}
		return 1;
	}

	/* Load Resolution */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.e("j2xx", "onPostResume");

		// Reloads the settings on each resume; the read thread picks up the new interval at its
		// next sleep.
		SharedPreferences speed = getSharedPreferences(Constants.PREFS_SAMPLING_INTERVAL, MODE_PRIVATE);
		samplingInterval = speed.getInt("samplingInterval", 1000);

		SharedPreferences resolution = getSharedPreferences(Constants.PREFS_RESOLUTION, MODE_PRIVATE);
		mResolution = resolution.getInt("resolution", 0);
		
		SharedPreferences mScreenOn = getSharedPreferences(Constants.PREFS_KEEP_SCREEN_ON, MODE_PRIVATE);
		boolean keepScreenOn = mScreenOn.getBoolean("keepScreenOn", false);
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		SharedPreferences debugMode = getSharedPreferences(Constants.PREFS_DEBUG_MODE, MODE_PRIVATE);
		Constants.mDebugMode = debugMode.getBoolean("debugMode", false);
		
		// Replaces the log fragment on every resume so the static reference always points at the
		// fragment on screen.
		placeholderFragment = new PlaceholderFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container, placeholderFragment)
				.commitAllowingStateLoss();
		
		
	}

	/**
	 * Caches the stored graph type in Constants and returns it, or 0 if it was never saved.
	 */
	public int GetGraphType() {
		SharedPreferences graphType = getSharedPreferences(Constants.PREFS_GRAPH_TYPE, MODE_PRIVATE);
		Constants.mGraphType = graphType.getInt("graphType", 0);
		
		return Constants.mGraphType;
	}

	/**
	 * Returns false if the preference was never saved.
	 */
	public boolean GetShowLog() {
		SharedPreferences showLog = getSharedPreferences(Constants.PREFS_SHOW_LOG, MODE_PRIVATE);
		return showLog.getBoolean("showLog", false);
	}

	static void updateReadData(int numBytes, boolean displayHex) {
		// Both values start at 1000, outside every valid range, so a value not measured in this
		// call can be recognised as missing.
		float measuredT = 1000f;
		float measuredH = 1000f;

		if (numBytes >= 1) {
			int[] hexVal = new int[4];

			// Decoding starts at index 1 of the buffer, matching the bytes the handler logs.
			hexVal[0] = readWriteBuffer[1] & 0xFF;
			hexVal[1] = readWriteBuffer[2] & 0xFF;
			hexVal[2] = readWriteBuffer[3] & 0xFF;
			hexVal[3] = readWriteBuffer[4] & 0xFF;

			Log.e("MX", "Res = " + mResolution + " // TH Data = " + hexVal[0] + "/" + hexVal[1] + "/" + hexVal[2] + "/"
					+ hexVal[3]);

			if (modelName == "MXH1100") {
				// MXH1100 alternates between temperature and humidity readings
				if (!isRH) {
					// The first byte becomes the high byte and the second byte shifted right by
					// two is added; the sum is scaled by 175.72/65536 and offset by -46.85. Each
					// call sets only one of the two values, so the other stays at 1000.
					measuredT = (float) (-46.85 + 175.72 * ((hexVal[0] << 8) + (hexVal[1] >> 2)) / 65536d);
				} else {
					// Uses integer arithmetic, so humidity is truncated to a whole percent before
					// the float conversion.
					measuredH = (((hexVal[0] << 8) + (hexVal[1] >> 4)) * 125 / 65536) - 6;
				}
				isRH = !isRH;
			} else {

				int tm = 0;
				int hm = 0;

				// Every case keeps the first byte of each value and masks the low bits of the
				// second; case 1 drops the second humidity byte entirely. Any other resolution
				// leaves both raw values at 0, which gives -46.85 C and -6 %, and neither is
				// stored.
				switch (mResolution) {
				case 0:
					tm = (hexVal[0] << 8) + (hexVal[1] & 0xFC);
					hm = (hexVal[2] << 8) + (hexVal[3] & 0xF0);
					break;
				case 1:
					tm = (hexVal[0] << 8) + (hexVal[1] & 0xF0);
					hm = hexVal[2] << 8;
					break;
				case 2:
					tm = (hexVal[0] << 8) + (hexVal[1] & 0xF8);
					hm = (hexVal[2] << 8) + (hexVal[3] & 0xC0);
					break;
				case 3:
					tm = (hexVal[0] << 8) + (hexVal[1] & 0xE0);
					hm = (hexVal[2] << 8) + (hexVal[3] & 0xE0);
					break;
				}
				// Example: tm = 0x6000 = 24576 gives 175.72 * 0.375 = 65.895, minus 46.85 = 19.045
				// C; hm = 0x8000 = 32768 gives 32768 * 125 / 65536 = 62 after integer division,
				// minus 6 = 56 %.
				measuredT = (float) (-46.85 + 175.72 * tm / 65536d);
				measuredH = (hm * 125 / 65536) - 6;
			}

			// A humidity still at 1000 means only temperature was measured. Otherwise humidity
			// must be in 0 to 100 and temperature in -40 to 100 for both to be stored, and an
			// out-of-range temperature is treated as a humidity-only reading. Values outside these
			// ranges are dropped without any message.
			if (measuredH >= 1000) {
				// temperature-only reading
				if (measuredT < -40 || measuredT > 100) {
					// measurement fail
				} else {
					// measurement successful
					Constants.UpdateTempData(measuredT);
					mLastTemp = measuredT;
				}
			} else if (measuredH >= 0 && measuredH <= 100) {
				// measurement successful

				if (measuredT < -40 || measuredT > 100) {
					// humidity-only reading
					Constants.UpdateHumData(measuredH);
					mLastHum = measuredH;
				} else {
					// measurement successful
					Constants.UpdateTempData(measuredT);
					mLastTemp = measuredT;

					Constants.UpdateHumData(measuredH);
					mLastHum = measuredH;

				}

				// Printed only when the humidity is valid, using the last stored temperature if
				// this call did not measure one.
				if (placeholderFragment != null) {
					placeholderFragment.PrintLog("T: " + mLastTemp + " C / RH: " + mLastHum + " %");
				}
			}
		}
		// Clears the process flag even when nothing was decoded, so the read thread sends its next
		// request.
		if (mr != null) {
			mr.setProcess(false);
		}
	}

	public float getTemp() {
		return mLastTemp;
	}

	public float getHum() {
		return mLastHum;
	}

	/* Thread to read the data */
	class MasterReadThread extends Thread {
		/**
		 * isRun keeps the loop alive. process is set while the UI thread decodes a reading, and
		 * the loop sends no new request until updateReadData clears it.
		 */
		Handler mHandler;
		int numBytes;
		boolean isRun;
		volatile boolean process;

		MasterReadThread(Handler h, int l) {
			mHandler = h;
			numBytes = l;
			isRun = true;
			process = false;
			this.setPriority(Thread.MAX_PRIORITY);
		}

		public void hold() {
			isRun = false;
		}

		public void restart() {
			isRun = true;
		}

		public boolean getRun() {
			return isRun;
		}

		public void setProcess(boolean bproc) {
			process = bproc;
		}

		public boolean getProcess() {
			return process;
		}

		@Override
		public void run() {
			try {
				while (isRun) {
					/* Process device plug in/out */
					if (ftI2cMaster == null) {
						// While no I2C master exists, retries opening the bridge once a second;
						// this also reopens it after a read failure.
						ReadyFTDIChip();
						sleep(1000);
					}

					/* Function body */
					if (ftI2cMaster != null && !process) {
						// The command byte depends on the probe state, and for the MXH1100 it
						// alternates according to isRH.
						if (testStep == Constants.TEST_SEARCH_MXH2101 || testStep == Constants.TEST_DETECT_MXH2101) {
							// set the cmd to MXH2101
							readWriteBuffer[0] = (byte) 0xE1; // Read Temp/RH
						} else if (testStep == Constants.TEST_SEARCH_MXH1100 || testStep == Constants.TEST_DETECT_MXH1100) {

							if (!isRH) {
								// set the cmd to MXH1100
								readWriteBuffer[0] = (byte) 0xE3; // Read Temp
							} else {
								// set the cmd to MXH1100
								readWriteBuffer[0] = (byte) 0xE5; // Read RH
							}
						}
						// Sends only the command byte; a nonzero status is handled as a write
						// failure.
						int writeStatus = ftI2cMaster.write(deviceAddress, readWriteBuffer, 1, realSize);

						if (writeStatus == 0) {
							// Fills the first six bytes with 0xFF so data from an earlier read is
							// not mistaken for a response.
							readWriteBuffer[0] = (byte) 0xFF;
							readWriteBuffer[1] = (byte) 0xFF;
							readWriteBuffer[2] = (byte) 0xFF;
							readWriteBuffer[3] = (byte) 0xFF;
							readWriteBuffer[4] = (byte) 0xFF;
							readWriteBuffer[5] = (byte) 0xFF;

							readresult = ftI2cMaster.read(deviceAddress, readWriteBuffer, numBytes, realSize);

							if (readresult == 0) {
								// During the search, four zero bytes count as no sensor. When
								// testTry exceeds three (on the fourth such attempt), the search
								// moves to the other model, so the two probes alternate until one
								// answers.
								if (testStep == Constants.TEST_SEARCH_MXH2101) {
									if (readWriteBuffer[0] == 0x00 && readWriteBuffer[1] == 0x00
											&& readWriteBuffer[2] == 0x00 && readWriteBuffer[3] == 0x00) {

										testTry++;
										if (testTry > 3) {
											testStep = Constants.TEST_SEARCH_MXH1100;
											testTry = 0;
										}
									} else {
										if (placeholderFragment != null) {
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													placeholderFragment.PrintLog("MXH2101 Detected.");
												}
											});
										}
										// Any nonzero response fixes the model and switches to the
										// detect state, so the next pass reads data.
										modelName = "MXH2101";
										testStep = Constants.TEST_DETECT_MXH2101;

									}
									sleep(100);
									continue;

								} else if (testStep == Constants.TEST_SEARCH_MXH1100) {
									if (readWriteBuffer[0] == 0x00 && readWriteBuffer[1] == 0x00
											&& readWriteBuffer[2] == 0x00 && readWriteBuffer[3] == 0x00) {
										testTry++;
										if (testTry > 3) {
											testStep = Constants.TEST_SEARCH_MXH2101;
											testTry = 0;
										}

									} else {

										if (placeholderFragment != null) {
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													placeholderFragment.PrintLog("MXH1100 Detected.");
												}
											});
										}

										modelName = "MXH1100";
										testStep = Constants.TEST_DETECT_MXH1100;
									}
									sleep(100);
									continue;

								} else if (testStep == Constants.TEST_DETECT_MXH2101 || testStep == Constants.TEST_DETECT_MXH1100) {
									// Set before the message is sent so the loop sends no further
									// request until the UI thread has decoded this buffer.
									process = true;
									Message msg = mHandler.obtainMessage(Constants.UPDATE_MASTER_READ_DATA);
									mHandler.sendMessage(msg);
									if (testStep == Constants.TEST_DETECT_MXH2101) {
										sleep(samplingInterval);
									} else {
										// Each MXH1100 request returns one quantity, so the thread
										// waits half the interval and a temperature and humidity
										// pair takes about one interval.
										sleep(samplingInterval >> 1);
									}
								}
								continue;
							} else {
								Log.e("mxh2101", "Read Fail");

								// A failed read also counts toward switching the probed model; the
								// device is then closed so the next pass reopens it.
								if (testStep == Constants.TEST_SEARCH_MXH2101) {
									testTry++;
									if (testTry > 3) {
										testStep = Constants.TEST_SEARCH_MXH1100;
										testTry = 0;
									}
								} else if (testStep == Constants.TEST_SEARCH_MXH1100) {
									testTry++;
									if (testTry > 3) {
										testStep = Constants.TEST_SEARCH_MXH2101;
										testTry = 0;
									}
								}

								if (ftDevice != null) {
									ftDevice.close();
								}

								ftDevice = null;
								ft42Device = null;
								ftI2cMaster = null;

								Message msg = mHandler.obtainMessage(Constants.UPDATE_MASTER_READ_FAIL);
								mHandler.sendMessage(msg);
								sleep(100);
								continue;
							}
						} else {
							// A failed write counts toward switching the probed model but leaves
							// the device open.
							if (testStep == Constants.TEST_SEARCH_MXH2101) {
								testTry++;
								if (testTry > 3) {
									testStep = Constants.TEST_SEARCH_MXH1100;
									testTry = 0;
								}
							} else if (testStep == Constants.TEST_SEARCH_MXH1100) {
								testTry++;
								if (testTry > 3) {
									testStep = Constants.TEST_SEARCH_MXH2101;
									testTry = 0;
								}
							}

							Message msg = mHandler.obtainMessage(Constants.UPDATE_MASTER_WRITE_FAIL);
							mHandler.sendMessage(msg);
							sleep(100);
						}
					}
				}
			} catch (InterruptedException e) {
				// Interrupts from onDestroy or from a USB event end the loop here.
				e.printStackTrace();
			} finally {
				// Cleared so that getRun reports the thread as stopped.
				isRun = false;
				System.out.println("Thread is dead");
			}
		}
	}

	/**
	 * Empty until a sensor is detected, and again after a detach.
	 */
	public String GetModelName() {
		return modelName;
	}

	public void UpdateLastH(String data) {
		Log.e("MX", "MainActivity UpdateLastH " + data);
		// Forwards the text to the current log fragment if one exists.
		if (placeholderFragment != null) {
			placeholderFragment.UpdateLastH(data);
		}
	}

	public void ClearLastH() {
		if (placeholderFragment != null) {
			placeholderFragment.ClearLastH();
		}
	}

	/**
	 * Saves debug mode as on and a 100 ms sampling interval, applies the interval to the running
	 * thread at once, and then shows a toast.
	 */
	public void ShowToast() {
		SharedPreferences debugMode = getSharedPreferences(Constants.PREFS_DEBUG_MODE, MODE_PRIVATE);
		SharedPreferences.Editor editor =  debugMode.edit();
		editor.putBoolean("debugMode", true);
		editor.commit();
		
		SharedPreferences speed = getSharedPreferences(Constants.PREFS_SAMPLING_INTERVAL, MODE_PRIVATE);
		SharedPreferences.Editor editor_speed =  speed.edit();
		editor_speed.putInt("samplingInterval", 100);
		editor_speed.commit();
		
		// Also set directly, because only onPostResume loads this value from preferences.
		samplingInterval = 100;

        Toast toast = Toast.makeText(this, "Enable RH Measurement", Toast.LENGTH_SHORT);
        toast.show();		
	}
	
}
