/*
 * Pairs an agency name with its list of PositionVo entries; the list stays null until it is set.
 */
package com.belterex.Interval.vo;

import java.util.List;

public class AgencyVo {
	
	private String agencyName;
	
	private List<PositionVo> voList;

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public List<PositionVo> getVoList() {
		return voList;
	}

	public void setVoList(List<PositionVo> voList) {
		this.voList = voList;
	}
	
}
