/*
 * Extends DimIntervalDevice with display fields for installation position, lane direction, agency
 * name and a detail text. setDimIntervalDevice copies identifying fields from an existing device
 * into this one. setDirection stores a labelled form of the direction instead of the raw code.
 */
package com.belterex.Interval.vo;

import com.belterex.Interval.po.DimIntervalDevice;

public class DimIntervalDeviceDetailed extends DimIntervalDevice {
	// 安装地点
	private String installationPosition;
	// 车道方向
	private String direction;
	// 所属机构
	private String agencyName;

	/**
	 * Starts empty rather than null, so getDetailed returns "" until set.
	 */
	private String detailed = "";

	/**
	 * Copies just the interval device ID, interval ID, start mark and device ID from the given
	 * device.
	 */
	public void setDimIntervalDevice(DimIntervalDevice device) {
		this.setIntervalDeviceId(device.getIntervalDeviceId());
		this.setIntervalId(device.getIntervalId());
		this.setStartMark(device.getStartMark());
		this.setDeviceId(device.getDeviceId());
	}

	public String getInstallationPosition() {
		return installationPosition;
	}

	public void setInstallationPosition(String installationPosition) {
		this.installationPosition = installationPosition;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		// A null direction makes the String switch throw NullPointerException. Any code other than
		// the four listed gets the unknown-direction label, so "SB" is stored as "SB向南" and "X" as
		// "未知方向".
		switch (direction) {
		case "NB":
			this.direction = "NB向北";
			break;
		case "SB":
			this.direction = "SB向南";
			break;
		case "EB":
			this.direction = "EB向东";
			break;
		case "WB":
			this.direction = "WB向西";
			break;
		default:
			this.direction = "未知方向";
			break;
		}
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getDetailed() {
		return detailed;
	}

	public void setDetailed(String detailed) {
		this.detailed = detailed;
	}
}
