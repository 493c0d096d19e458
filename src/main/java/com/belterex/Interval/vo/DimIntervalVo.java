/*
 * Extends DimInterval with start and end device strings and with lists of detailed devices for
 * each end of the interval. The list getters create empty lists on first access, so callers can
 * add devices without checking for null first.
 */
package com.belterex.Interval.vo;

import com.belterex.Interval.po.DimInterval;

import java.util.ArrayList;
import java.util.List;

public class DimIntervalVo extends DimInterval {
	
	private String startDevices;
    
    private String endDevices;
    
    private List<DimIntervalDeviceDetailed> startDeviceList;
    
    private List<DimIntervalDeviceDetailed> endDeviceList;

	public String getStartDevices() {
		return startDevices;
	}

	public void setStartDevices(String startDevices) {
		this.startDevices = startDevices;
	}

	public String getEndDevices() {
		return endDevices;
	}

	public void setEndDevices(String endDevices) {
		this.endDevices = endDevices;
	}

	/**
	 * Creates the list on first call and returns the same instance after that, so items added
	 * through the getter are kept.
	 */
	public List<DimIntervalDeviceDetailed> getStartDeviceList() {
		if (startDeviceList == null) {
			startDeviceList = new ArrayList<>();
		}
		return startDeviceList;
	}

	public void setStartDeviceList(List<DimIntervalDeviceDetailed> startDeviceList) {
		this.startDeviceList = startDeviceList;
	}

	/**
	 * Same lazy creation as the start list; a null passed to the setter is replaced by a new empty
	 * list on the next get.
	 */
	public List<DimIntervalDeviceDetailed> getEndDeviceList() {
		if (endDeviceList == null) {
			endDeviceList = new ArrayList<>();
		}
		return endDeviceList;
	}

	public void setEndDeviceList(List<DimIntervalDeviceDetailed> endDeviceList) {
		this.endDeviceList = endDeviceList;
	}
}
