/*
 * Holds one interval record as five nullable fields with plain getters and setters; nothing is
 * computed or checked, so each getter returns exactly the last value set, or null if none was set.
 */
package com.belterex.Interval.vo;

public class IntervalDeviceVo {
    private Integer intervalId;
    private Integer startMark;
    private Integer intervalGroupId;
    /**
     * This is the only fractional field; all the other fields here are whole-number Integers.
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
    public Integer getStartMark() {
        return startMark;
    }
    public void setStartMark(Integer startMark) {
        this.startMark = startMark;
    }
}
