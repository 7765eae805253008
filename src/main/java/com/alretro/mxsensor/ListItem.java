/*
 * Holds one settings row: its title and detail text, whether it shows a check box and whether that
 * box is checked, whether it shows the interval seek bar, and a numeric interval.
 */
package com.alretro.mxsensor;

public class ListItem {

	private String mTitle;
	private String mDetail;
	private boolean checkBox = false;
	private boolean checkBoxIsChecked = false;
	private boolean mPeeker = false;
	private int mInterval = 0;
	
	public String getTitle() {
		return this.mTitle;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public String getDetail() {
		return this.mDetail;
	}
	
	public void setDetail(String detail) {
		this.mDetail = detail;
	}
	
	public boolean getCheck() {
		return this.checkBox;
	}
	
	public void setCheck(boolean check, boolean isChecked) {
		this.checkBox = check;
		this.checkBoxIsChecked = isChecked;
	}
	
	public boolean getIsChecked() {
		return this.checkBoxIsChecked;
	}
	
	public void setIsChecked(boolean isChecked) {
		this.checkBoxIsChecked = isChecked;
	}
	
	public boolean getPeeker() {
		return this.mPeeker;
	}

	public void setPeeker(boolean peeker) {
		this.mPeeker = peeker;
	}
	
	public int getInterval() {
		return this.mInterval;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text, so callers must pass
	 * digits only.
	 */
	public void setInterval(String interval) {
		this.mInterval = Integer.parseInt(interval);
	}
}
