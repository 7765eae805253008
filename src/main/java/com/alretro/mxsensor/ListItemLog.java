/*
 * Holds one log string behind a getter and setter.
 */
package com.alretro.mxsensor;

public class ListItemLog {

	private String mlog;
	
	public String getLog() {
		return this.mlog;
	}
	
	public void setLog(String log) {
		this.mlog = log;
	}
}
