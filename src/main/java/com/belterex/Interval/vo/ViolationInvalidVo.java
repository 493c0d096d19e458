/*
 * Holds one violation row as twenty-one fields whose getters and setters store and return values
 * unchanged, with no parsing, conversion or validation. Numeric fields are boxed Integers, so any
 * of them can be null when unset, and the times are kept as plain strings.
 * IntervalViolationRecordVo carries a list of these rows.
 */
package com.belterex.Interval.vo;

public class ViolationInvalidVo {
    /* 区间编号 */
    private String facilityId;
    /* 设备类型 */
    private String deviceType;
    /* 日期编号 */
    private Integer dateKey;
    /* 违法时间 */
    private String violationTime;
    /* 车牌号 */
    private String licensePlate;
    /* 车牌类型 */
    private String plateTypeId;
    /* 车牌颜色 */
    private String plateColor;
    /* 区间方向 */
    private String direction;
    /* 车道编号 */
    private String laneId;
    /* 实测车速 */
    private Integer realValue;
    /* 限制车速 */
    private Integer standardValue;
    /* 车牌链接信息 */
    private String licensePlateLink0;
    /* 车牌链接信息 */
    private String licensePlateLink1;
    /* 车牌链接信息 */
    private String licensePlateLink2;
    /* 违法类型 */
    private String violationType;
    /* 处理状态 */
    private Integer processState;
    /* 上传状态 */
    private String uploadState;
    /* 违法次数 */
    private Integer illegalCount;
    /* 告知状态 */
    private String noticeState;
    /* 审核人 */
    private String verifyPerson;
    /* 审核时间 */
    private String verifyTime;
    
    public String getFacilityId() {
        return facilityId;
    }
    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    /**
     * Returns a boxed Integer that is null until set; assigning it straight to an int, as in int k
     * = getDateKey(), then throws NullPointerException.
     */
    public Integer getDateKey() {
        return dateKey;
    }
    public void setDateKey(Integer dateKey) {
        this.dateKey = dateKey;
    }
    /**
     * The time is kept as text with no format enforced, so ordering or range checks must parse it
     * first; sorting the strings gives time order only if every value uses the same fixed-width
     * layout.
     */
    public String getViolationTime() {
        return violationTime;
    }
    public void setViolationTime(String violationTime) {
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
    public String getLaneId() {
        return laneId;
    }
    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }
    /**
     * Compare this with getStandardValue using equals or intValue, not ==: two boxed values of 130
     * may be different objects, because only -128 to 127 are sure to be cached, so == can report
     * them as unequal.
     */
    public Integer getRealValue() {
        return realValue;
    }
    public void setRealValue(Integer realValue) {
        this.realValue = realValue;
    }
    public Integer getStandardValue() {
        return standardValue;
    }
    public void setStandardValue(Integer standardValue) {
        this.standardValue = standardValue;
    }
    /**
     * This is one of three separate link slots, numbered 0 to 2, each set on its own; nothing
     * requires the lower-numbered slots to be filled first.
     */
    public String getLicensePlateLink0() {
        return licensePlateLink0;
    }
    public void setLicensePlateLink0(String licensePlateLink0) {
        this.licensePlateLink0 = licensePlateLink0;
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
    public String getViolationType() {
        return violationType;
    }
    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }
    /**
     * An Integer, while uploadState and noticeState are Strings, so this state is compared as a
     * number and the other two as text.
     */
    public Integer getProcessState() {
        return processState;
    }
    public void setProcessState(Integer processState) {
        this.processState = processState;
    }
    public String getUploadState() {
        return uploadState;
    }
    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }
    /**
     * Stored as given; nothing here counts, increments or derives it.
     */
    public Integer getIllegalCount() {
        return illegalCount;
    }
    public void setIllegalCount(Integer illegalCount) {
        this.illegalCount = illegalCount;
    }
    public String getNoticeState() {
        return noticeState;
    }
    public void setNoticeState(String noticeState) {
        this.noticeState = noticeState;
    }
    public String getVerifyPerson() {
        return verifyPerson;
    }
    public void setVerifyPerson(String verifyPerson) {
        this.verifyPerson = verifyPerson;
    }
    /**
     * Text like violationTime and set independently of it; nothing here checks how the two times
     * relate.
     */
    public String getVerifyTime() {
        return verifyTime;
    }
    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }
}
