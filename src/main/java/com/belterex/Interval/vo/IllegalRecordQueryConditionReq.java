/*
 * Carries the filters and paging of a review-list query as a mutable bean. The base record DAO
 * turns each non-empty string filter into a bound condition and the page numbers into a ROWNUM
 * window.
 */
package com.belterex.Interval.vo;

/**
 * Query of the review lists. pageIndex is zero-based and a pageCount of 0 means no paging;
 * startDate and endDate are inclusive yyyyMMdd bounds, licensePlate is a prefix.
 */
public class IllegalRecordQueryConditionReq {
    /**
     * The record DAO's filter builder reads neither processState nor approveUser.
     */
    private int processState;
    private String approveUser;
    /**
     * The row window runs from pageIndex*pageCount+1 to that plus pageCount-1. For example, index
     * 1 with a count of 20 gives rows 21 to 40.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * An empty string counts as unset, the same as null. A set plate gets % appended for the
     * prefix match.
     */
    private String licensePlate;
    private String plateTypeId;
    private String facilityId;
    private String startDate;
    private String endDate;

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public String getApproveUser() {
        return approveUser;
    }

    public void setApproveUser(String approveUser) {
        this.approveUser = approveUser;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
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
}
