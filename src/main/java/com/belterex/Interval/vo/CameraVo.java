/*
 * Holds one camera-number string; nothing here splits or validates it.
 */
package com.belterex.Interval.vo;

public class CameraVo {
	
	private String lpCameraNumber;		//设备ID，以逗号分隔

	public String getLpCameraNumber() {
		return lpCameraNumber;
	}

	public void setLpCameraNumber(String lpCameraNumber) {
		this.lpCameraNumber = lpCameraNumber;
	}
	
}
