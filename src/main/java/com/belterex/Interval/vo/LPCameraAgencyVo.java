package com.belterex.Interval.vo;

public class LPCameraAgencyVo {
    private String lpCameraNumber;
    private String installationPosition;
    private String direction;
    private String agencyId;
    private String agencyName;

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

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
