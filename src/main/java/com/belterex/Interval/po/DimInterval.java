/*
 * Holds one row of interval data: its id, the group id it belongs to, start and end addresses, a
 * length and an upper limit. It has only plain getters and setters and a toString for logging.
 */
package com.belterex.Interval.po;

public class DimInterval {
	private Integer intervalId;
	private Integer intervalGroupId;
	private String startAddress;
	private String endAddress;
	/**
	 * A boxed Double, so the length can be null and is not read as 0.0.
	 */
	private Double length;
	private Integer upperLimit;
	
	public Integer getIntervalId() {
		return intervalId;
	}
	public void setIntervalId(Integer intervalId) {
		this.intervalId = intervalId;
	}
	public Integer getIntervalGroupId() {
		return intervalGroupId;
	}
	public void setIntervalGroupId(Integer intervalGroupId) {
		this.intervalGroupId = intervalGroupId;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public Double getLength() {
		return length;
	}
	public void setLength(Double length) {
		this.length = length;
	}
	public Integer getUpperLimit() {
		return upperLimit;
	}
	public void setUpperLimit(Integer upperLimit) {
		this.upperLimit = upperLimit;
	}
	
	/**
	 * Each null field prints as the text "null", because StringBuilder.append(Object) writes that
	 * for a null reference.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DimInterval [intervalId=").append(intervalId)
		   .append(", intervalGroupId=").append(intervalGroupId)
		   .append(", startAddress=").append(startAddress)
		   .append(", endAddress=").append(endAddress)
		   .append(", length=").append(length)
		   .append(", upperLimit=").append(upperLimit)
		   .append("]");

		return builder.toString();
	}
	
}
