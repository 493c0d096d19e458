/*
 * Holds one camera plate read as a mutable bean: identifiers, date and time keys, the read time,
 * plate details, two measured values and three picture links, each with a plain getter and setter.
 */
package com.belterex.Interval.po;

import java.util.Date;

/**
 * One plate read of a camera, as the plate-pairing job reads it.
 */
public class IntervalPlateRecord {
    private String id;
    private String deviceId;
    /**
     * Date and time are int keys here, while IllegalApproval and IllegalRecord carry the date key
     * as a String, so convert when moving between them. An unset int reads 0.
     */
    private int dateKey;
    private int timeKey;
    /**
     * The getter and setter pass the same Date object through without copying, so a change made
     * through either side changes this record.
     */
    private Date plateTime;
    private String licensePlate;
    private String plateTypeId;
    private String deviceType;
    private String plateColor;
    private String direction;
    private String lane;
    /**
     * These are primitive ints, so an unset value cannot be told apart from a read of 0.
     */
    private int realValue;
    private int standardValue;
    /**
     * The links are numbered 1 to 3, the same as in IntervalViolationRecord, so the two classes
     * line up one to one.
     */
    private String licensePlateLink1;
    private String licensePlateLink2;
    private String licensePlateLink3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDateKey() {
        return dateKey;
    }

    public void setDateKey(int dateKey) {
        this.dateKey = dateKey;
    }

    public int getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(int timeKey) {
        this.timeKey = timeKey;
    }

    public Date getPlateTime() {
        return plateTime;
    }

    public void setPlateTime(Date plateTime) {
        this.plateTime = plateTime;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getPlateTypeId() {
        return plateTypeId;
    }

    public void setPlateTypeId(String plateTypeId) {
        this.plateTypeId = plateTypeId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public int getRealValue() {
        return realValue;
    }

    public void setRealValue(int realValue) {
        this.realValue = realValue;
    }

    public int getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(int standardValue) {
        this.standardValue = standardValue;
    }

    public String getLicensePlateLink1() {
        return licensePlateLink1;
    }

    public void setLicensePlateLink1(String licensePlateLink1) {
        this.licensePlateLink1 = licensePlateLink1;
    }

    public String getLicensePlateLink2() {
        return licensePlateLink2;
    }

    public void setLicensePlateLink2(String licensePlateLink2) {
        this.licensePlateLink2 = licensePlateLink2;
    }

    public String getLicensePlateLink3() {
        return licensePlateLink3;
    }

    public void setLicensePlateLink3(String licensePlateLink3) {
        this.licensePlateLink3 = licensePlateLink3;
    }
}
