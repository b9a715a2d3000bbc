/*
 * Holder for the stored SIM and device identifiers; fields are null for unset preferences and
 * never change after construction.
 */
package com.zaltedex.smc.vo;

public class DeviceInfo {

	private String imsi1;
	private String imsi2;
	private String deviceId;
	private String deviceIdSuffix;

	public DeviceInfo(String imsi1, String imsi2, String deviceId, String deviceIdSuffix) {
		this.imsi1 = imsi1;
		this.imsi2 = imsi2;
		this.deviceId = deviceId;
		this.deviceIdSuffix = deviceIdSuffix;
	}

	public String getImsi1() {
		return imsi1;
	}

	public String getImsi2() {
		return imsi2;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceIdSuffix() {
		return deviceIdSuffix;
	}
}
