/*
 * Pairs an agency id with its name. Cameras refer to the id, and the name labels them in lists and
 * trees.
 */
package com.belterex.domain;

public class DimViolationAgency {
    private String agencyId;
    private String agencyName;

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
