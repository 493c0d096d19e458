/*
 * Pairs an account-ID list string with a power type. Either can be set through the two-argument
 * constructor or through the setters.
 */
package com.belterex.Interval.vo;

public class DimPowerVo {
    //适用角色 DimAccount ID 适用角色,为空不生效
    private String accountIdList;
    //类型
    private Integer powerType;

    /**
     * Leaves both fields null until the setters are called.
     */
    public DimPowerVo() {
    	
    }
    
    public DimPowerVo(String accountIdList, Integer powerType) {
		super();
		this.accountIdList = accountIdList;
		this.powerType = powerType;
	}

	public String getAccountIdList() {
        return accountIdList;
    }

    public void setAccountIdList(String accountIdList) {
        this.accountIdList = accountIdList;
    }

    public Integer getPowerType() {
        return powerType;
    }

    public void setPowerType(Integer powerType) {
        this.powerType = powerType;
    }

	@Override
	public String toString() {
		// Null fields print as the text null.
		return "DimPowerVo [accountIdList=" + accountIdList + ", powerType=" + powerType + "]";
	}
}
