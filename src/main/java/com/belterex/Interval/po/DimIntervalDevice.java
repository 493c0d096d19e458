/*
 * Holds one link between an interval id and a device id, along with a start mark. The
 * three-argument constructor sets everything but intervalDeviceId. toString lists all four fields
 * for logging.
 */
package com.belterex.Interval.po;

public class DimIntervalDevice {
	private Integer intervalDeviceId;
	private Integer intervalId;
	private Integer startMark;
	private String deviceId;
	
	/**
	 * Leaves every field null.
	 */
	public DimIntervalDevice() {
	}
	
	/**
	 * Leaves intervalDeviceId null, so a caller that needs the id must call setIntervalDeviceId
	 * afterwards.
	 */
	public DimIntervalDevice(Integer intervalId, Integer startMark, String deviceId) {
		this.intervalId = intervalId;
		this.startMark = startMark;
		this.deviceId = deviceId;
	}

	public Integer getIntervalDeviceId() {
		return intervalDeviceId;
	}

	public void setIntervalDeviceId(Integer intervalDeviceId) {
		this.intervalDeviceId = intervalDeviceId;
	}

	public Integer getIntervalId() {
		return intervalId;
	}

	public void setIntervalId(Integer intervalId) {
		this.intervalId = intervalId;
	}

	public Integer getStartMark() {
		return startMark;
	}

	public void setStartMark(Integer startMark) {
		this.startMark = startMark;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DimIntervalDevice [intervalDeviceId=").append(intervalDeviceId)
		   .append(", intervalId=").append(intervalId)
		   .append(", startMark=").append(startMark)
		   .append(", deviceId=").append(deviceId)
		   .append("]");
		
		return builder.toString();
	}

}
