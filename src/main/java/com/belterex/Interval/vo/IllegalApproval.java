/*
 * Identifies review records by date key, plate and facility. The record DAO binds these three, in
 * that order, as the only parameters of its insert and delete statements.
 */
package com.belterex.Interval.vo;

public class IllegalApproval {
    private String dateKey;
    private String licensePlate;
    private String facilityId;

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

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }
}
