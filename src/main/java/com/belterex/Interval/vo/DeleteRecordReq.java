/*
 * Request carrying a process state and a delStr of records, which getDatas turns into
 * IllegalApproval objects.
 */
package com.belterex.Interval.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeleteRecordReq {
	private int processState;
	private String delStr;
	
	/**
	 * Splits delStr on commas, then each entry on colons into date key, license plate and facility
	 * ID, in that order. delStr must be non-null, and every entry needs three non-empty parts, or
	 * the indexing below fails.
	 */
	public List<IllegalApproval> getDatas(){
		List<IllegalApproval> ret = new ArrayList<>(15);
		String[] delDatas = StringUtils.split(delStr, ",");
		for (String string : delDatas) {
			IllegalApproval record = new IllegalApproval();
			String[] tempRecord = StringUtils.split(string, ":");
			record.setDateKey(tempRecord[0]);
			record.setLicensePlate(tempRecord[1]);
			record.setFacilityId(tempRecord[2]);
			ret.add(record);
		}
		return ret;
	}

	public int getProcessState() {
		return processState;
	}
	public void setProcessState(int processState) {
		this.processState = processState;
	}
	public String getDelStr() {
		return delStr;
	}
	public void setDelStr(String delStr) {
		this.delStr = delStr;
	}
	
}
