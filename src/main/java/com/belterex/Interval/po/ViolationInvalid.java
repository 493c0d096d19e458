/*
 * Carries one violation record: plate and vehicle details, device, agency, lane and direction,
 * measured and standard values, verification fields, up to five picture links and a video link,
 * and interval fields. Many String setters trim their input and keep null as null, but several
 * others store the value exactly as given. getIntervalName returns a cleaned form of the stored
 * name.
 */
package com.belterex.Interval.po;

import org.apache.commons.lang3.StringUtils;

public class ViolationInvalid {
	private String id;
	/**
	 * A primitive double, unlike the boxed numeric fields, so it reads as 0.0 until set and can
	 * never be null.
	 */
	private double overSpeedPer;
    private String violationId;

    private String collectionDeviceId;
    
    private String facilityId;
    
    private String dateKey;

    private String deviceType;

    private String iswhitelist;

    private String direction;

    private String violationTime;

    private Integer realValue;

    private Integer standardValue;

    private String plateTypeId;

    private String licensePlate;

    private String violationType;

    private String agencyId;

    private String lane;

    private String verifyPerson;

    private String verifyTime;

    private Short pictureNumber;

    /**
     * The picture links are numbered 0 to 4. pictureNumber is a separate field that the setters do
     * not tie to how many of the links are filled.
     */
    private String licensePlateLink0;

    private String licensePlateLink1;

    private String licensePlateLink2;

    private String licensePlateLink3;

    private String licensePlateLink4;

    private String videoLink;

    private String userId;

    private String uploadState;

    private String noticeState;

    private String vehicleColor;

    private String description;
    
    private Integer illegalCount;

	private Integer processStateId;
	
	private String verifyPersonName;
	
	/**
	 * Stored as a String here, while DimInterval holds intervalId as an Integer, so values must be
	 * converted between the two.
	 */
	private String intervalId;
	
	private String intervalName;

    public String getViolationId() {
        return violationId;
    }

    /**
     * Trims surrounding whitespace and keeps null as null. The trimming setters below follow the
     * same pattern.
     */
    public void setViolationId(String violationId) {
        this.violationId = violationId == null ? null : violationId.trim();
    }

    public String getCollectionDeviceId() {
        return collectionDeviceId;
    }

    public void setCollectionDeviceId(String collectionDeviceId) {
        this.collectionDeviceId = collectionDeviceId == null ? null : collectionDeviceId.trim();
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType == null ? null : deviceType.trim();
    }

    public String getIswhitelist() {
        return iswhitelist;
    }

    public void setIswhitelist(String iswhitelist) {
        this.iswhitelist = iswhitelist == null ? null : iswhitelist.trim();
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction == null ? null : direction.trim();
    }

    public String getViolationTime() {
        return violationTime;
    }

    /**
     * Stores the time exactly as given, with no trimming.
     */
    public void setViolationTime(String violationTime) {
        this.violationTime = violationTime;
    }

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
     * Stores the value untrimmed. Its getter is further down in the class.
     */
    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getPlateTypeId() {
        return plateTypeId;
    }

    public void setPlateTypeId(String plateTypeId) {
        this.plateTypeId = plateTypeId == null ? null : plateTypeId.trim();
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate == null ? null : licensePlate.trim();
    }

    public String getViolationType() {
        return violationType;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType == null ? null : violationType.trim();
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId == null ? null : agencyId.trim();
    }

    public String getLane() {
        return lane;
    }

    public void setLane(String lane) {
        this.lane = lane == null ? null : lane.trim();
    }

    public String getVerifyPerson() {
        return verifyPerson;
    }

    public void setVerifyPerson(String verifyPerson) {
        this.verifyPerson = verifyPerson == null ? null : verifyPerson.trim();
    }

    public Short getPictureNumber() {
        return pictureNumber;
    }

    public void setPictureNumber(Short pictureNumber) {
        this.pictureNumber = pictureNumber;
    }

    public String getLicensePlateLink0() {
        return licensePlateLink0;
    }

    public void setLicensePlateLink0(String licensePlateLink0) {
        this.licensePlateLink0 = licensePlateLink0 == null ? null : licensePlateLink0.trim();
    }

    public String getLicensePlateLink1() {
        return licensePlateLink1;
    }

    public void setLicensePlateLink1(String licensePlateLink1) {
        this.licensePlateLink1 = licensePlateLink1 == null ? null : licensePlateLink1.trim();
    }

    public String getLicensePlateLink2() {
        return licensePlateLink2;
    }

    public void setLicensePlateLink2(String licensePlateLink2) {
        this.licensePlateLink2 = licensePlateLink2 == null ? null : licensePlateLink2.trim();
    }

    public String getLicensePlateLink3() {
        return licensePlateLink3;
    }

    public void setLicensePlateLink3(String licensePlateLink3) {
        this.licensePlateLink3 = licensePlateLink3 == null ? null : licensePlateLink3.trim();
    }

    public String getLicensePlateLink4() {
        return licensePlateLink4;
    }

    public void setLicensePlateLink4(String licensePlateLink4) {
        this.licensePlateLink4 = licensePlateLink4 == null ? null : licensePlateLink4.trim();
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink == null ? null : videoLink.trim();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? null : userId.trim();
    }

    public String getUploadState() {
        return uploadState;
    }

    /**
     * Stored as given, like noticeState, while most other String setters trim.
     */
    public void setUploadState(String uploadState) {
        this.uploadState = uploadState;
    }

    public String getNoticeState() {
        return noticeState;
    }

    public void setNoticeState(String noticeState) {
        this.noticeState = noticeState;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor == null ? null : vehicleColor.trim();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? null : description.trim();
    }

	public String getVerifyTime() {
		return verifyTime;
	}

	public String getFacilityId() {
		return facilityId;
	}

	/**
	 * facilityId, dateKey, id, verifyPersonName, intervalId and intervalName are all stored
	 * without trimming.
	 */
	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public String getDateKey() {
		return dateKey;
	}

	public void setDateKey(String dateKey) {
		this.dateKey = dateKey;
	}

	public Integer getProcessStateId() {
		return processStateId;
	}

	public void setProcessStateId(Integer processStateId) {
		this.processStateId = processStateId;
	}

	public Integer getIllegalCount() {
		return illegalCount;
	}

	public void setIllegalCount(Integer illegalCount) {
		this.illegalCount = illegalCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getOverSpeedPer() {
		return overSpeedPer;
	}

	public void setOverSpeedPer(double overSpeedPer) {
		this.overSpeedPer = overSpeedPer;
	}

	public String getVerifyPersonName() {
		return verifyPersonName;
	}

	public void setVerifyPersonName(String verifyPersonName) {
		this.verifyPersonName = verifyPersonName;
	}

	public String getIntervalId() {
		return intervalId;
	}

	public void setIntervalId(String intervalId) {
		this.intervalId = intervalId;
	}

	/**
	 * Removes every occurrence of "开始" through StringUtils.replace, so a name "A开始B开始" comes back
	 * as "AB". The stored field is not changed, so setting a name and reading it back can give
	 * different text.
	 */
	public String getIntervalName() {
		if (StringUtils.isNotEmpty(intervalName)) {
			return StringUtils.replace(intervalName, "开始", "");
		}
		// Null or empty names are returned unchanged.
		return intervalName;
	}

	public void setIntervalName(String intervalName) {
		this.intervalName = intervalName;
	}
	
}
