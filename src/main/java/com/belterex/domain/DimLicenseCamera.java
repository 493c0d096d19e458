/*
 * Holds one license-plate camera: its number, where it is mounted, a direction code and its agency
 * id. The tests show the agency id resolving to an agency name, and codes such as EB becoming
 * labels like "EB向东".
 */
package com.belterex.domain;

public class DimLicenseCamera {
    private String lpCameraNumber;
    private String installationPosition;
    private String direction;
    /**
     * Joined to DimViolationAgency by id. In the tests, a camera whose agency is not listed is
     * grouped under a null agency name.
     */
    private String agencyId;

    public String getLpCameraNumber() {
        return lpCameraNumber;
    }

    public void setLpCameraNumber(String lpCameraNumber) {
        this.lpCameraNumber = lpCameraNumber;
    }

    public String getInstallationPosition() {
        return installationPosition;
    }

    public void setInstallationPosition(String installationPosition) {
        this.installationPosition = installationPosition;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }
}
