package com.belterex.Interval.vo;

import com.belterex.domain.DimLicenseCamera;

/**
 * A license-plate camera with the name of its agency.
 */
public class LPCameraAgencyVo extends DimLicenseCamera {
    private String agencyName;

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
