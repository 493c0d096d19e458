/*
 * Groups a list of CameraVo under one installationPosition string; the getter returns the stored
 * list itself, so changes made to it by a caller change this object.
 */
package com.belterex.Interval.vo;

import java.util.List;

public class PositionVo {
    private String installationPosition;
    
    private List<CameraVo> voList;

    public String getInstallationPosition() {
        return installationPosition;
    }

    public void setInstallationPosition(String installationPosition) {
        this.installationPosition = installationPosition;
    }

    public List<CameraVo> getVoList() {
        return voList;
    }

    public void setVoList(List<CameraVo> voList) {
        this.voList = voList;
    }
}
