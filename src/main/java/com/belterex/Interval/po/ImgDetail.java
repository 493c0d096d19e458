/*
 * A plain bean of five picture links numbered 0 to 4 and three measured numbers, each exposed
 * through a getter and setter with no checks.
 */
package com.belterex.Interval.po;

public class ImgDetail {
    private String licensePlateLink0;
    private String licensePlateLink1;
    private String licensePlateLink2;
    private String licensePlateLink3;
    private String licensePlateLink4;
    /**
     * Primitive numbers default to 0, so an unset value reads the same as a real zero.
     */
    private int realValue;
    private int standardValue;
    /**
     * A double, unlike the two int values beside it, so it keeps fractions. The links above are
     * numbered from 0, whereas IntervalPlateRecord and IntervalViolationRecord number theirs 1 to
     * 3.
     */
    private double overSpeedPer;

    public String getLicensePlateLink0() {
        return licensePlateLink0;
    }

    public void setLicensePlateLink0(String licensePlateLink0) {
        this.licensePlateLink0 = licensePlateLink0;
    }

    public String getLicensePlateLink1() {
        return licensePlateLink1;
    }

    public void setLicensePlateLink1(String licensePlateLink1) {
        this.licensePlateLink1 = licensePlateLink1;
    }

    public String getLicensePlateLink2() {
        return licensePlateLink2;
    }

    public void setLicensePlateLink2(String licensePlateLink2) {
        this.licensePlateLink2 = licensePlateLink2;
    }

    public String getLicensePlateLink3() {
        return licensePlateLink3;
    }

    public void setLicensePlateLink3(String licensePlateLink3) {
        this.licensePlateLink3 = licensePlateLink3;
    }

    public String getLicensePlateLink4() {
        return licensePlateLink4;
    }

    public void setLicensePlateLink4(String licensePlateLink4) {
        this.licensePlateLink4 = licensePlateLink4;
    }

    public int getRealValue() {
        return realValue;
    }

    public void setRealValue(int realValue) {
        this.realValue = realValue;
    }

    public int getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(int standardValue) {
        this.standardValue = standardValue;
    }

    public double getOverSpeedPer() {
        return overSpeedPer;
    }

    public void setOverSpeedPer(double overSpeedPer) {
        this.overSpeedPer = overSpeedPer;
    }
}
