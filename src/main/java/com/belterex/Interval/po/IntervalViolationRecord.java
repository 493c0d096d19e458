/*
 * Holds one violation as a mutable bean: the plate, where and when the vehicle entered and left,
 * the measured and standard values, picture links, a verify mark, the violation type, and the
 * interval's devices, id and length. Besides the no-argument constructor and the setters, a copy
 * constructor duplicates a record field by field.
 */
package com.belterex.Interval.po;

import java.util.Date;

/**
 * A violation found by pairing an entry read with an exit read, as stored in the pending and history
 * tables. violationTime is the entry time and exitTime the exit time.
 */
public class IntervalViolationRecord {
    private String id;
    private String facilityId;
    /**
     * int date and time keys, as in IntervalPlateRecord. The review lists carry the date key as a
     * String.
     */
    private int dateKey;
    private int timeKey;
    /**
     * Returned and stored without copying, like exitTime below, so callers share the instance.
     */
    private Date violationTime;
    private String licensePlate;
    private String plateTypeId;
    private String deviceType;
    private String licensePlateColor;
    private String direction;
    private String lane;
    /**
     * An unset int reads 0, so a record that was never given a real value looks like a measured 0.
     */
    private int realValue;
    private int standardValue;
    private String licensePlateLink1;
    private String licensePlateLink2;
    private String licensePlateLink3;
    /**
     * A primitive int, so an unset mark reads 0 and cannot be told apart from a mark set to 0.
     */
    private int verifyMark;
    private String violationType;
    /**
     * A double keeps fractions. When unset it reads 0.0.
     */
    private double overSpeedPer;
    private String startDeviceId;
    private String endDeviceId;
    /**
     * Together with startDeviceId and endDeviceId this identifies the interval. Like the numbers
     * above, intervalId reads 0 when unset.
     */
    private int intervalId;
    /**
     * A double that defaults to 0.0. The class never derives it from the two times.
     */
    private double length;
    private Date exitTime;

    /**
     * Leaves every field at its default: null for references and 0 for the numbers.
     */
    public IntervalViolationRecord() {
    }

    /**
     * Copies every field of the given record.
     */
    public IntervalViolationRecord(IntervalViolationRecord other) {
        this.id = other.id;
        this.facilityId = other.facilityId;
        this.dateKey = other.dateKey;
        this.timeKey = other.timeKey;
        this.violationTime = other.violationTime;
        this.licensePlate = other.licensePlate;
        this.plateTypeId = other.plateTypeId;
        this.deviceType = other.deviceType;
        this.licensePlateColor = other.licensePlateColor;
        this.direction = other.direction;
        this.lane = other.lane;
        this.realValue = other.realValue;
        this.standardValue = other.standardValue;
        this.licensePlateLink1 = other.licensePlateLink1;
        this.licensePlateLink2 = other.licensePlateLink2;
        this.licensePlateLink3 = other.licensePlateLink3;
        this.verifyMark = other.verifyMark;
        this.violationType = other.violationType;
        this.overSpeedPer = other.overSpeedPer;
        this.startDeviceId = other.startDeviceId;
        this.endDeviceId = other.endDeviceId;
        this.intervalId = other.intervalId;
        this.length = other.length;
        this.exitTime = other.exitTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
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

    public Date getViolationTime() {
        return violationTime;
    }

    public void setViolationTime(Date violationTime) {
        this.violationTime = violationTime;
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

    public String getLicensePlateColor() {
        return licensePlateColor;
    }

    public void setLicensePlateColor(String licensePlateColor) {
        this.licensePlateColor = licensePlateColor;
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

    public int getVerifyMark() {
        return verifyMark;
    }

    public void setVerifyMark(int verifyMark) {
        this.verifyMark = verifyMark;
    }

    public String getViolationType() {
        return violationType;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }

    public double getOverSpeedPer() {
        return overSpeedPer;
    }

    public void setOverSpeedPer(double overSpeedPer) {
        this.overSpeedPer = overSpeedPer;
    }

    public String getStartDeviceId() {
        return startDeviceId;
    }

    public void setStartDeviceId(String startDeviceId) {
        this.startDeviceId = startDeviceId;
    }

    public String getEndDeviceId() {
        return endDeviceId;
    }

    public void setEndDeviceId(String endDeviceId) {
        this.endDeviceId = endDeviceId;
    }

    public int getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(int intervalId) {
        this.intervalId = intervalId;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public Date getExitTime() {
        return exitTime;
    }

    public void setExitTime(Date exitTime) {
        this.exitTime = exitTime;
    }
}
