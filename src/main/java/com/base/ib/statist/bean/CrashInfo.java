/*
 * Collects crash details through setters and turns them into a flat JSONObject for reporting,
 * adding the device model read from the DeviceInfo singleton at the moment json() is called.
 */
package com.base.ib.statist.bean;

import com.base.ib.utils.DeviceInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CrashInfo
 * 
 */
public class CrashInfo implements Serializable {

	private String time;
	private String version;
	private String osversion;
	private String exceptionName;
	private String exceptionInfo;

	public void setTime(String time) {
		this.time = time;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public void setExceptionInfo(String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	/**
	 * A field that was never set is written as an empty string rather than left out, so the five
	 * crash keys are always present; a JSONException from put reaches the caller.
	 */
	public  JSONObject json() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("crash_time", getString(time));
		json.put("crash_version", getString(version));
		json.put("crash_osversion", getString(osversion));
		json.put("crash_name", getString(exceptionName));
		json.put("crash_info", getString(exceptionInfo));
		json.put("crash_devicename", DeviceInfo.getInstance().getDeviceModel());
		return json;
	}
	public String getString(String s) {
		return s == null ? "" : s;
	}

}
