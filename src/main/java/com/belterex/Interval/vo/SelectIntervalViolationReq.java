/*
 * Carries the filters and paging of a violation list request, read from posted JSON. The caller
 * fills the paging, state and filter fields, and the service then fills the derived date fields
 * before running the query. The tests use the same request for pending, valid and invalid
 * violations, and the export reuses it without paging.
 */
package com.belterex.Interval.vo;

import java.sql.Timestamp;

/**
 * Query of the interval violations. startDate and endDate are yyyyMMdd; the service turns them into
 * startDateNum/endDateNum (pending) or start/end (valid, invalid) before the query.
 */
public class SelectIntervalViolationReq {
    /**
     * Zero-based page number. In the tests, index 1 with count 2 returns the third of three
     * pending rows, and index 2 returns an empty page.
     */
    private Integer pageIndex;
    /**
     * Rows per page. The request is refused with "PageCount is empty" when this is missing, and
     * with "PageIndex is empty" when the index is missing.
     */
    private Integer pageCount;
    /**
     * Selects the list: 1 is pending, 2 is valid and 3 is invalid, as the tests use it. A missing
     * value is refused.
     */
    private Integer processState;
    /**
     * Permission code that is checked against the account's DIM_POWER rows. With code 0 and an
     * account that holds it, pending rows come back grouped per date, facility and plate. An
     * account lacking the code is refused with retCode -1.
     */
    private Integer powerType;
    private String account;
    /**
     * Matched in part, so "苏A" finds plate 苏A1.
     */
    private String licensePlate;
    private String plateTypeId;
    /**
     * Compared with the record's facility or collection device id, which is '7' in the tests.
     */
    private String facilityId;
    private String startDate;
    private String endDate;
    private String dateKey;
    /**
     * Derived fields that the service sets from startDate and endDate. The caller leaves them
     * empty.
     */
    private Integer startDateNum;
    private Integer endDateNum;
    private Timestamp start;
    private Timestamp end;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getProcessState() {
        return processState;
    }

    public void setProcessState(Integer processState) {
        this.processState = processState;
    }

    public Integer getPowerType() {
        return powerType;
    }

    public void setPowerType(Integer powerType) {
        this.powerType = powerType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public Integer getStartDateNum() {
        return startDateNum;
    }

    public void setStartDateNum(Integer startDateNum) {
        this.startDateNum = startDateNum;
    }

    public Integer getEndDateNum() {
        return endDateNum;
    }

    public void setEndDateNum(Integer endDateNum) {
        this.endDateNum = endDateNum;
    }

    public Timestamp getStart() {
        return start;
    }

    public void setStart(Timestamp start) {
        this.start = start;
    }

    public Timestamp getEnd() {
        return end;
    }

    public void setEnd(Timestamp end) {
        this.end = end;
    }
}
