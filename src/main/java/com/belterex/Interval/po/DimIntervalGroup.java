/*
 * Holds an interval group's id and name, with plain accessors and a toString that prints both
 * fields, showing null fields as "null".
 */
package com.belterex.Interval.po;

public class DimIntervalGroup {
	private Integer intervalGroupId;
	private String groupName;
	
	public Integer getIntervalGroupId() {
		return intervalGroupId;
	}
	public void setIntervalGroupId(Integer intervalGroupId) {
		this.intervalGroupId = intervalGroupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DimIntervalGroup [intervalGroupId=").append(intervalGroupId)
		   .append(", groupName=").append(groupName)
		   .append("]");

		return builder.toString();
	}

}
