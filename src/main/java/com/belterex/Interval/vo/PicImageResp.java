/*
 * Carries image lists, one image string, device ids and speed figures for a single response. Each
 * field is set and read only through its own accessor, with no checks and no values derived. For
 * example, overSpeedPer is never worked out here from realValue and standardValue, so the caller
 * must set it.
 */
package com.belterex.Interval.vo;

import java.util.List;

public class PicImageResp {

    /**
     * 图片列表
     */
    private List<Image> imgList;
    /**
     * 合成图
     */
    private String composeImage;

    /**
     * Has the same element type as imgList but is kept as a separate list; setting one leaves the
     * other null.
     */
    private List<Image> sourceUrl;
    /**
     * 设备编号
     */
    private String facilityId;
    /**
     * 实测车速
     */
    private int realValue;
    /**
     * 限制车速
     */
    private int standardValue;
    
    private String violationType;

    /**
     * A primitive double, so it reads 0.0 until set, and an unset value looks the same as a set
     * zero.
     */
    private double overSpeedPer;

    /**
     * Boxed, so unlike the primitive speed fields it stays null until set.
     */
    private Integer intervalId;
    
    private String startDeviceId;
    
    private String endDeviceId;
    
    private String id;
    
	public List<Image> getImgList() {
		return imgList;
	}

	public void setImgList(List<Image> imgList) {
		this.imgList = imgList;
	}

	public String getComposeImage() {
        return composeImage;
    }

    public void setComposeImage(String composeImage) {
        this.composeImage = composeImage;
    }

    public List<Image> getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(List<Image> sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }


	public int getRealValue() {
        return realValue;
    }

    /**
     * Takes a primitive int, so passing a null Integer throws NullPointerException during
     * unboxing; an unset speed reads 0, not null.
     */
    public void setRealValue(int realValue) {
        this.realValue = realValue;
    }

    public int getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(int standardValue) {
        this.standardValue = standardValue;
    }

    public String getViolationType() {
        return violationType;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }

	public double getOverSpeedPer() {
		return overSpeedPer;
	}

	public void setOverSpeedPer(double overSpeedPer) {
		this.overSpeedPer = overSpeedPer;
	}
	
    public Integer getIntervalId() {
        return intervalId;
    }

    public void setIntervalId(Integer intervalId) {
        this.intervalId = intervalId;
    }

    public String getStartDeviceId() {
		return startDeviceId;
	}

	public void setStartDeviceId(String startDeviceId) {
		this.startDeviceId = startDeviceId;
	}

	public String getEndDeviceId() {
		return endDeviceId;
	}

	public void setEndDeviceId(String endDeviceId) {
		this.endDeviceId = endDeviceId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
}
