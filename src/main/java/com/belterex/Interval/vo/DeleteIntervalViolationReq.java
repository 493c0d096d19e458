/*
 * Request holder pairing a deletion string with a process state; both start as null and nothing
 * here parses delStr.
 */
package com.belterex.Interval.vo;

public class DeleteIntervalViolationReq {
	//待删除区间冲单列表
    private String delStr;
    //状态
    private Integer processState;

	public String getDelStr() {
		return delStr;
	}

	public void setDelStr(String delStr) {
		this.delStr = delStr;
	}

	public Integer getProcessState() {
		return processState;
	}

	public void setProcessState(Integer processState) {
		this.processState = processState;
	}
}
