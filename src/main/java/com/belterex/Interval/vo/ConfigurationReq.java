/*
 * Request holder for a role type, a role account-ID string, an interval group ID, an interval ID
 * and a group name. It offers plain accessors and a toString that prints every field. All fields
 * are object types and default to null, and nothing here parses accountIdList or checks any ID.
 */
package com.belterex.Interval.vo;

public class ConfigurationReq {
	// 角色类型
	private Integer powerType;
	// 适用角色 DimAccount ID 适用角色,为空不生效
	private String accountIdList;
	// 冲单组合序号
	private String intervalGroupId;
	// 设备组合序号
	private String intervalId;
	// 设备组合名称
	private String groupName;

	public Integer getPowerType() {
		return powerType;
	}

	public void setPowerType(Integer powerType) {
		this.powerType = powerType;
	}

	public String getAccountIdList() {
		return accountIdList;
	}

	public void setAccountIdList(String accountIdList) {
		this.accountIdList = accountIdList;
	}

	public String getIntervalGroupId() {
		return intervalGroupId;
	}

	public void setIntervalGroupId(String intervalGroupId) {
		this.intervalGroupId = intervalGroupId;
	}

	public String getIntervalId() {
		return intervalId;
	}

	public void setIntervalId(String intervalId) {
		this.intervalId = intervalId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Null fields appear as the text null in the output.
	 */
	@Override
	public String toString() {
		return "ConfigurationReq [powerType=" + powerType + ", accountIdList=" + accountIdList + ", intervalGroupId="
				+ intervalGroupId + ", intervalId=" + intervalId + ", groupName=" + groupName + "]";
	}
}
