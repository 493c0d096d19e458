/*
 * Holds a permission row: an auditor id, an account id and a power type, with plain accessors and
 * a toString of all three fields.
 */
package com.belterex.Interval.po;

public class DimPower {
	private Integer auditorId;
	private String accountId;
	private Integer powerType;
	
	public DimPower() {
	}

	/**
	 * Sets only the account and power type. auditorId stays null until setAuditorId is called.
	 */
	public DimPower(String accountId, Integer powerType) {
		this.accountId = accountId;
		this.powerType = powerType;
	}

	public Integer getAuditorId() {
		return auditorId;
	}
	public void setAuditorId(Integer auditorId) {
		this.auditorId = auditorId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public Integer getPowerType() {
		return powerType;
	}
	public void setPowerType(Integer powerType) {
		this.powerType = powerType;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("DimPower [auditorId=").append(auditorId)
		   .append(", accountId=").append(accountId)
		   .append(", powerType=").append(powerType)
		   .append("]");

		return builder.toString();
	}

}
