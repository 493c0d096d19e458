/*
 * Holds the same four fields as DimIntervalDevice but has no constructors of its own and no
 * toString. Only setDeviceId cleans its input.
 */
package com.belterex.Interval.po;

public class IntervalDevice {
    private Integer intervalDeviceId;

    private Integer intervalId;

    private Integer startMark;

    private String deviceId;

    public Integer getIntervalDeviceId() {
        return intervalDeviceId;
    }

    public void setIntervalDeviceId(Integer intervalDeviceId) {
        this.intervalDeviceId = intervalDeviceId;
    }

    public Integer getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(Integer intervalId) {
        this.intervalId = intervalId;
    }

    public Integer getStartMark() {
        return startMark;
    }

    public void setStartMark(Integer startMark) {
        this.startMark = startMark;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Trims surrounding whitespace, so " D1 " is stored as "D1". A null is kept as null, not
     * turned into "".
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? null : deviceId.trim();
    }
}
