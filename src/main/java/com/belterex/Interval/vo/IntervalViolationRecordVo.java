/*
 * Pairs a count with a list of ViolationInvalidVo rows; the two are set separately, so nothing
 * here keeps totalRecords equal to the size of the list.
 */
package com.belterex.Interval.vo;

import java.util.List;

public class IntervalViolationRecordVo {
    /* 统计量 */
    private Integer totalRecords;
    /* 结果集 */
    private List<ViolationInvalidVo> result;
    
    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<ViolationInvalidVo> getResult() {
        return result;
    }

    public void setResult(List<ViolationInvalidVo> result) {
        this.result = result;
    }
}
