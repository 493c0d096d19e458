/*
 * Carries one row of a review list to the caller as a mutable bean. The base record DAO fills it
 * from each result row and stamps processState from the record type of the DAO that ran the query.
 */
package com.belterex.Interval.vo;

/**
 * One record in the review lists. processState is 1 (pending), 2 (valid) or 3 (invalid).
 */
public class IllegalRecord {
    /**
     * A String here, as read by getString. The po classes hold the same key as an int.
     */
    private String dateKey;
    private String licensePlate;
    private String plateTypeId;
    private String facilityId;
    /**
     * The record query sets none of ownerName, verifyPersonName and illegalCount, so they stay
     * null unless another caller fills them.
     */
    private String ownerName;
    /**
     * A boxed Integer, so it can be null when a record was built elsewhere. Unboxing a null throws
     * NullPointerException.
     */
    private Integer processState;
    /**
     * uploadState and noticeState are read as strings straight from their columns, with no
     * mapping.
     */
    private String uploadState;
    private String noticeState;
    private String verifyPerson;
    private String verifyPersonName;
    private Integer illegalCount;

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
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

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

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

    public String getVerifyPersonName() {
        return verifyPersonName;
    }

    public void setVerifyPersonName(String verifyPersonName) {
        this.verifyPersonName = verifyPersonName;
    }

    public Integer getIllegalCount() {
        return illegalCount;
    }

    public void setIllegalCount(Integer illegalCount) {
        this.illegalCount = illegalCount;
    }
}
